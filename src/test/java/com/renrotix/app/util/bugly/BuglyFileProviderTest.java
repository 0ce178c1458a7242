/*
 * Checks that installing a downloaded apk hands the installer a content URI from the app's file
 * provider, not a file path. The test writes a small file into the app's SD file directory, calls
 * the install helper and takes the intent it started. It then queries and reads that URI through
 * the content resolver, as the installer would, so the provider's path mapping, metadata columns
 * and file stream are all exercised.
 */
package com.renrotix.app.util.bugly;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.util.android7.systemprogram.SystemProgramUtils;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// (one test only: androidx FileProvider keeps its roots in a static cache, which would still hold the
// temp folders of an earlier test in this JVM)
@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class BuglyFileProviderTest {

    @Test
    public void theInstallerReadsTheDownloadedApkThroughItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // where the update dialog saves the downloaded apk before it installs it
        File dir = new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE));
        // The directory may not exist on a fresh install, and the FileOutputStream below would
        // fail without it.
        dir.mkdirs();
        File apk = new File(dir, "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk-bytes".getBytes("UTF-8"));
        }

        SystemProgramUtils.InstallApk(app, apk);
        Intent install = shadowOf(app).getNextStartedActivity();
        Uri uri = install.getData();
        // The URI is the provider authority, then the root name the provider maps to this
        // directory, then the file name.
        assertEquals("content://com.renrotix.app.FileProvider/files/update.apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The mask isolates the read-grant bit, without which the installer could not open the
        // URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // what the package installer does with it
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("update.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // "apk-bytes" is nine ASCII characters, so nine bytes in UTF-8.
            assertEquals(9, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            byte[] buf = new byte[64];
            // Reads in 64-byte chunks until read returns -1 at end of stream; the nine bytes
            // arrive in a single chunk.
            for (int n; (n = in.read(buf)) != -1; ) {
                read.write(buf, 0, n);
            }
        }
        assertEquals("apk-bytes", read.toString("UTF-8"));
    }
}

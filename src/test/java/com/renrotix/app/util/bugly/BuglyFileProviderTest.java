package com.renrotix.app.util.bugly;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.renrotix.app.FreshInstall;
import com.renrotix.app.util.android7.urifit.FileProviderUtils;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class BuglyFileProviderTest {

    @Test
    public void servesTheAppsFileThroughItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "update.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("apk-bytes".getBytes("UTF-8"));
        }

        Uri uri = FileProviderUtils.uriFromFile(app, file);
        assertEquals("content://com.renrotix.app.FileProvider/cache/update.apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", app.getContentResolver().getType(uri));
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("update.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(9, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}

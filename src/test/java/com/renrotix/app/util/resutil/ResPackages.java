package com.renrotix.app.util.resutil;

import com.renrotix.app.AppProcess;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.stubserver.BackgroundArea;
import com.renrotix.stubserver.StubServer;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Resource packages for the tests: a 7z of config files published on the stand-in. */
final class ResPackages {

    /** The version the app is built with (AppTools.getResVersion's default). */
    static final int BUILT_IN = 102;

    private ResPackages() {
    }

    /** A 7z archive of the given files (name, text, name, text, ...). */
    static byte[] sevenZ(String... files) throws Exception {
        File f = File.createTempFile("respkg", ".7z");
        try (SevenZOutputFile out = new SevenZOutputFile(f)) {
            for (int i = 0; i < files.length; i += 2) {
                byte[] data = files[i + 1].getBytes(StandardCharsets.UTF_8);
                SevenZArchiveEntry e = new SevenZArchiveEntry();
                e.setName(files[i]);
                e.setSize(data.length);
                out.putArchiveEntry(e);
                out.write(data);
                out.closeArchiveEntry();
            }
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        f.delete();
        return bytes;
    }

    /** Publishes the archive as the package's next version; the diff adds each file of it. */
    static void publish(int rVersion, byte[] archive, String md5, String... names) throws Exception {
        String[] add = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            add[i] = "res/" + names[i];
        }
        StubServer server = StubServer.shared();
        server.area(BackgroundArea.class).publishResPackage(AppConstants.RESVERSION_NAME, rVersion,
                server.baseUrl(), "res-" + rVersion + ".7z", archive, md5, add);
    }

    /** Puts back the built-in version as the newest one, for the tests after. */
    static void withdraw() throws Exception {
        publish(BUILT_IN, sevenZ(), "");
    }

    static int storedVersion() {
        return (Integer) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), AppConstants.SP_RESVERSION_NAME, BUILT_IN);
    }

    static void waitForVersion(int v) throws Exception {
        AppProcess.waitFor("resource version " + v, 8000, () -> storedVersion() == v);
    }
}

/*
 * Publishes a 7z resource package at version 103 on the stub server, opens the home screen to
 * start the update check, and reads a config file through ResUtils to see which copy the app
 * serves. With a matching md5 the package must be stored as version 103 and its file served
 * instead of the built-in one. With a wrong md5 the version and file must stay as built.
 */
package com.renrotix.app.util.resutil;

import android.os.Looper;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.BackgroundArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class ResUpdateManagerTest {

    private static final String APPS = "otherapplist/otherapplist.txt";
    private static final String PACKAGE_APPS = "[{\"name\":\"资源包 103\"}]";

    @After
    public void tearDown() throws Exception {
        // Republishes the built-in version as newest, so a later test does not start from 103.
        ResPackages.withdraw();
    }

    private static String apps() {
        return ResUtils.getInstance().readJsonFromFile(BaseApplication.getInstance(), APPS, "");
    }

    private static boolean downloaded(int from) throws Exception {
        java.util.List<String> r = StubServer.shared().state().requests();
        for (int i = from; i < r.size(); i++) {
            if (r.get(i).startsWith("GET /respkg/")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewPackageIsDownloadedUnpackedAndItsConfigsReadFromThen() throws Exception {
        // Read before any update, to show later that the package changed it.
        String builtIn = apps();
        byte[] pkg = ResPackages.sevenZ(APPS, PACKAGE_APPS);
        ResPackages.publish(103, pkg, BackgroundArea.md5(pkg), APPS);

        Robolectric.buildActivity(MainActivity.class).setup();
        ResPackages.waitForVersion(103);
        assertEquals(PACKAGE_APPS, apps());
        assertTrue(!builtIn.equals(apps()));
    }

    @Test
    public void aPackageWhoseMd5DoesNotMatchIsRefused() throws Exception {
        byte[] pkg = ResPackages.sevenZ(APPS, PACKAGE_APPS);
        ResPackages.publish(103, pkg, BackgroundArea.md5("something else".getBytes()), APPS);
        int from = StubServer.shared().state().requests().size();

        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a GET of the package itself, logged after the recorded index, so the refusal
        // follows a real download.
        AppProcess.waitFor("the package download", 8000, () -> downloaded(from));
        Thread.sleep(500);
        // The sleep and a one-second main-looper advance give the check time to finish before the
        // version is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ResPackages.BUILT_IN, ResPackages.storedVersion());
        assertTrue(!PACKAGE_APPS.equals(apps()));
    }
}

/*
 * Publishes a resource package whose versionupdate file describes app version 9.9.9, lets the home
 * screen take it in, then gives the screen window focus, which is when the update dialog appears.
 * The tests cover the plain dialog text, the download path with the install right first denied
 * then granted, and a file with app_api 21 that gets a dialog with a browser link and a not-today
 * button. After each test the built-in resource version is published again.
 */
package com.renrotix.app.util.resutil;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.view.pw.PopupTestKit;
import com.renrotix.stubserver.BackgroundArea;
import com.renrotix.stubserver.PopupArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class VersionUpdateUtilTest {

    private static final String VERSION = "versionupdate/versionupdate.txt";

    @After
    public void tearDown() throws Exception {
        // Puts version 102 back as newest, so the next test's package at 103 is seen as new.
        ResPackages.withdraw();
    }

    @Test
    public void theVersionFileOfThePackageShowsTheUpdateDialogOnHomeFocus() throws Exception {
        String file = "{\"app_version_code\":99999,\"app_version_name\":\"9.9.9\",\"app_upload_type\":3,"
                + "\"app_path\":\"https://download.example/app.apk\",\"app_desc\":\"修复已知问题\","
                + "\"app_version_code_whitelist\":\"**\",\"app_upload_uid_whitelist\":\"\",\"app_api\":0}";
        byte[] pkg = ResPackages.sevenZ(VERSION, file);
        ResPackages.publish(103, pkg, BackgroundArea.md5(pkg), VERSION);

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ResPackages.waitForVersion(103);
        // Storing the file alone shows nothing; until focus the dialog is absent or hidden.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Gaining focus is what runs the update check against the stored file.
        home.windowFocusChanged(true);
        AppProcess.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本9.9.9", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_app_desc)).getText().toString());
    }

    @Test
    public void downloadAsksForTheInstallRightThenFetchesTheApkAndInstallsIt() throws Exception {
        // 100 * 1024 = 102400 bytes from a seeded Random, so the content is the same each run and
        // can be compared byte for byte after the download.
        byte[] apk = new byte[100 * 1024];
        new java.util.Random(7).nextBytes(apk);
        StubServer server = StubServer.shared();
        // The stub server serves the apk, and the path it returns is joined onto the base URL to
        // form app_path.
        String url = server.baseUrl() + server.area(PopupArea.class).publishApk("renrotix-9.9.9.apk", apk);
        String file = "{\"app_version_code\":99999,\"app_version_name\":\"9.9.9\",\"app_upload_type\":3,"
                + "\"app_path\":\"" + url + "\",\"app_desc\":\"修复已知问题\",\"app_api\":0}";
        byte[] pkg = ResPackages.sevenZ(VERSION, file);
        ResPackages.publish(103, pkg, BackgroundArea.md5(pkg), VERSION);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ResPackages.waitForVersion(103);
        home.windowFocusChanged(true);
        AppProcess.idle();
        Dialog update = ShadowDialog.getLatestDialog();

        // 下载 without the right to install apps: the system's setting for it opens, the dialog stays
        AppProcess.pastDoubleTapGuard();
        update.findViewById(R.id.tv_download).performClick();
        // Without the install right, the app opens the unknown-sources setting instead of
        // downloading.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(home.get()).getNextStartedActivity().getAction());
        assertTrue(update.isShowing());

        // the user grants it and taps again: the package comes from the server, then its install starts
        shadowOf(home.get().getPackageManager()).setCanRequestPackageInstalls(true);
        AppProcess.pastDoubleTapGuard();
        update.findViewById(R.id.tv_download).performClick();
        // The update dialog closes, and the download dialog becomes the latest one.
        assertFalse(update.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("新版本下载", ((TextView) download.findViewById(R.id.tv_title)).getText().toString());
        TextView state = download.findViewById(R.id.tv_title_desc);
        // Allows up to thirty seconds for the 102400 bytes to arrive and the status text to change
        // to its finished form.
        AppProcess.waitFor("the download", 30000, () -> "资源包更新成功，执行更新...".equals(state.getText().toString()));
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        // The dialog must be at least 280dp wide; at density 2.0 the decor view must measure 560
        // px or more.
        assertTrue(download.getWindow().getDecorView().getWidth() >= 280 * home.get().getResources().getDisplayMetrics().density);
        // The file at the app's apkPath must equal the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(BaseApplication.getInstance().apkPath).toPath()));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aSystemAboveTheFilesApiGetsTheSpecialDialogAndNotTodayKeepsItAwayForTheDay() throws Exception {
        String file = "{\"app_version_code\":99999,\"app_version_name\":\"9.9.9\",\"app_upload_type\":3,"
                + "\"app_path\":\"https://download.example/app.apk\",\"app_desc\":\"修复已知问题\","
                + "\"app_instructions\":\"请在浏览器中下载安装\",\"app_api\":21}";
        byte[] pkg = ResPackages.sevenZ(VERSION, file);
        ResPackages.publish(103, pkg, BackgroundArea.md5(pkg), VERSION);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ResPackages.waitForVersion(103);
        home.windowFocusChanged(true);
        AppProcess.idle();
        Dialog special = ShadowDialog.getLatestDialog();
        assertEquals("请在浏览器中下载安装", ((TextView) special.findViewById(R.id.tv_operation_instructions)).getText().toString());

        special.findViewById(R.id.ll_browser).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://download.example/app.apk", browser.getDataString());

        AppProcess.pastDoubleTapGuard();
        special.findViewById(R.id.tv_nerver).performClick();
        // The not-today button closes the dialog, and the toast below points to settings.
        assertFalse(special.isShowing());
        AppProcess.idle();
        assertTrue(PopupTestKit.toastTexts().contains("手动升级，请到设置中操作！"));
        // back on the home screen the same day: no dialog again
        home.windowFocusChanged(false);
        home.windowFocusChanged(true);
        AppProcess.idle();
        assertSame(special, ShadowDialog.getLatestDialog());
    }
}

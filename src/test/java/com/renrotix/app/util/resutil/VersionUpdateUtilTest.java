package com.renrotix.app.util.resutil;

import android.app.Dialog;
import android.widget.TextView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.FreshInstall;
import com.renrotix.app.R;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.stubserver.BackgroundArea;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(StandInTestRunner.class)
@Config(application = FreshInstall.class)
public class VersionUpdateUtilTest {

    private static final String VERSION = "versionupdate/versionupdate.txt";

    @After
    public void tearDown() throws Exception {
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
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        home.windowFocusChanged(true);
        AppProcess.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本9.9.9", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.tv_app_desc)).getText().toString());
    }
}

/*
 * Opens the settings screen the way a user reaches it and checks each of its rows. It checks which
 * screen or system intent a row starts, signed in and signed out, and that the fast-navigation
 * switch, the cache size and the version row act on app state. The helpers turn a row click into
 * one short string, so each expectation is a single comparison. For an explicit intent that string
 * is the short class name plus any url extra, and for an implicit one it is the action and the
 * data. setUp signs out before every test, so only the tests that call login run as a signed-in
 * user.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        signedOut();
    }

    /** Settings as the user reaches it: 我的 tab, row 设置. */
    private static Activity openSettings() {
        row(openMineTab().findViewById(R.id.tbv), "设置").performClick();
        return startNext();
    }

    private static Intent nextStarted() {
        // Runs pending work first, so a start that follows the click asynchronously is also seen.
        idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A row that starts nothing fails here with a clear message, instead of with a
        // NullPointerException in started.
        if (i == null) {
            throw new AssertionError("nothing started");
        }
        return i;
    }

    private static String started(View page, String row) {
        row(page, row).performClick();
        Intent i = nextStarted();
        // For example, the about row gives ".activity.CommonH5Activity" followed by a space and
        // its url extra, while the rate-us row gives the VIEW action followed by a space and the
        // market Uri.
        return i.getComponent() == null ? i.getAction() + " " + i.getData() : i.getComponent().getShortClassName()
                + (i.getStringExtra("url") == null ? "" : " " + i.getStringExtra("url"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        login();
        View page = openSettings().findViewById(R.id.tbv);
        assertEquals(".mod.biz.account.view.AccountBindListActivity", started(page, "账号与安全"));
        assertEquals(".mod.biz.account.view.PrivatyActivity", started(page, "隐私"));
        assertEquals(".activity.CommonH5Activity https://app.example/webview/v2/about/", started(page, "关于我们"));
        assertEquals(".mod.biz.user.view.register.RegisterAgreementActivity", started(page, "用户协议"));
        assertEquals(".mod.biz.user.view.register.PrivacyPolicyActivity", started(page, "隐私政策"));
        // rate us: the app market's page of this app (no market here: the intent leaves the app)
        assertEquals("android.intent.action.VIEW market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                started(page, "给我们评分吧"));
        // push settings: the system's page of this app
        switchOf(page, "推送设置").performClick();
        // The push row is a switch, not a plain row, so it is clicked through switchOf and its
        // intent is checked by action only.
        Intent push = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, push.getAction());
    }

    @Test
    public void loggedOutAccountRowsOpenLogin() {
        View page = openSettings().findViewById(R.id.tbv);
        // Signed out, both account rows lead to LoginActivity instead of their own screens.
        assertEquals(".mod.biz.user.view.login.LoginActivity", started(page, "账号与安全"));
        assertEquals(".mod.biz.user.view.login.LoginActivity", started(page, "隐私"));
    }

    @Test
    public void fastNavigationSwitchFlipsTheSetting() {
        View page = openSettings().findViewById(R.id.tbv);
        // Whatever the stored value is, the switch must first mirror it, and one click must then
        // invert both the stored value and the switch.
        boolean before = AppTools.getFastNavigation(RuntimeEnvironment.getApplication());
        assertEquals(before, switchOf(page, "快速导航悬浮窗设置").isOpened());
        switchOf(page, "快速导航悬浮窗设置").performClick();
        idle();
        assertEquals(!before, AppTools.getFastNavigation(RuntimeEnvironment.getApplication()));
        assertEquals(!before, switchOf(page, "快速导航悬浮窗设置").isOpened());
    }

    @Test
    public void clearCacheDropsTheSizeShown() throws IOException {
        File dir = new File(CommonUtils.getDiskCacheDir(BaseApplication.getInstance()));
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "cached.bin"));
        // 20 KB written into the disk cache directory makes the shown size something other than
        // 0B, so reading 0B later proves the clear.
        out.write(new byte[20 * 1024]);
        out.close();
        final View page = openSettings().findViewById(R.id.tbv);
        String shown = rightText(page, "清理缓存");
        assertNotEquals("0B", shown);
        row(page, "清理缓存").performClick();
        waitFor("cache cleared", () -> "0B".equals(rightText(page, "清理缓存")));
        // The clear must also delete the file itself, not just reset the label.
        assertTrue(!new File(dir, "cached.bin").exists());
    }

    @Test
    public void currentVersionShowsTheVersionAndChecksForANewOne() {
        View page = openSettings().findViewById(R.id.tbv);
        // The row shows the same version name that AppTools reports.
        assertEquals(AppTools.getVersionName(), rightText(page, "当前版本"));
        row(page, "当前版本").performClick();
        idle();
        // The toast is the only visible result of the version check here.
        assertEquals("未检测到新版本！", lastToast());
    }
}

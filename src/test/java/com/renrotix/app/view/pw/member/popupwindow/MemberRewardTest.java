/*
 * Checks the reward popup for a brand-new account whose contributions were set on the stub server.
 * The test creates and signs in that account, makes the system report the home screen as the top
 * task, and opens MainActivity. It then waits for PW_MemberReward, checks that each row shows the
 * amount it was given, and taps the read row to check that the contribution page opens. closeAll
 * runs after the test so no popup or screen is left for the next one.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.Random;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward popup: the home screen's forum data (DISCUZ_SELF_HAVE) tells of contributions gained. */
@RunWith(StandInTestRunner.class)
public class MemberRewardTest {

    @After
    public void close() {
        closeAll();
    }

    @Test
    public void newContributionsShowTheRewardPopupWhoseRowOpensTheContributionPage() throws Exception {
        // a fresh user whose promotions have earned contributions, signed in
        StubState state = server().state();
        // The number is "137" plus eight random digits (10000000 to 99999998), for example
        // 13712345678, so each run signs up an account the stub server has not seen before.
        int uid = state.addAccount("137" + (10000000 + new Random().nextInt(89999999)), "abc123456");
        state.setContribution(uid, 12, 300, 120, 80, 40);
        BaseApplication app = BaseApplication.getInstance();
        SharedPreferencesUtils.setParam(app, "sp_show_policy", true);
        SharedPreferencesUtils.setParam(app, "sp_isaudit", false);
        Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
        // The stored user is built as JSON from the new uid and a session token from the stub
        // server, so later requests run as this account.
        AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + state.openSession(uid) + "\"}");
        BaseApplication.medalCount = 1;
        BaseApplication.mPostDelayedCount = 0;
        // the home screen in front (the top task, as the system reports it)
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        // ActivityManager now lists only the home screen as the top task, so the app sees
        // MainActivity as the screen in front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        open(MainActivity.class, new Intent(app, MainActivity.class));
        // The popup is raised after the home screen's forum data comes back, so the test polls for
        // it instead of checking straight away.
        assertTrue("reward popup", waitFor(() -> shownPopup() instanceof PW_MemberReward));
        PopupWindow reward = shownPopup();
        // The amounts set above come back formatted: 120 shows as "+ 120 " with a space on each
        // side, while the money row shows 300 as "+￥300" with no spaces.
        assertEquals("+ 120 ", ((TextView) reward.getContentView().findViewById(R.id.tv_read_dec2)).getText().toString());
        assertEquals("+ 80 ", ((TextView) reward.getContentView().findViewById(R.id.tv_register_dec2)).getText().toString());
        assertEquals("+ 40 ", ((TextView) reward.getContentView().findViewById(R.id.tv_buy_contribution_dec2)).getText().toString());
        assertEquals("+￥300", ((TextView) reward.getContentView().findViewById(R.id.tv_buy_dec2)).getText().toString());

        // Tapping the read row must close the popup before the contribution page is started.
        tap(reward.getContentView().findViewById(R.id.rl_read_dec2));
        assertFalse(reward.isShowing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppConstants.BBS_CONTRIBUTION_URL, next.getStringExtra("url"));
    }
}

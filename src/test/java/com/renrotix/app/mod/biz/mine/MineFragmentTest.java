/*
 * Robolectric tests of the 我的 tab: setUp signs out, a test may call login() for UID, then
 * openMineTab builds MainActivity through the app's route and taps the tab. Assertions read the
 * header views, the rows and the started intents, and count("…") counts the requests the stub
 * server has recorded. Server answers arrive on worker threads, so waitFor idles the main looper
 * until a condition holds. Tests that change shared statics (AppConstants, MainActivity fields,
 * SharedPreferences) or MineArea data set them back in finally or at the end. nextStarted idles
 * the looper, then takes the next started intent and fails if there is none.
 */
package com.renrotix.app.mod.biz.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.view.pw.unifiedpop.view.UnifiedPopupWindow;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.mod.biz.mine.MineScreens.*;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(StandInTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        // Clears the stored user and the cover popup manager's singleton, so no login or activity
        // from an earlier test carries over.
        signedOut();
    }

    @Test
    public void loggedOutHeaderShowsLoginAndRegisterLinks() {
        MainActivity main = openMineTab();
        final TextView login = main.findViewById(R.id.tv_toLogin);
        TextView register = main.findViewById(R.id.tv_toRegister);
        assertTrue(login.isShown());
        assertTrue(register.isShown());

        login.performClick();
        // getNextStartedActivity removes the intent it returns, so the assertion after the
        // register click sees only the register screen.
        assertEquals("com.renrotix.app.mod.biz.user.view.login.LoginVerifyingCodeActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        register.performClick();
        assertEquals("com.renrotix.app.mod.biz.user.view.register.RegisterActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInHeaderShowsUserCountersMedalsTipAndBadge() {
        login();
        final MainActivity main = openMineTab();
        final TextView gold = main.findViewById(R.id.tv_gold_num);
        // The counters start empty or "0" and change only once the stats answer arrives, so the
        // wait needs a non-empty value other than "0".
        waitFor("counters", () -> !"0".equals(gold.getText().toString()) && gold.getText().length() > 0);
        final LinearLayout medals = main.findViewById(R.id.ll_medal);
        waitFor("worn medals", () -> medals.getChildCount() == 2);
        assertEquals("演示用户", ((TextView) main.findViewById(R.id.tv_uname)).getText().toString());
        assertTrue(!main.findViewById(R.id.tv_toLogin).isShown());
        // The gold count is shown in the abbreviated 万 form, while the other two counters are
        // shown in full.
        assertEquals("1.23万", gold.getText().toString());
        assertEquals("678", ((TextView) main.findViewById(R.id.tv_good_friend_num)).getText().toString());
        assertEquals("2300", ((TextView) main.findViewById(R.id.tv_post_num)).getText().toString());
        waitFor("cover tip", () -> main.findViewById(R.id.ll_change_cover).isShown());
        final TextView badge = main.findViewById(R.id.tv_tabbar_tip);
        waitFor("unread badge", () -> badge.isShown() && "1".equals(badge.getText().toString()));
        // on the screen, not only shown: isShown() also holds for a view laid out past the window's edge
        int width = main.getWindow().getDecorView().getWidth();
        for (int id : new int[]{R.id.tv_uname, R.id.iv_avatar, R.id.iv_supremacy, R.id.rl_tabbar_tip}) {
            Rect r = new Rect();
            // Each of the four header views must have a visible rect with a positive width whose
            // right edge is inside the decor view's width.
            assertTrue(main.findViewById(id).getGlobalVisibleRect(r) && r.width() > 0 && r.right <= width);
        }
    }

    @Test
    public void rowsAndCountersOpenTheirScreensAndPages() {
        login();
        // a later start: the policy agreed to
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sp_show_policy", true);
        MainActivity main = openMineTab();
        // touches through the window: the page dragged by a finger to each row, up and down
        touchRow(main, "设置");
        assertEquals("com.renrotix.app.mod.biz.mine.view.SettingActivity", nextStarted().getComponent().getClassName());
        touchRow(main, "求助反馈");
        assertEquals("com.renrotix.app.mod.biz.mine.view.HelpListActivity", nextStarted().getComponent().getClassName());
        touchRow(main, "我的收藏");
        Intent h5 = nextStarted();
        assertEquals("com.renrotix.app.activity.CommonH5Activity", h5.getComponent().getClassName());
        assertEquals("https://app.example/webview/v2/user/collection/", h5.getStringExtra("url"));

        // Counters are clicked directly; each must start a page whose url extra equals its
        // AppConstants address.
        main.findViewById(R.id.ll_gold).performClick();
        assertEquals(AppConstants.BBS_MYGOLD_URL, nextStarted().getStringExtra("url"));
        main.findViewById(R.id.ll_good_friend).performClick();
        assertEquals(AppConstants.BBS_CONTRIBUTION_URL, nextStarted().getStringExtra("url"));
        main.findViewById(R.id.ll_post).performClick();
        assertEquals(AppConstants.BBS_LOGLIST_URL, nextStarted().getStringExtra("url"));
    }

    @Test
    public void loggedOutRowsAndCountersThatNeedLoginOpenLogin() {
        // setUp left the user signed out, so rows marked needLogin and the gold counter open
        // LoginActivity instead of their pages.
        MainActivity main = openMineTab();
        row(main.findViewById(R.id.tbv), "我的收藏").performClick();
        assertEquals("com.renrotix.app.mod.biz.user.view.login.LoginActivity", nextStarted().getComponent().getClassName());
        main.findViewById(R.id.ll_gold).performClick();
        assertEquals("com.renrotix.app.mod.biz.user.view.login.LoginActivity", nextStarted().getComponent().getClassName());
        // a row without needLogin opens its screen as is
        row(main.findViewById(R.id.tbv), "设置").performClick();
        assertEquals("com.renrotix.app.mod.biz.mine.view.SettingActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void countersBeingRecountedAreAskedAgainAfterFiveSeconds() {
        // The user's stats are set busy before login, so the tab's first stats answer is the busy
        // one.
        area().setStatsBusy(UID, 1);
        login();
        // Counted before the tab opens, so requests from earlier tests don't count toward the two
        // expected here.
        int before = count("/discuz/userstats/");
        MainActivity main = openMineTab();
        final TextView gold = main.findViewById(R.id.tv_gold_num);
        waitFor("first answer", () -> count("/discuz/userstats/") >= before + 1);
        // Moves the main looper clock on by five seconds, which is when the tab asks for the stats
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("counters after the retry", () -> "1.23万".equals(gold.getText().toString()));
        // At least two stats requests since before: the busy first answer and the retry that
        // filled the gold counter.
        assertTrue(count("/discuz/userstats/") >= before + 2);
    }

    @Test
    public void coverTipOnceOpenedStaysHidden() {
        login();
        MainActivity main = openMineTab();
        final View tip = main.findViewById(R.id.ll_change_cover);
        waitFor("cover tip", tip::isShown);
        tap(tip);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Opening the tip's popup makes the server record the sign as seen for UID.
        waitFor("tip marked seen", () -> area().signSeen(UID) == 1);
        assertTrue(!tip.isShown());

        int asks = count("/user/getsign/?set=0");
        // Pausing and resuming stands for leaving the screen and coming back, which asks for the
        // sign again; the tip must stay hidden.
        mainController.pause().resume();
        waitFor("asked again", () -> count("/user/getsign/?set=0") > asks);
        idle();
        assertTrue(!tip.isShown());
        // Puts the seen mark back to 0 so later tests see the tip again.
        area().setSignSeen(UID, 0);
    }

    @Test
    public void traineeLevelLocksTheCoverAndShowsNoTip() {
        // The power values set here give the trainee level; the finally block restores the values
        // the other tests expect.
        area().setPower(UID, 0, 0, 0);
        try {
            login();
            // Counted after login, so the equality check below shows that opening the tab made no
            // getsign request.
            int asks = count("/user/getsign/?set=0");
            final MainActivity main = openMineTab();
            final TextView gold = main.findViewById(R.id.tv_gold_num);
            waitFor("counters", () -> "1.23万".equals(gold.getText().toString()));
            assertTrue(!main.findViewById(R.id.iv_title_cover).isClickable());
            assertTrue(!main.findViewById(R.id.ll_change_cover).isShown());
            // the tip is not even asked for at this level
            assertEquals(asks, count("/user/getsign/?set=0"));
        } finally {
            area().setPower(UID, 0, 1, 1);
        }
    }

    @Test
    public void headerTapsOpenMessagesMedalWallAndMemberLevel() {
        login();
        final MainActivity main = openMineTab();
        final LinearLayout medals = main.findViewById(R.id.ll_medal);
        waitFor("worn medals", () -> medals.getChildCount() == 2);
        // views and urls are parallel arrays; the medal row and the medal strip share one URL, and
        // the level badge and the name share another.
        int[] views = {R.id.rl_tabbar_tip, R.id.ll_medal, R.id.ll_medal_rv, R.id.iv_supremacy, R.id.tv_uname};
        String[] urls = {AppConstants.MESSAGE, AppConstants.USER_MEDAL, AppConstants.USER_MEDAL,
                AppConstants.USER_LEVEL_MY, AppConstants.USER_LEVEL_MY};
        for (int i = 0; i < views.length; i++) {
            View v = main.findViewById(views[i]);
            assertTrue("tap " + i, v != null && v.isShown());
            // tap waits out the double-tap guard, so five taps in a row are all accepted.
            tap(v);
            Intent page = nextStarted();
            assertEquals("tap " + i, "com.renrotix.app.activity.CommonH5Activity", page.getComponent().getClassName());
            assertEquals("tap " + i, urls[i], page.getStringExtra("url"));
        }
    }

    @Test
    public void anAccountNotYetRegisteredIsSentToTheNicknameEdit() {
        login();
        // The static flag stays in force after this test, so the finally block sets it back to
        // true.
        AppConstants.IS_REGISTERED_ACCOUNT = false;
        try {
            openMineTab();
            idle();
            // peek leaves the intent in the queue, so startNext can take it and build the edit
            // screen.
            Intent edit = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            assertEquals("com.renrotix.app.mod.biz.account.view.AccountEditActivity", edit.getComponent().getClassName());
            assertEquals(2, edit.getIntExtra("type", 0));
            assertEquals("修改用户昵称", edit.getStringExtra("title"));
            startNext();
            // the edit page marks the account registered: the tab does not send the user there again
            assertTrue(AppConstants.IS_REGISTERED_ACCOUNT);
            mainController.pause().resume();
            idle();
            // After resume the queue is empty: with the flag now true, the tab starts nothing.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            AppConstants.IS_REGISTERED_ACCOUNT = true;
        }
    }

    @Test
    public void theTabAsksForTheCampaignPopOfPageTwoAndShowsIt() {
        // Seeds one campaign dialog in the server state; the test then checks only that page 2 was
        // asked for and that a UnifiedPopupWindow shows.
        server().state().addDialog(7302, "我的活动", 1, "https://img.cdn.example/pop/mine.png",
                "https://app.example/pop/mine", 1, 2);
        // a later start: the policy agreed to, the review switch off (pops are not asked for in review)
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sp_show_policy", true);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "sp_isaudit", false);
        login();
        // the home screen starts on 发现 (its focus asks for page 1); page 2 is the Mine tab's own ask
        MainActivity.FragmentTabbarIndex = 2;
        MainActivity.isUseServerTabbarIndex = true;
        // Only requests made after this index are scanned, so dialog fetches from earlier tests
        // can't count.
        int before = server().state().requests().size();
        openMineTab(true);
        waitFor("the pop of page 2", () -> {
            android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop instanceof UnifiedPopupWindow && pop.isShowing();
        });
        int asked = 0;
        java.util.List<String> requests = server().state().requests();
        for (String r : requests.subList(before, requests.size())) {
            // A fetch counts only when it is a dialog fetch and asks for page=2.
            if (r.contains("/message/dialog/fetch/?") && r.contains("page=2")) {
                asked++;
            }
        }
        assertTrue(asked >= 1);
    }

    /**
     * Idles first, so starts posted to the looper have happened; it throws an AssertionError
     * rather than returning null.
     */
    private static Intent nextStarted() {
        idle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) {
            throw new AssertionError("nothing started");
        }
        return i;
    }
}

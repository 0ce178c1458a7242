/*
 * Checks the 发现 tab of the home screen through FindTabScreen, which opens the screen, reads texts
 * per adapter row, taps items, and queries the requests recorded by the stub server. Rows fill
 * from asynchronous server replies, so most checks poll with waitFor rather than asserting at
 * once. Request checks take the request count before an action and search only what came after.
 * Taps are judged by the next started Intent, usually through assertH5. @Before restarts with
 * freshStart(false); the audit test restarts again with true.
 */
package com.renrotix.app.mod.biz.find.view;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.find.view.FindTabScreen.FindListAdapterRow;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.app.view.pw.member.tips.PW_MemberSignIn;
import com.renrotix.app.view.pw.unifiedpop.view.UnifiedPopupWindow;
import com.quaromex.WzFramwork.mod.biz.adv.view.WzAdvViewPagerView;
import com.renrotix.stubserver.FindArea;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the home screen's 发现 tab, each as a user meets it. */
@RunWith(StandInTestRunner.class)
public class FindFragmentTest {

    /**
     * JUnit makes a new instance for each test, so every test drives its own screen.
     */
    private final FindTabScreen screen = new FindTabScreen();

    @Before
    public void start() {
        FindTabScreen.freshStart(false);
    }

    /** Focus ad, recommended, notices, ad, hot grid and selection come from the server. */
    @Test
    public void showsTheRowsFromTheServer() throws Exception {
        screen.open();
        // waitFor polls until the grid holds the server's five items, since they arrive after the
        // screen opens.
        assertTrue("hot grid from the server", FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.HOT, R.id.tv_find_rv_nine_name).size() == 5));
        // The list comparison also fixes the order the server gives.
        assertEquals(Arrays.asList("研报", "早盘指导", "财经学院", "我的社群", "客服中心"),
                screen.texts(FindListAdapterRow.HOT, R.id.tv_find_rv_nine_name));
        assertTrue("notices", FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec).contains("周末系统维护公告")));
        assertTrue("selection, first page of 5", FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.SELECT, R.id.tv_select_title).size() == 5));
        assertEquals("年末行情展望：三条主线", screen.texts(FindListAdapterRow.SELECT, R.id.tv_select_title).get(0));
        assertTrue("three recommended icons", FindTabScreen.waitFor(() -> screen.recommendedShown() == 3));
        assertTrue("ad list", FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.AD, R.id.tv_ad_title).contains("行情提醒小工具")));
        assertTrue("focus slider", FindTabScreen.waitFor(() -> {
            // The slider counts as shown once rl_adv holds exactly one child and that child is a
            // WzAdvViewPagerView.
            ViewGroup adv = screen.row(FindListAdapterRow.FOCUS).findViewById(R.id.rl_adv);
            return adv.getChildCount() == 1 && adv.getChildAt(0) instanceof WzAdvViewPagerView;
        }));
    }

    /** A user who signs in gets the 功能 grid from APPSYSTEM_DISCOVERY_LIST_URL on the tab. */
    @Test
    public void showsMyFunctionsWhenLoggedIn() throws Exception {
        // open() returns the screen, so the sign-in as user 1001 chains onto it.
        screen.open().signInAndReturn(1001);
        assertTrue(FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.FUNCTIONS, R.id.tv_find_rv_nine_name).contains("自选股")));
        // The 功能 grid must have come through the user discovery path.
        assertTrue(FindTabScreen.requested("/appsystem/discovery/user/"));
    }

    /** A grid item, a recommended item, a notice and a selection item open their links. */
    @Test
    public void tapsOpenTheirLinks() throws Exception {
        screen.open();
        // All three rows are awaited before any tap, so every tapped item exists.
        assertTrue(FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.SELECT, R.id.tv_select_title).size() == 5
                        && screen.texts(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec).contains("周末系统维护公告")
                        && screen.texts(FindListAdapterRow.HOT, R.id.tv_find_rv_nine_name).size() == 5));

        screen.tap(FindListAdapterRow.HOT, R.id.rl_find_rv_nine_item, 0);            // 研报
        assertH5("https://app.example/report/", screen.nextStarted());

        screen.tap(FindListAdapterRow.RECOMMENDED, R.id.iv_recommend1, 0);           // 聊天室
        assertH5("https://app.example/room/?roomId=1", screen.nextStarted());

        screen.tap(FindListAdapterRow.RECOMMENDED, R.id.iv_recommend2, 0);           // 社群, a native tab route
        Intent tab = screen.nextStarted();
        // A native tab route reopens MainActivity and sets its static FragmentTabbarIndex, here 3.
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(3, MainActivity.FragmentTabbarIndex);

        List<String> notices = screen.texts(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec);
        // The notice is tapped by its position in the shown list, not at a fixed index.
        screen.tap(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec, notices.indexOf("周末系统维护公告")); // a plain https link
        assertH5("https://app.example/notice/2", screen.nextStarted());

        screen.tapSelection(0);                                                      // news (category 1)
        Intent detail = screen.nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // newsId travels as a string extra.
        assertEquals("3084001", detail.getExtras().get("newsId"));
    }

    /** The focus slider and the ad list open the ad's page when tapped. */
    @Test
    public void adsOpenTheirPages() throws Exception {
        screen.open();
        assertTrue(FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.AD, R.id.tv_ad_title).contains("行情提醒小工具")));
        screen.tap(FindListAdapterRow.AD, R.id.tv_ad_title, 0);
        Intent ad = screen.nextStarted();
        assertH5("https://app.example/tools/alert", ad);
        // A page opened from an ad carries the isad extra set to true.
        assertTrue(ad.getBooleanExtra("isad", false));

        // The slider's clickable view appears later than the ad list, so it is awaited separately.
        assertTrue(FindTabScreen.waitFor(() -> screen.clickableIn(FindListAdapterRow.FOCUS, R.id.rl_adv) != null));
        screen.tapView(screen.clickableIn(FindListAdapterRow.FOCUS, R.id.rl_adv));
        assertH5("https://app.example/activity/year-end", screen.nextStarted());
    }

    /** The sign-in bubble shows once when the home screen gets the focus on this tab. */
    @Test
    public void showsTheSignInBubbleOnceOnFocus() throws Exception {
        screen.open();
        PopupWindow bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(bubble);
        assertTrue(bubble.isShowing());
        assertNotNull(bubble.getContentView().findViewById(R.id.tv_signin));

        bubble.dismiss();
        // Losing and regaining window focus would raise the bubble again if it were not limited to
        // once.
        screen.controller.windowFocusChanged(false);
        screen.controller.windowFocusChanged(true);
        FindTabScreen.idle();
        PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This fails only if the latest popup is a showing one that contains tv_signin.
        assertFalse("no second bubble", latest != null && latest.isShowing()
                && latest.getContentView().findViewById(R.id.tv_signin) != null);
    }

    /** The unified pop of page 1 (发现) is fetched and shown when the tab comes back in front. */
    @Test
    public void showsTheUnifiedPopOfPageOneOnReturn() throws Exception {
        // Dialog 7301 is put on the stub server before opening, so the first fetch already finds
        // it.
        FindTabScreen.server().state().addDialog(7301, "发现活动", 1, "https://img.cdn.example/pop/find.png",
                "renrotix.app://universal/h5?url=https%3A%2F%2Fapp.example%2Fpop%2Ffind", 1, 1);
        screen.open();
        assertTrue("pop shown on start", FindTabScreen.waitFor(() -> unifiedPopShowing()));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Leaving for tab 0 and returning to tab 2 is what makes the screen fetch again; the count
        // is taken in between.
        screen.switchTab(0);
        int before = FindTabScreen.count("/message/dialog/fetch/?", "page=1");
        screen.switchTab(2);
        assertTrue("page 1 asked on return", FindTabScreen.waitFor(() ->
                FindTabScreen.count("/message/dialog/fetch/?", "page=1") > before));
        assertTrue("pop shown again", FindTabScreen.waitFor(() -> unifiedPopShowing()));

        // closing it (×) tells the server, which offers it no more
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // The close button is taken as the last child of the pop's root view.
        root.getChildAt(root.getChildCount() - 1).performClick();
        // Exactly one actiondo request for 7301 with action=1 must follow the close.
        assertTrue(FindTabScreen.waitFor(() -> FindTabScreen.count("/message/dialog/actiondo/?", "id=7301", "action=1") == 1));
    }

    private static boolean unifiedPopShowing() {
        // True only when the latest popup is a UnifiedPopupWindow that is still showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop instanceof UnifiedPopupWindow && pop.isShowing();
    }

    /** Coming back to the tab refetches; the ACTION_UPDATE_FIND broadcast redraws the rows. */
    @Test
    public void refreshBroadcastReloadsTheRows() throws Exception {
        screen.open();
        assertTrue(FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec).contains("周末系统维护公告")));
        // The notice added at the server must come first after the refetch.
        FindTabScreen.area().addNotice("新功能：行情提醒", "https://app.example/notice/new");
        screen.switchTab(0);
        screen.switchTab(2);
        assertTrue(FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec).get(0).equals("新功能：行情提醒")));
    }

    // ------------------------------------------------------------------ rules and branches

    /** While the audit switch is on, the built-in rows stay and neither list nor notices are asked for. */
    @Test
    public void auditKeepsTheBuiltInRows() throws Exception {
        FindTabScreen.freshStart(true);
        // The baseline count makes requestedSince look only at requests from this opening.
        int before = FindTabScreen.server().state().requests().size();
        screen.open();
        assertTrue("selection is still asked", FindTabScreen.waitFor(() ->
                FindTabScreen.requestedSince(before, "pid=" + FindArea.PID_SELECT)));
        assertTrue("focus ad with the audit key", FindTabScreen.waitFor(() ->
                FindTabScreen.requestedSince(before, "/biz/wz/other/default/?posKey=audit.topSlider")));
        // With the audit switch on, the grid keeps its two built-in items.
        assertEquals(Arrays.asList("早盘指导", "客服中心"),
                screen.texts(FindListAdapterRow.HOT, R.id.tv_find_rv_nine_name));
        assertFalse(FindTabScreen.requestedSince(before, "/appsystem/discovery/"));
        assertFalse(FindTabScreen.requestedSince(before, "pid=" + FindArea.PID_NOTICE));
        assertEquals(0, screen.texts(FindListAdapterRow.NOTICE, R.id.tv_noticce_dec).size());
    }

    /** Without a network nothing is asked and the built-in rows show. */
    @Test
    public void offlineShowsTheBuiltInRows() throws Exception {
        // Offline, the built-in rows show at once, with no waiting: two hot items and two
        // recommended icons.
        FindTabScreen.goOffline();
        int before = FindTabScreen.server().state().requests().size();
        screen.open();
        assertEquals(Arrays.asList("早盘指导", "客服中心"),
                screen.texts(FindListAdapterRow.HOT, R.id.tv_find_rv_nine_name));
        assertEquals(2, screen.recommendedShown());
        // The sleep and idle give any background request time to show up before its absence is
        // asserted.
        Thread.sleep(300);
        FindTabScreen.idle();
        assertFalse(FindTabScreen.requestedSince(before, "/appsystem/discovery/"));
        assertFalse(FindTabScreen.requestedSince(before, "/news/list/"));
    }

    /** Signed out there is no 功能 row and no request; signing out drops the row on the next visit. */
    @Test
    public void functionsRowFollowsTheLogin() throws Exception {
        int start = FindTabScreen.server().state().requests().size();
        screen.open();
        // Waiting for the selection request shows loading has run, so the missing user request
        // below means something.
        assertTrue(FindTabScreen.waitFor(() -> FindTabScreen.requestedSince(start, "pid=" + FindArea.PID_SELECT)));
        assertNull(screen.row(FindListAdapterRow.FUNCTIONS));
        assertFalse(FindTabScreen.requestedSince(start, "/appsystem/discovery/user/"));

        screen.signInAndReturn(1001);
        assertTrue(FindTabScreen.waitFor(() -> screen.row(FindListAdapterRow.FUNCTIONS) != null));
        // An empty current user signs out. The next visit must show no 功能 row and ask nothing for
        // it.
        AppTools.setCurrUser("");
        int before = FindTabScreen.server().state().requests().size();
        screen.switchTab(0);
        screen.switchTab(2);
        assertTrue(FindTabScreen.waitFor(() -> FindTabScreen.requestedSince(before, "pid=" + FindArea.PID_SELECT)));
        assertNull(screen.row(FindListAdapterRow.FUNCTIONS));
        assertFalse(FindTabScreen.requestedSince(before, "/appsystem/discovery/user/"));
    }

    /** Selection items open by category: live, in-app link, browser, and any other as an ad page. */
    @Test
    public void selectionItemsOpenByCategory() throws Exception {
        screen.open();
        assertTrue(FindTabScreen.waitFor(() ->
                screen.texts(FindListAdapterRow.SELECT, R.id.tv_select_title).size() == 5));

        screen.tapSelection(1);                                      // category 5: live
        Intent live = screen.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), live.getComponent().getClassName());
        assertEquals("https://app.example/live/88", live.getStringExtra("url"));
        assertEquals("直播：盘中热点解读", live.getStringExtra("title"));

        screen.tapSelection(2);                                      // renrotix.app:// link
        assertH5("https://app.example/topic/ne", screen.nextStarted());

        screen.tapSelection(3);                                      // category 4: the browser
        Intent browser = screen.nextStarted();
        // Category 4 hands the link to the system as an ACTION_VIEW intent with the URL as data.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://partner.example/open", browser.getDataString());

        // Any category not handled otherwise opens the link in CommonH5Activity as an ad page.
        screen.tapSelection(4);                                      // other category: ad page
        Intent ad = screen.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://app.example/activity/gift", ad.getStringExtra("url"));
    }

    /**
     * Checks that a screen started, that it is CommonH5Activity, and that its url extra matches
     * exactly.
     */
    private static void assertH5(String url, Intent intent) {
        assertNotNull("a screen was started", intent);
        assertEquals(CommonH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    /** The sign-in tip shows on the tab's first focus, leaves after 5 s and never comes back. */
    @Test
    public void signInTipShowsOnceAndLeavesByItself() throws Exception {
        screen.open();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The tip must be a PW_MemberSignIn that is showing right after the tab opens.
        assertTrue(tip instanceof PW_MemberSignIn && tip.isShowing());
        // only the bubble covers the tab
        assertNull(tip.getContentView().getBackground());
        // Five seconds of main-looper time is when the tip dismisses itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(tip.isShowing());
        // the home screen gets the focus again: no second tip
        screen.controller.windowFocusChanged(false);
        screen.controller.windowFocusChanged(true);
        FindTabScreen.idle();
        PopupWindow last = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(last instanceof PW_MemberSignIn && last.isShowing());
    }
}

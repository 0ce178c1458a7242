/*
 * Runs the community tab's main jobs from the home screen's tab as a user would: paging and
 * refresh, column and sort changes, the sign state, the posting tip, links that open pages, and
 * the sort popup. Each test opens the tab through BbsTab and waits until the shown rows match the
 * StubServer's own pages. The helper openedUrl reads the pages these taps open. Tests that sign a
 * user in clear the current user in finally.
 */
package com.renrotix.app.mod.biz.bbs.view;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.view.pw.member.tips.PW_MemberPosting;
import com.renrotix.stubserver.BbsArea;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 社群 tab's jobs, each run from the home screen's tab as a user would. */
@RunWith(StandInTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NativeBBSFragmentTest {

    @Test
    public void portalListLoadsPageOneMoreOnScrollAndRefreshes() throws Exception {
        final BbsTab t = BbsTab.open();
        List<String> first = t.server("all", "dateline", 0);
        BbsTab.waitFor(() -> t.shows(first));

        // the user scrolls to the end of the list: the next page comes after it
        RecyclerView list = t.view(R.id.rv_bbslist_item);
        // Scrolling to the last row triggers the request for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Two pages of ten rows give 20 rows after the load-more.
        BbsTab.waitFor(() -> t.rows() == 20);
        assertTrue(t.requested("col=all&start=10&sort=dateline"));

        // a thread posted meanwhile shows after a pull to refresh, at the top
        StubServer.shared().area(BbsArea.class).post("990001", 7191, "刚发的新帖", "新用户");
        t.pullToRefresh();
        BbsTab.waitFor(() -> "刚发的新帖".equals(t.titleAt(0)));
        // The refresh reloads from start 0, so page two is dropped and ten rows remain.
        assertEquals(10, t.rows());
    }

    @Test
    public void columnsAndSortsReloadTheListFromTheServer() throws Exception {
        final BbsTab t = BbsTab.open();
        BbsTab.waitFor(() -> t.titles().size() > 0);
        // Each pair holds a column's tab label and its col parameter; 全部 comes last, so the loop
        // ends back on the all column.
        for (String[] col : new String[][]{{"精华", "digest"}, {"热帖", "hot"}, {"斗K", "kline"}, {"全部", "all"}}) {
            t.tapColumn(col[0]);
            List<String> page = t.server(col[1], "dateline", 0);
            BbsTab.waitFor(() -> t.shows(page));
            // Every column first loads its start=0 page sorted by dateline.
            assertTrue(col[1], t.requested("col=" + col[1] + "&start=0&sort=dateline"));
        }
        t.tapColumn("热帖");
        // The reply sort sends sort=lastpost, and the label under tv_select follows the chosen
        // sort.
        t.chooseSort(R.id.rb_reply);
        List<String> byReply = t.server("hot", "lastpost", 0);
        BbsTab.waitFor(() -> t.shows(byReply));
        assertEquals("按最新回复", ((TextView) t.view(R.id.tv_select)).getText().toString());
        t.chooseSort(R.id.rb_publish);
        List<String> byPost = t.server("hot", "dateline", 0);
        BbsTab.waitFor(() -> t.shows(byPost));
        assertEquals("按最新发表", ((TextView) t.view(R.id.tv_select)).getText().toString());
        // another column starts again by newest post
        t.chooseSort(R.id.rb_reply);
        // Switching to another column resets the sort to newest post, even after the reply sort
        // was chosen.
        t.tapColumn("精华");
        List<String> digest = t.server("digest", "dateline", 0);
        BbsTab.waitFor(() -> t.shows(digest));
        assertEquals("按最新发表", ((TextView) t.view(R.id.tv_select)).getText().toString());
    }

    @Test
    public void signStateComesFromTheServer() throws Exception {
        final BbsTab t = BbsTab.open();
        // nobody is signed in here: the server answers not logged in, the menu offers the sign-in page
        BbsTab.waitFor(() -> t.requested("/discuz/dsusign/") && t.titles().size() > 0 && t.menuTitles().size() > 0);
        // The four entries come in this order, and the second one is the sign-in entry.
        assertEquals(Arrays.asList("版块", "王者解易", "搜索", "发帖"), t.menuTitles());
    }

    @Test
    public void signStateOfASignedInUserFollowsTheServer() throws Exception {
        // a fresh user signs in to the app (not yet to the forum today)
        StubServer server = StubServer.shared();
        // nextInt(89999999) plus 10000000 gives 10000000 to 99999998, always eight digits, so each
        // run creates a new eleven-digit account name.
        int uid = server.state().addAccount("139" + (10000000 + new java.util.Random().nextInt(89999999)), "abc123456");
        // The current user is set as JSON holding the uid and a session token the server has
        // opened for it.
        AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + server.state().openSession(uid) + "\"}");
        try {
            final BbsTab t = BbsTab.open();
            BbsTab.waitFor(() -> t.requested("/discuz/dsusign/") && t.menuTitles().size() > 0);
            assertEquals("王者解易", t.menuTitles().get(1));

            // the user signs in on the forum's sign page; back on the tab the server's answer shows it
            server.area(BbsArea.class).signIn(uid);
            // Pausing and resuming the home screen makes the tab ask the server for the sign state
            // again.
            t.home.pause().resume();
            BbsTab.waitFor(() -> t.menuTitles().size() > 0 && "您已签到".equals(t.menuTitles().get(1)));
        } finally {
            // An empty current user signs the app out for later tests.
            AppTools.setCurrUser("");
        }
    }

    /** The posting tip shows when the tab opens (not in audit mode). */
    @Test
    public void postingTipShowsWhenTheTabOpens() throws Exception {
        BbsTab.open();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The tip is the latest popup window, and it shows as soon as the tab opens.
        assertTrue(tip instanceof PW_MemberPosting && tip.isShowing());
        // only the bubble covers the tab
        assertNull(tip.getContentView().getBackground());
    }

    @Test
    public void menuThreadFocusAdAndTextLinksOpenTheirPages() throws Exception {
        Map<String, Object> focus = new HashMap<>();
        focus.put("title", "社群活动");
        focus.put("jumpUrl", "https://www.example/bbs/event");
        focus.put("pics", "{\"img_750x300\":\"https://img.example/f1.png\"}");
        // The focus ad and the text link come from two positions of the same ad plan.
        StubServer.shared().state().putAdPlan("/biz/wz/bbs/index/", "m.topSlider", Collections.singletonList(focus));
        Map<String, Object> link = new HashMap<>();
        link.put("title", "新手必读");
        link.put("jumpUrl", "https://www.example/bbs/guide");
        StubServer.shared().state().putAdPlan("/biz/wz/bbs/index/", "m.textLinksAdv", Collections.singletonList(link));
        final BbsTab t = BbsTab.open();
        BbsTab.waitFor(() -> t.titles().size() > 0 && t.textLink() != null && t.focusImage() != null);

        // Each click waits past the guard against quick repeat taps, so that no click is dropped.
        BbsTab.pastDoubleTapGuard();
        t.menuItem("搜索").performClick();
        assertEquals("https://bbs.community.example/search.php?mod=forum&mobile=2", openedUrl());
        BbsTab.pastDoubleTapGuard();
        t.row(0).performClick();
        // The thread's URL is built from the tid of the server's first row, which is row 0 of the
        // list.
        assertEquals("https://bbs.community.example/forum.php?mod=viewthread&tid="
                + t.server("all", "dateline", 0, "tid").get(0) + "&mobile=2", openedUrl());
        BbsTab.pastDoubleTapGuard();
        t.focusImage().performClick();
        assertEquals("https://www.example/bbs/event", openedUrl());
        BbsTab.pastDoubleTapGuard();
        t.textLink().performClick();
        assertEquals("https://www.example/bbs/guide", openedUrl());
    }

    @Test
    public void sortPopupShowsOverTheDimmedTab() throws Exception {
        final BbsTab t = BbsTab.open();
        BbsTab.waitFor(() -> t.titles().size() > 0);
        BbsTab.pastDoubleTapGuard();
        // Tapping the sort label opens the popup, with the current newest-post sort checked.
        t.view(R.id.tv_select).performClick();
        BbsTab.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(((RadioButton) popup.getContentView().findViewById(R.id.rb_publish)).isChecked());
        // While the popup shows, the home window's alpha drops to 0.5, and dismissing it restores
        // 1.
        assertEquals(0.5f, t.home.get().getWindow().getAttributes().alpha, 0f);
        popup.dismiss();
        BbsTab.idle();
        assertEquals(1f, t.home.get().getWindow().getAttributes().alpha, 0f);
        // the arrow opens it too
        BbsTab.pastDoubleTapGuard();
        t.view(R.id.iv_arrow).performClick();
        BbsTab.idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The url of the page the app opened last (CommonH5Activity through IRouter.startWebview). */
    private static String openedUrl() {
        BbsTab.idle();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the page opened since the previous one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(CommonH5Activity.class.getName(), intent.getComponent().getClassName());
        // The opened page's address travels in the intent's url extra.
        return intent.getStringExtra("url");
    }
}

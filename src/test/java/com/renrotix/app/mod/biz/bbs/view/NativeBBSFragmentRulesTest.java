/*
 * Checks the community tab's edge rules: the end of paging, the offline cache, the menu's sign-in
 * look, audit mode and the collapsing focus row. Most tests drive a BbsTab helper that opens the
 * tab against the shared StubServer state. They poll with waitFor until the list shows what
 * server(column, sort, start) says that page holds. Tests that change the shared server state or
 * static fields put the old value back in finally, so later tests start from the same values.
 */
package com.renrotix.app.mod.biz.bbs.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.mod.biz.bbs.view.holder.ItemMenuHolder;
import com.renrotix.app.util.audit.AuditManager;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the 社群 tab's jobs rest on: paging's end, the offline cache, the sign-in look, audit mode. */
@RunWith(StandInTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NativeBBSFragmentRulesTest {

    @Test
    public void loadMorePastTheLastPageSaysNoMoreAndKeepsTheRows() throws Exception {
        final BbsTab t = BbsTab.open();
        BbsTab.waitFor(() -> t.titles().size() > 0);
        t.tapColumn("斗K");
        List<String> kline = t.server("kline", "dateline", 0);
        BbsTab.waitFor(() -> t.shows(kline));
        // The kline column holds fewer than ten threads, so its first page is also its last, and
        // the start=10 request below must come back empty.
        assertTrue(kline.size() < 10);

        RecyclerView list = t.view(R.id.rv_bbslist_item);
        // Scrolling to the last adapter position is what triggers the load-more request for the
        // next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        BbsTab.waitFor(() -> "没有更多数据了".equals(t.footer()));
        // Pages are ten rows long, so the second page is asked for with start=10.
        assertTrue(t.requested("col=kline&start=10&sort=dateline"));
        // The empty page neither clears nor repeats rows, so the row count stays the first page's
        // size.
        assertEquals(kline.size(), t.rows());
    }

    @Test
    public void offlineOnlyTheFirstPageOfAllComesFromTheCache() throws Exception {
        final BbsTab t = BbsTab.open();
        List<String> first = t.server("all", "dateline", 0);
        BbsTab.waitFor(() -> t.shows(first));
        t.tapColumn("热帖");
        List<String> hot = t.server("hot", "dateline", 0);
        BbsTab.waitFor(() -> t.shows(hot));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The request count taken here lets the loop below look only at requests made while
        // offline.
        int before = StubServer.shared().state().requests().size();
        // another column has no cached copy: nothing answers, the list stays
        t.tapColumn("精华");
        BbsTab.idle();
        assertTrue(t.shows(hot));
        // 全部 by newest post shows the copy of its first page kept from the last answer
        t.tapColumn("全部");
        BbsTab.idle();
        assertTrue(t.shows(first));
        // subList runs from the offline mark to the current end of the request log.
        for (String r : StubServer.shared().state().requests().subList(before, StubServer.shared().state().requests().size())) {
            // No portal list request may appear while offline, so both lists shown above came
            // without the server.
            assertFalse(r, r.contains("/discuz/portal/list/"));
        }
    }

    @Test
    public void menuShowsSignedInOnlyForASignedInUser() throws Exception {
        // The menu holder is built on a bare Activity, without the tab.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemMenuHolder holder = new ItemMenuHolder(activity, new FrameLayout(activity));
        // USER_ID is a static field, so it is saved here and put back in finally.
        int user = AppTools.USER_ID;
        try {
            // A user id of 0 counts as signed out, so even a signed flag of true keeps the sign-in
            // entry's title.
            AppTools.USER_ID = 0;
            holder.bindData(true);
            assertEquals("王者解易", signTitle(holder));
            AppTools.USER_ID = 1001;
            holder.bindData(false);
            // A signed-in user who has not signed yet also sees the sign-in entry.
            assertEquals("王者解易", signTitle(holder));
            holder.bindData(true);
            assertEquals("您已签到", signTitle(holder));
        } finally {
            AppTools.USER_ID = user;
        }
    }

    @Test
    public void auditModeShowsNeitherMenuNorTextLinksAndAsksForTheAuditFocus() throws Exception {
        // the server has not released this app version yet: audit stays on
        StubServer.shared().state().setReleasedVersion("renrotix", "1", "2.5.0");
        try {
            final BbsTab t = BbsTab.open(true);
            // In audit mode the focus ad comes from the audit.topSlider position, not the tab's
            // usual ad plan.
            BbsTab.waitFor(() -> t.titles().size() > 0 && t.requested("/biz/wz/other/default/?posKey=audit.topSlider"));
            assertTrue(t.menuTitles().isEmpty());
            assertNull(t.textLink());
            // nor the posting tip
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    instanceof com.renrotix.app.view.pw.member.tips.PW_MemberPosting);
            // The tab's regular ad plan is never asked for while audit is on.
            assertFalse(t.requested("/biz/wz/bbs/index/"));
        } finally {
            // Setting the released version back to the app's own version name is what lets the
            // audit check report off again.
            StubServer.shared().state().setReleasedVersion("renrotix", "1", AppTools.getVersionName());
            // the switch goes off again while this home listens, so the next start's answer can't reach it
            AuditManager.getInstance().reqIsAudit();
            // The test waits until audit is off, so the next test does not start in audit mode.
            BbsTab.waitFor(() -> !AuditManager.getInstance().isAudit());
            BbsTab.idle();
        }
    }

    @Test
    public void focusRowCollapsesWithoutAnAdAndOpensWhenOneComes() throws Exception {
        // An empty ad plan for the focus position leaves the row without an image.
        StubServer.shared().state().putAdPlan("/biz/wz/bbs/index/", "m.topSlider", Collections.<Map<String, Object>>emptyList());
        final BbsTab t = BbsTab.open();
        BbsTab.waitFor(() -> t.titles().size() > 0 && t.requested("/biz/wz/bbs/index/?posKey=m.topSlider"));
        // With no ad, the row collapses to a height of 1 pixel rather than 0.
        BbsTab.waitFor(() -> t.focusRow().getLayoutParams().height == 1);

        Map<String, Object> focus = new HashMap<>();
        focus.put("title", "社群活动");
        focus.put("jumpUrl", "https://www.example/bbs/event");
        focus.put("pics", "{\"img_750x300\":\"https://img.example/f1.png\"}");
        StubServer.shared().state().putAdPlan("/biz/wz/bbs/index/", "m.topSlider", Collections.singletonList(focus));
        t.pullToRefresh();
        // The open height is 150dp in pixels; at the xhdpi qualifier the density is 2, so 150 × 2
        // = 300 pixels.
        int height = Math.round(150 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        // The pull to refresh asks for the ad plan again, and the new ad opens the row to its full
        // height.
        BbsTab.waitFor(() -> t.focusImage() != null && t.focusRow().getLayoutParams().height == height);
    }

    /** The text under the menu's sign-in entry (the second). */
    private static String signTitle(ItemMenuHolder holder) {
        // The sign-in entry is child 1 of the menu layout, after the forum sections entry.
        android.view.ViewGroup menu = holder.itemView.findViewById(R.id.ll_menu);
        return ((TextView) menu.getChildAt(1).findViewById(R.id.tv_menu_item)).getText().toString();
    }
}

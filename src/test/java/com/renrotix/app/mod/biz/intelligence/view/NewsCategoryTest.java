/*
 * Checks the category pages of the 情报 tab, as built from the server's category list. The checks
 * cover the titles and page types, switching by touch and by swipe, the fixed set shown in review
 * mode, the hidden search icon and the tab's own popup, and keeping the cached categories when a
 * start gets no list or an error. Most tests restart past review first, then open the tab through
 * NewsScreens. Request counts are read before an action, so only requests made by that action
 * count.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.BizIntelligenceMain;
import com.renrotix.app.mod.biz.intelligence.view.adapter.NewsPagerAdapter;
import com.renrotix.app.view.pw.unifiedpop.view.UnifiedPopupWindow;
import com.renrotix.stubserver.NewsArea;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static com.renrotix.app.mod.biz.intelligence.view.NewsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 情报 tab's category pages. */
@RunWith(StandInTestRunner.class)
public class NewsCategoryTest {

    @Test
    public void tabShowsServerCategoriesAndSwitchesByTapAndSwipe() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        MainActivity main = c.get();
        // the hidden category (state 0) is left out
        assertEquals(Arrays.asList("精选", "推荐", "早盘指导", "宏观"), tabTitles(main));
        ViewPager pager = main.findViewById(R.id.vp_newslist);
        // One page per shown title; the page type follows the category, a native list at index 1
        // and an H5 page at index 2.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((NewsPagerAdapter) pager.getAdapter()).getItem(1) instanceof RecommendListFragment);
        assertTrue(((NewsPagerAdapter) pager.getAdapter()).getItem(2) instanceof NewsH5Fragment);

        // a finger on 宏观, through the window
        AppProcess.touch(tab(main, "宏观"));
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals("宏观", selectedTab(main));

        // swipe back to 推荐
        pager.setCurrentItem(1, true);
        idle();
        assertEquals("推荐", selectedTab(main));
    }

    @Test
    public void reviewModeShowsItsFixedThree() {
        // the first start: the review switch is on until APPSYSTEM answers
        ActivityController<MainActivity> c = openNewsTab();
        assertEquals(Arrays.asList("精选", "早盘指导", "涨跌停探秘"), tabTitles(c.get()));
    }

    @Test
    public void searchIconIsHiddenAndTheTabAsksForTheCampaignPopOfPageFive() {
        restartAfterReview();
        // The popup is seeded before the tab opens, so the tab's request for page 5 finds it.
        server().state().addDialog(7305, "情报活动", 1, "https://img.cdn.example/pop/news.png",
                "https://app.example/pop/news", 1, 5);
        ActivityController<MainActivity> c = openNewsTab();
        MainActivity main = c.get();

        // the search icon is hidden from the start (NewsFragment.initViewById): a user cannot reach it;
        // its listener, tapped all the same, opens the search page
        View search = main.findViewById(R.id.iv_news_search);
        assertFalse(search.isShown());
        tap(search);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renrotix.app.activity.CommonH5Activity", page.getComponent().getClassName());
        assertEquals("https://app.example/webview/v2/news/search/", page.getStringExtra("url"));

        // back on the tab from another one, it asks for its own pop (page 5) and shows it
        tap((View) findText(main.findViewById(R.id.ll_tabbar_item), "我的").getParent());
        // Counted after leaving the tab, so only a request sent on returning to 情报 raises it.
        int before = requests("page=5");
        tap((View) findText(main.findViewById(R.id.ll_tabbar_item), "情报").getParent());
        waitFor("the pop of page 5", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return requests("page=5") > before && pop instanceof UnifiedPopupWindow && pop.isShowing();
        });
    }

    @Test
    public void offlineStartKeepsTheCachedCategories() {
        restartAfterReview();
        offline();
        int before = requests("/news/category/");
        // Restarting the module offline must send no category request (the count stays the same),
        // and the tab still shows the four categories from the earlier online start.
        BizIntelligenceMain.getInstance().born();
        idle();
        assertEquals(before, requests("/news/category/"));
        ActivityController<MainActivity> c = openNewsTab();
        assertEquals(Arrays.asList("精选", "推荐", "早盘指导", "宏观"), tabTitles(c.get()));
    }

    @Test
    public void anErrorReplyKeepsTheColumns() {
        restartAfterReview();
        server().area(NewsArea.class).setCategoriesDown(true);
        try {
            int before = requests("/news/category/");
            BizIntelligenceMain.getInstance().born();
            waitFor("the error reply", () -> requests("/news/category/") > before);
            // The condition never holds, so this runs the looper for the full second, letting the
            // error reply be handled before the tab is opened.
            AppProcess.until(1000, NewsScreens::idle, () -> false);
            ActivityController<MainActivity> c = openNewsTab();
            assertEquals(Arrays.asList("精选", "推荐", "早盘指导", "宏观"), tabTitles(c.get()));
        } finally {
            // Brings the category list back so later tests on the shared server get it.
            server().area(NewsArea.class).setCategoriesDown(false);
        }
    }

    /** The title of the highlighted (red) category tab. */
    private static String selectedTab(MainActivity main) {
        // Reads the colour of each tab's title; the assertion fails as soon as a second red tab is
        // found, and null is returned when none is red.
        android.view.ViewGroup group = main.findViewById(R.id.tabGroup);
        String selected = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView t = group.getChildAt(i).findViewById(R.id.tv_title);
            if (t.getCurrentTextColor() == Color.parseColor("#DE3031")) {
                assertEquals("only one tab is highlighted", null, selected);
                selected = t.getText().toString();
            }
        }
        return selected;
    }
}

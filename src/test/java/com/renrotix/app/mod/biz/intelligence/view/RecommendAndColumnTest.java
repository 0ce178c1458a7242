/*
 * Robolectric tests of the news tab on MainActivity: each test calls restartAfterReview, opens the
 * tab, taps a column by its label and takes that column's fragment from the NewsPagerAdapter. Page
 * 1 is the 推荐 list. Its tests check the paging requests and the intents its rows start. Page 2 is
 * the 早盘指导 web column. Its tests check the URL its CustomWebView loaded and the popup shown once
 * the page reports it is loaded. Each test builds its own activity controller, so no view is
 * shared between tests.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.content.Intent;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.view.adapter.NewsPagerAdapter;
import com.renrotix.app.view.pw.member.tips.PW_MemberGuidance;
import com.renrotix.app.view.webview.CustomWebView;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.renrotix.app.mod.biz.intelligence.view.NewsListTest.tapRow;
import static com.renrotix.app.mod.biz.intelligence.view.NewsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recommend list (paramId 100000001) and a web column (flag 3). */
@RunWith(StandInTestRunner.class)
public class RecommendAndColumnTest {

    @Test
    public void recommendPagesByAfterRidAndOpensStockNews() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        tap(tab(c.get(), "推荐"));
        idle();
        ViewPager pager = c.get().findViewById(R.id.vp_newslist);
        // Pager item 1 is the recommend fragment; its getView() is null until the fragment has
        // been created, which is why the tab tap and idle come first.
        RecyclerView list = ((NewsPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_newsList);
        // 10 items and the footer
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        // The first page must have been asked for with afterRid=0, before any rid is known.
        assertTrue(requests("afterRid=0") > 0);
        assertTrue(rowText(list, 0).contains("推荐：央行公开市场操作"));

        // Reaching the end of the list is what asks for the next page; the wait below expects 21
        // rows: 20 items plus the one footer.
        scrollToEnd(list);
        // the next page starts after the rid of the last item shown
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 21 && requests("afterRid=r10") > 0);

        // row 3 is a stock news item (rid "stocknews")
        Intent stock = tapRow(list, 3);
        // The stock detail is named by a class-name string; its newsId extra is the item's own id,
        // not its rid.
        assertEquals("com.renrotix.app.activity.NewsStockDetailActivity", stock.getComponent().getClassName());
        assertEquals("s5004", stock.getStringExtra("newsId"));
    }

    @Test
    public void recommendRowsOpenDetailLiveBrowserAndAppLinks() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        tap(tab(c.get(), "推荐"));
        ViewPager pager = c.get().findViewById(R.id.vp_newslist);
        RecyclerView list = ((NewsPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_newsList);
        // Every row assertion below indexes into this first page, so all 11 rows must be bound
        // first.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);

        // row 1: a plain news item → the detail, by newsId
        Intent detail = tapRow(list, 1);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1002", detail.getStringExtra("newsId"));
        // row 4: line type 4 → the detail, by its url
        Intent topic = tapRow(list, 4);
        assertEquals(NewsDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("https://news.example/topic/t5.html", topic.getStringExtra("url"));
        // row 5: category 5 (live) → the H5 screen
        Intent live = tapRow(list, 5);
        assertEquals("com.renrotix.app.activity.CommonH5Activity", live.getComponent().getClassName());
        assertEquals("https://live.news.example/room/4006", live.getStringExtra("url"));
        // row 6: line type 7 → the browser
        Intent browser = tapRow(list, 6);
        // The browser route carries its address as the intent data, not as a "url" extra like the
        // in-app screens.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ad.news.example/landing/3007", browser.getDataString());
        // row 7: an app link → the page it names
        Intent link = tapRow(list, 7);
        assertEquals("com.renrotix.app.activity.CommonH5Activity", link.getComponent().getClassName());
        assertEquals("https://app.example/webview/v2/topic/8", link.getStringExtra("url"));
    }

    @Test
    public void webColumnLoadsItsUrl() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        tap(tab(c.get(), "早盘指导"));
        idle();
        ViewPager pager = c.get().findViewById(R.id.vp_newslist);
        // Item 2 of the same adapter is the web column; the cast fails if that slot holds a list
        // fragment.
        NewsH5Fragment page = (NewsH5Fragment) ((NewsPagerAdapter) pager.getAdapter()).getItem(2);
        CustomWebView web = page.getView().findViewById(R.id.cwv_webview);
        // The shadow of the inner webview field records the last URL given to loadUrl.
        String loaded = shadowOf(web.webview).getLastLoadedUrl();
        // Only the prefix is checked, so query parameters after "webview=ui" may vary; the message
        // shows the URL actually loaded when it fails.
        assertTrue(loaded, loaded.startsWith("https://news.example/webview/v2/oneminute/list/?webview=ui"));
    }

    /** The 早盘指导 column, loaded, shows the member guidance tip. */
    @Test
    public void morningGuideColumnShowsTheGuidanceTipOnceLoaded() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        tap(tab(c.get(), "早盘指导"));
        idle();
        ViewPager pager = c.get().findViewById(R.id.vp_newslist);
        NewsH5Fragment page = (NewsH5Fragment) ((NewsPagerAdapter) pager.getAdapter()).getItem(2);
        CustomWebView web = page.getView().findViewById(R.id.cwv_webview);
        // the engine reports the page loaded
        shadowOf(web.webview).getWebChromeClient().onProgressChanged(web.webview, 100);
        idle();
        // The tip is looked up as the application's latest popup, so a later popup from any screen
        // would replace it here.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip instanceof PW_MemberGuidance && tip.isShowing());
    }
}

package com.renrotix.app.mod.biz.intelligence.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.mod.biz.home.view.MainActivity;
import com.renrotix.app.mod.biz.intelligence.view.holder.NewsListFocusViewHolder;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static com.renrotix.app.mod.biz.intelligence.view.NewsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news list of a category (精选, the first page of the tab). */
@RunWith(StandInTestRunner.class)
public class NewsListTest {

    @Test
    public void listShowsPagesUntilTheEndAndRefreshes() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        RecyclerView list = c.get().findViewById(R.id.rv_newslist);
        // page 1: the focus header, 20 news, the footer
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 22);
        assertTrue(rowText(list, 1).contains("央行公开市场操作（1）"));
        // row 0: the focus-ad header (its ads come from the ad module's host)
        list.scrollToPosition(0);
        idle();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof NewsListFocusViewHolder);

        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 42);
        scrollToEnd(list);
        waitFor("page 3", () -> list.getAdapter().getItemCount() == 47);
        assertTrue(requests("pn=2") > 0 && requests("pn=3") > 0);
        scrollToEnd(list);
        waitFor("the end of the list", () -> rowText(list, 46).contains("没有更多数据了"));

        int firstPages = requests("pn=1");
        SwipeRefreshLayout refresh = c.get().findViewById(R.id.srl_newslist);
        list.scrollToPosition(0);
        idle();
        pullDown(refresh);
        waitFor("the refreshed page 1", () -> requests("pn=1") > firstPages && list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void tapOpensItemAsItsCategorySays() {
        restartAfterReview();
        ActivityController<MainActivity> c = openNewsTab();
        RecyclerView list = c.get().findViewById(R.id.rv_newslist);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 22);

        // row 1: category 1 → the news detail, by newsId
        Intent detail = tapRow(list, 1);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1001", detail.getStringExtra("newsId"));
        // row 3: category 2 → the photo page
        Intent photos = tapRow(list, 3);
        assertEquals("com.renrotix.app.activity.PhotoDetailActivity", photos.getComponent().getClassName());
        assertEquals("p2001", photos.getStringExtra("newsId"));
        // row 5: category 4 (ad) → the browser
        Intent browser = tapRow(list, 5);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://ad.news.example/landing/3001", browser.getDataString());
        // row 7: category 5 (live) → the H5 screen with its url
        Intent live = tapRow(list, 7);
        assertEquals("com.renrotix.app.activity.CommonH5Activity", live.getComponent().getClassName());
        assertEquals("https://live.news.example/room/4001", live.getStringExtra("url"));
    }

    @Test
    public void adRowsAndALinkRowOpenTheirPages() {
        restartAfterReview();
        signIn();
        try {
            ActivityController<MainActivity> c = openNewsTab();
            RecyclerView list = c.get().findViewById(R.id.rv_newslist);
            waitFor("page 1", () -> list.getAdapter().getItemCount() == 22);

            // row 11: an ad to the stamp mall → the gift exchange page
            Intent gift = tapRow(list, 11);
            assertEquals("com.renrotix.app.activity.CommonH5Activity", gift.getComponent().getClassName());
            assertTrue(gift.getStringExtra("url"), gift.getStringExtra("url").endsWith("/webview/v2/mall/exchange/"));
            // row 12: an ad to the shop → my mall
            Intent mall = tapRow(list, 12);
            assertEquals("com.renrotix.app.activity.CommonH5Activity", mall.getComponent().getClassName());
            assertEquals("https://shop.example/store", mall.getStringExtra("url"));
            // row 13: any other ad → the advertisement page with its own url
            Intent ad = tapRow(list, 13);
            assertEquals("com.renrotix.app.activity.CommonH5Activity", ad.getComponent().getClassName());
            assertEquals("https://ad.news.example/landing/3013", ad.getStringExtra("url"));
            // row 14: an app link → the page it names
            Intent link = tapRow(list, 14);
            assertEquals(NewsDetailActivity.class.getName(), link.getComponent().getClassName());
            assertEquals("n1014", link.getStringExtra("newsId"));

            // signed out, the stamp mall ad asks for a login first
            signOut();
            Intent login = tapRow(list, 11);
            assertEquals("com.renrotix.app.mod.biz.user.view.login.LoginActivity", login.getComponent().getClassName());
        } finally {
            signOut();
        }
    }

    /** Taps the headline of the row at position through the window and returns the activity it started. */
    static Intent tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        AppProcess.touch(row.findViewById(R.id.tv_title));
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            throw new AssertionError("row " + position + " opened nothing");
        }
        return started;
    }
}

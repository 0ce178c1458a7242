/*
 * Exercises the favourites screen, which reads NewsFavoriteInfo records from the application's
 * database manager. Records are saved straight into that database before the activity is set up,
 * or before it resumes. Because the list may fill after setup returns, each check waits on the
 * main looper until the adapter shows the expected count. The tests then check row order and text,
 * the detail intent a row click builds, deletion through a confirm dialog, and the switch between
 * the empty box and the list.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.db.sqlite.WhereBuilder;

import static com.renrotix.app.activity.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Old screen: the news favourites kept in the local database, listed and deleted. */
@RunWith(StandInTestRunner.class)
public class NewsFavoriteTest {

    /**
     * Saves one favourite directly through mDbManager, without going through any screen. Every
     * record it makes has lineType "1" and the same creation time string, which the row later
     * shows after its label.
     */
    static void favourite(String newsId, String title) {
        NewsFavoriteInfo info = new NewsFavoriteInfo();
        info.setNewsId(newsId);
        info.setTitle(title);
        info.setLineType("1");
        info.setCreateTime("2026-12-01 10:00");
        BaseApplication.getInstance().mDbManager.save(info);
    }

    @Test
    public void listsFavouritesNewestFirstOpensOneAndDeletesAnother() throws Exception {
        favourite("n1001", "第一条收藏");
        favourite("n1002", "第二条收藏");
        ActivityController<NewsFavoriteActivity> c = Robolectric.buildActivity(NewsFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsFavoriteActivity.class)).setup();
        RecyclerView rows = c.get().findViewById(R.id.recycler_commentList);
        // waitFor idles the looper in 100 ms steps for up to 30 s, until both saved records are in
        // the adapter.
        waitFor("the list", () -> rows.getAdapter().getItemCount() == 2);
        // Row 0 is the record saved last, n1002, which is the one deleted further down.
        assertEquals("第二条收藏", text(row(rows, 0), R.id.tv_title));
        assertEquals("收藏于:2026-12-01 10:00", text(row(rows, 0), R.id.tv_favorite_time));

        // Row 1 is n1001, saved first. Its detail intent must carry that newsId, and the lineType
        // stored by favourite as the "linetype" extra.
        row(rows, 1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1001", detail.getExtras().getString("newsId"));
        assertEquals("1", detail.getExtras().getString("linetype"));

        // The delete icon opens a confirm dialog that only appears once posted messages run, so
        // the looper is idled before the latest dialog is fetched.
        row(rows, 0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the row to go", () -> rows.getAdapter().getItemCount() == 1);
        // The delete must reach the database as well as the adapter, so no record with newsId
        // n1002 may remain.
        assertNull(BaseApplication.getInstance().mDbManager.find(NewsFavoriteInfo.class,
                WhereBuilder.b("newsId", "=", "n1002")));
    }

    @Test
    public void noFavouritesShowsTheEmptyBoxUntilOneIsAdded() throws Exception {
        ActivityController<NewsFavoriteActivity> c = Robolectric.buildActivity(NewsFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsFavoriteActivity.class)).setup();
        View empty = c.get().findViewById(R.id.ll_nodatabox);
        waitFor("the empty box", () -> empty.getVisibility() == View.VISIBLE);
        // With no records, the list frame is GONE while the empty box is visible.
        assertEquals(View.GONE, c.get().findViewById(R.id.recycler_view_frame).getVisibility());

        // a news favourited elsewhere: back on the screen, the list replaces the empty box
        favourite("n1001", "第一条收藏");
        // Pausing and resuming runs the activity's resume path again. For the wait below to pass,
        // that path must reload from the database and pick up the record saved after the first
        // load.
        c.pause().resume();
        RecyclerView rows = c.get().findViewById(R.id.recycler_commentList);
        waitFor("the list", () -> rows.getAdapter().getItemCount() == 1 && empty.getVisibility() == View.GONE);
    }
}

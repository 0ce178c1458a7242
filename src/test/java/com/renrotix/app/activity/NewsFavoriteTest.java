package com.renrotix.app.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Old screen: the news favourites kept in the local database, listed and deleted. */
@RunWith(StandInTestRunner.class)
public class NewsFavoriteTest {

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void favourite(String newsId, String title) {
        NewsFavoriteInfo info = new NewsFavoriteInfo();
        info.setNewsId(newsId);
        info.setTitle(title);
        info.setLineType("1");
        info.setCreateTime("2026-12-01 10:00");
        BaseApplication.getInstance().mDbManager.save(info);
    }

    static String rowTitle(RecyclerView rows, int i) {
        View row = rows.getLayoutManager().findViewByPosition(i);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void listsFavouritesNewestFirstOpensOneAndDeletesAnother() throws Exception {
        favourite("n1001", "第一条收藏");
        favourite("n1002", "第二条收藏");
        ActivityController<NewsFavoriteActivity> c = Robolectric.buildActivity(NewsFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsFavoriteActivity.class)).setup();
        RecyclerView rows = c.get().findViewById(R.id.recycler_commentList);
        waitFor("the list", () -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("第二条收藏", rowTitle(rows, 0));
        assertEquals("收藏于:2026-12-01 10:00", ((TextView) rows.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.tv_favorite_time)).getText().toString());

        rows.getLayoutManager().findViewByPosition(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1001", detail.getExtras().getString("newsId"));

        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the row to go", () -> rows.getAdapter().getItemCount() == 1);
        assertNull(BaseApplication.getInstance().mDbManager.find(NewsFavoriteInfo.class,
                WhereBuilder.b("newsId", "=", "n1002")));
    }

    @Test
    public void noFavouritesShowsTheEmptyBox() throws Exception {
        ActivityController<NewsFavoriteActivity> c = Robolectric.buildActivity(NewsFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsFavoriteActivity.class)).setup();
        View empty = c.get().findViewById(R.id.ll_nodatabox);
        waitFor("the empty box", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, c.get().findViewById(R.id.recycler_view_frame).getVisibility());
    }
}

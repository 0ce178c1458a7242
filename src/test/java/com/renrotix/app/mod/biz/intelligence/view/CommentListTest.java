/*
 * Opens a news item's comment list through its route and checks the paging of comments and the
 * empty state. open() starts the route from a plain host activity and builds CommentListActivity
 * from the intent the route started. The tests then wait on the RecyclerView's item count as the
 * server's pages arrive, and read rows through NewsScreens helpers.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.renrotix.app.mod.biz.intelligence.view.NewsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comment list of a news item (route news_newsDetail_toComment). */
@RunWith(StandInTestRunner.class)
public class CommentListTest {

    static ActivityController<CommentListActivity> open(String newsId) {
        // The router needs an activity to start from; the screen it starts is taken from the
        // application's started-screen record and built as a real activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("commentType", 3);
        intent.putExtra("commentObjId", newsId);
        intent.putExtra("currNewsId", newsId);
        intent.putExtra("currNewsUrl", "");
        BizRouteMain.getInstance().shortLinkJumpPage(host, intent, "news_newsDetail_toComment");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommentListActivity.class, started).setup();
    }

    @Test
    public void commentsPageWithNicknames() {
        ActivityController<CommentListActivity> c = open("n1001");
        RecyclerView rows = c.get().findViewById(R.id.recycler_commentList);
        // a full page of 20 and the footer
        waitFor("page 1", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 21);
        String first = rowText(rows, 0);
        assertTrue(first, first.contains("第25条评论") && first.contains("价值投资者") && first.contains("12-16 14:10"));
        String second = rowText(rows, 1);
        assertTrue(second, second.contains("第24条评论") && second.contains("老股民"));
        assertEquals("25", ((TextView) c.get().findViewById(R.id.tv_commentCount_num)).getText().toString());

        scrollToEnd(rows);
        // 26 = all 25 comments plus the footer. The second page asks from start=20, and row 24,
        // the last comment, is the first one posted.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 26);
        assertTrue(requests("start=20") > 0);
        assertTrue(rowText(rows, 24).contains("第1条评论"));
        assertTrue(rowText(rows, 25).contains("没有更多数据了"));
    }

    @Test
    public void newsWithoutCommentsShowsTheEmptyBox() {
        ActivityController<CommentListActivity> c = open("n1040");
        // The request is awaited first, so the empty box is checked after the server has answered
        // and not before loading begins.
        waitFor("the answer", () -> requests("objId=n1040") > 0);
        View empty = c.get().findViewById(R.id.ll_nocommentbox);
        waitFor("the empty box", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("0", ((TextView) c.get().findViewById(R.id.tv_commentCount_num)).getText().toString());
    }
}

/*
 * Checks the pushed-news history screen, which fetches its list from the stub server and opens a
 * tapped item in NewsDetailActivity. After setup, the test waits for the three served items and
 * confirms that the first-page request was made exactly once. It then checks the title and time
 * text of the first and last rows and the newsId the middle row passes on.
 */
package com.renrotix.app.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.intelligence.view.NewsDetailActivity;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.activity.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Old screen: the history of pushed news, loaded from the stand-in and opened in the news detail. */
@RunWith(StandInTestRunner.class)
public class NewsPushHistoryTest {

    @Test
    public void listsPushesNewestFirstAndOpensOne() throws Exception {
        NewsPushHistoryActivity a = Robolectric.buildActivity(NewsPushHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsPushHistoryActivity.class)).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler_commentList);
        // The answer is handled off the main thread, so the wait keeps idling the looper until all
        // three items are in the adapter.
        waitFor("the pushes", () -> rows.getAdapter().getItemCount() == 3);
        // Exactly one logged request may match the query pn=1&pc=20, so the first page was not
        // fetched twice during setup.
        assertEquals(1, requests("/Api_tipsList.cc?pn=1&pc=20"));
        assertEquals("推送三：新股申购提示", text(row(rows, 0), R.id.tv_title));
        assertEquals("12-01 09:30", text(row(rows, 2), R.id.tv_time));

        // Row 1 is the middle push, and its detail intent must carry newsId n1002.
        row(rows, 1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1002", detail.getExtras().getString("newsId"));
    }
}

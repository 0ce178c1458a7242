/*
 * Opens a photo album through its route and checks what it shows from the stub server's NewsArea
 * data, then posts a comment. open builds the same extras a list would pass and returns the
 * PhotoDetailActivity the route started, and postComment fills and sends the comment popup. The
 * signed-in test expects the comment count to rise and the server to hold the text. The signed-out
 * test expects the login screen and no post request.
 */
package com.renrotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.user.view.login.LoginActivity;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.stubserver.NewsArea;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.activity.OldScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Old screen: a photo album (route news_newsList_toPicsDetail, fromtype 2) with its pages and comments. */
@RunWith(StandInTestRunner.class)
public class PhotoDetailTest {

    /**
     * shortLinkJumpPage needs a starting Activity, so a bare host activity is set up just to serve
     * as the origin of the route.
     */
    static PhotoDetailActivity open(String newsId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("newsId", newsId);
        b.putSerializable("fromtype", 2);
        b.putSerializable("isShow", true);
        intent.putExtras(b);
        BizRouteMain.getInstance().shortLinkJumpPage(host, intent, "news_newsList_toPicsDetail");
        // Under Robolectric the route's start only queues the intent, so the album activity is
        // built and set up from that intent by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoDetailActivity.class, started).setup().get();
    }

    static void postComment(PhotoDetailActivity a, String text) {
        a.findViewById(R.id.tv_tocomment).performClick();
        // The latest popup is fetched without idling the looper, so this relies on the comment
        // link showing its popup during performClick.
        PopupWindow win = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) win.getContentView().findViewById(R.id.et_comment)).setText(text);
        win.getContentView().findViewById(R.id.tv_btn_save).performClick();
    }

    @Test
    public void albumPagesAndAPostedComment() throws Exception {
        signIn();
        PhotoDetailActivity a = open("p2001");
        // tv_photoNumber reads "/3" once the album's three pages have loaded, and the title and
        // notes of the first page are then in place.
        waitFor("the album", () -> "/3".equals(text(a.getWindow().getDecorView(), R.id.tv_photoNumber)));
        assertEquals("港口夜景", text(a.getWindow().getDecorView(), R.id.tv_photoTitle));
        assertEquals("码头的灯火", text(a.getWindow().getDecorView(), R.id.tv_photo_notes));
        // The album starts with no comments on the stub server, so the count reads "0".
        waitFor("the comment count", () -> "0".equals(text(a.getWindow().getDecorView(), R.id.tv_commentCount)));

        ((ViewPager) a.findViewById(R.id.switcher)).setCurrentItem(2);
        // After the pager moves to item 2, tv_photoIndex reads "2" and the notes follow that page.
        waitFor("page 2", () -> "2".equals(text(a.getWindow().getDecorView(), R.id.tv_photoIndex)));
        assertEquals("集装箱吊装", text(a.getWindow().getDecorView(), R.id.tv_photo_notes));

        postComment(a, "夜景很美");
        // After posting, the count must rise to 1, and NewsArea must list the text among the
        // comments for p2001.
        waitFor("the posted comment", () -> "1".equals(text(a.getWindow().getDecorView(), R.id.tv_commentCount)));
        assertTrue(server().area(NewsArea.class).commentTexts("p2001").contains("夜景很美"));
    }

    @Test
    public void signedOutCommentOpensLogin() throws Exception {
        PhotoDetailActivity a = open("p2001");
        waitFor("the album", () -> "/3".equals(text(a.getWindow().getDecorView(), R.id.tv_photoNumber)));
        postComment(a, "夜景很美");
        // Without signIn, the save button opens LoginActivity, and no logged request may contain
        // /comment/post/.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, requests("/comment/post/"));
    }
}

/*
 * Drives the stock news detail screen from its route to a posted comment, against the shared stub
 * server. A session for uid 1001 is stored as the app's current user, and the route starts
 * NewsStockDetailActivity with a local asset page in its inner WebView. Firing onPageFinished by
 * hand triggers the news and comment requests. The favourite icon, the font-size popup and the
 * comment popup are then used in turn. Each is checked by the last URL loaded, the key-value
 * store, the preferences or the stub server's request log. The @After hook clears the current user
 * so later tests start signed out.
 */
package com.renrotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.NewsFavoriteInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.view.webview.CustomWebView;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.renrotix.app.activity.QuoteScreens.click;
import static com.renrotix.app.activity.QuoteScreens.openNext;
import static com.renrotix.app.activity.QuoteScreens.requests;
import static com.renrotix.app.activity.QuoteScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock news detail: the local page, its news and comments, font size and a new comment. */
@RunWith(StandInTestRunner.class)
public class NewsStockDetailActivityTest {

    @After
    public void signOut() {
        AppTools.setCurrUser("");
    }

    /**
     * Calls into the page are sent as javascript: URLs through the WebView, so the shadow's last
     * loaded URL shows the most recent call made to the page.
     */
    private static String lastUrl(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void stockNewsLoadsInLocalPageWithCommentsFontSizeAndPost() throws Exception {
        int uid = 1001;
        // openSession registers uid 1001 on the stub server and returns the token it will accept.
        // The JSON built below carries both values as the signed-in user.
        String token = StubServer.shared().state().openSession(uid);
        AppTools.setCurrUser("{\"uid\":" + uid + ",\"token\":\"" + token + "\"}");

        // as the recommendation list opens a stock news item (rid "stocknews")
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("newsId", "sn1");
        intent.putExtras(b);
        BizRouteMain.getInstance().shortLinkJumpPage(from, intent, "news_newsList_toStockNews");
        // openNext idles the looper and throws unless the last started intent targets
        // NewsStockDetailActivity.
        NewsStockDetailActivity a = openNext(NewsStockDetailActivity.class);
        WebView web = ((CustomWebView) a.findViewById(R.id.cwv_webview)).webview;
        String page = "file:///android_asset/h5/html/stock/news-detail.html?newsId=sn1";
        assertEquals(page, lastUrl(web));
        // The page is a file: URL into the app's assets, so the folder must hold files for that
        // URL to point at anything.
        assertTrue(RuntimeEnvironment.getApplication().getAssets().list("h5/html/stock").length > 0);

        // the page has loaded: the news and its comments are fetched, the comments handed to the page
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // The comments reach the page through a javascript: call containing this exec text, so
        // seeing it proves the comment list answer came back and was passed on.
        waitFor(() -> lastUrl(web).contains("WZWeb.exec('news.set.comments',jsonComment)"));
        assertTrue(requests().contains("GET /news/stock/get/?newsId=sn1"));
        // Each part of the comment list query is checked separately, so the order of parameters in
        // the logged request does not matter.
        assertTrue(requests().stream().anyMatch(r -> r.startsWith("GET /comment/list/?") && r.contains("objId=sn1") && r.contains("objType=3") && r.contains("pageNum=6")));

        // 收藏 shows its picture before the item is a favourite; a finger on it keeps the item
        ImageView favorite = a.findViewById(R.id.iv_favorite);
        assertNotNull(favorite.getDrawable());
        AppProcess.touch(favorite);
        // The favourite is found in the global key-value database under the key newsId=sn1.
        assertNotNull(IoKvdbMain.getInstance().getGlobalDb().getObject("newsId=sn1", NewsFavoriteInfo.class));

        // font size: the third step of the slider sets the page's size L and keeps it
        waitFor(() -> {
            a.findViewById(R.id.iv_fontSizeChange).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow font = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int width = a.getResources().getDisplayMetrics().widthPixels;
        long now = SystemClock.uptimeMillis();
        // The touch-up lands at five eighths of the screen width; for a 1080 px width that is x =
        // 675.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width * 5 / 8f, 10, 0);
        font.getContentView().findViewById(R.id.rl_sss).dispatchTouchEvent(up);
        // Idling runs the posted work that sends the font-size call to the page and saves the
        // preference.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:WZWeb.exec('news.set.fontSize','L')", lastUrl(web));
        // sp_fontSize holds the chosen step, here 3; the 0 passed in is the fallback when the key
        // is absent.
        assertEquals(3, SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "sp_fontSize", 0));
        font.dismiss();

        // a comment is written and sent for this news item
        click(a.findViewById(R.id.tv_tocomment));
        PopupWindow comment = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(comment.isShowing());
        ((EditText) comment.getContentView().findViewById(R.id.et_comment)).setText("看好远航科技");
        click(comment.getContentView().findViewById(R.id.tv_btn_save));
        // The post request must carry the news id, the signed-in uid 1001 as juid, and the
        // URL-encoded comment text in content.
        waitFor(() -> requests().stream().anyMatch(r -> r.startsWith("GET /comment/post/?") && r.contains("objId=sn1")
                && r.contains("juid=1001") && r.contains("content=%E7%9C%8B%E5%A5%BD")));
    }
}

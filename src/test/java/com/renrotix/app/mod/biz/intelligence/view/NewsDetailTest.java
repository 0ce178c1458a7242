/*
 * Drives the news detail screen under Robolectric against the shared stub server. Each test opens
 * the screen through the app's route, idles the main looper until the server's answers have
 * arrived, then taps views and checks both the screen and what the server recorded. The helpers
 * here work with those of NewsScreens. popupRoot reads whichever popup was shown last, so it is
 * called right after the tap that shows one. The signed-in user and the server's records outlive a
 * test, so tearDown signs out and the real-name test restores its flag in a finally block.
 */
package com.renrotix.app.mod.biz.intelligence.view;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.view.pw.member.tips.PW_MemberCollection;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static com.renrotix.app.mod.biz.intelligence.view.NewsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news detail screen, its collect button, comment popup and operate menu. */
@RunWith(StandInTestRunner.class)
public class NewsDetailTest {

    @After
    public void tearDown() {
        // Clears the cookie handler and the current user, so a test that signed in leaves no
        // session for the next one.
        signOut();
    }

    /** Opens the detail of newsId the way the news list does (route news_newsList_toNewsDetail). */
    static ActivityController<NewsDetailActivity> openDetail(String newsId) {
        // A plain host activity is needed only as the context the route starts from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        intent.putExtra("newsId", newsId);
        intent.putExtra("isShow", true);
        BizRouteMain.getInstance().shortLinkJumpPage(host, intent, "news_newsList_toNewsDetail");
        // Robolectric records an activity start instead of launching it, so the intent is taken
        // from the queue (which also removes it) and the screen is built by hand from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, started).setup();
        // Runs the tasks that setup posted, so the first requests have been sent before the caller
        // waits on them.
        idle();
        return c;
    }

    static MyAppX5WebView web(Activity a) {
        return ((CustomWebView) a.findViewById(R.id.cwv_webview)).webview;
    }

    /** Waits for the app to load a script into the page starting with prefix; returns it. */
    static String waitScript(MyAppX5WebView web, String prefix) {
        // A one-element array lets the lambda hand back the matching script, since a lambda can
        // only capture effectively final locals.
        String[] found = new String[1];
        waitFor("a script " + prefix, () -> {
            String last = shadowOf(web).getLastLoadedUrl();
            if (last != null && last.startsWith(prefix)) {
                found[0] = last;
                return true;
            }
            return false;
        });
        // waitFor throws on timeout, so a returned value is always the loaded script that starts
        // with prefix.
        return found[0];
    }

    /**
     * The page the detail loads: the bundled detail.html on the X5 core, else the remote detail page
     * (NewsDetailActivity.initView). The X5 stand-in reports no X5 core, as without the engine.
     */
    static String pageOf(String newsId) {
        // Built verbatim by appending the id, so pageOf("n1001") gives the same string with
        // "newsId=n1001" at its end, which is compared with the web view's last loaded URL.
        return "https://app-host.example//webview/v2/news/detail/?newsId=" + newsId;
    }

    @Test
    public void detailLoadsThePageWithTheNewsAndCommentCount() throws Exception {
        ActivityController<NewsDetailActivity> c = openDetail("n1001");
        NewsDetailActivity a = c.get();
        MyAppX5WebView web = web(a);
        assertEquals(pageOf("n1001"), shadowOf(web).getLastLoadedUrl());
        TextView count = a.findViewById(R.id.tv_commentCount_num);
        // The count is filled in from the server's answer after setup returns, so it has to be
        // polled; "25" is the count the server gives for n1001.
        waitFor("the comment count", () -> "25".contentEquals(count.getText()));
        assertTrue(requests("/news/get/?newsId=n1001") > 0);

        // the page asks for its news through the bridge
        ((MyWebview.JsBridge) shadowOf(web).getJavascriptInterface(MyWebview.JS_NAME)).exec("api.send",
                "{\"host\":\"" + server().baseUrl() + "\",\"path\":\"/news/get/\",\"query\":{\"newsId\":\"n1001\"}}");
        // The app answers the bridge call by loading a javascript: URL that passes the reply to
        // the page.
        String reply = waitScript(web, "javascript:WZWeb.exec('api.success',");
        // The reply must carry seeded texts of n1001's news, which shows that the server's body
        // was passed through rather than just a success marker.
        assertTrue(reply, reply.contains("央行公开市场操作（1）") && reply.contains("示例财经"));

        // font size: operate menu → 调整字体 → the largest size
        tap(a.findViewById(R.id.iv_share));
        clickText(popupRoot(), "调整字体");
        View sizes = popupRoot().findViewById(R.id.rl_sss);
        int width = a.getResources().getDisplayMetrics().widthPixels;
        long t = SystemClock.uptimeMillis();
        // A single ACTION_UP 20 pixels from the right edge of the screen width picks the last,
        // largest size on the size bar.
        sizes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, width - 20, 10, 0));
        String push = waitScript(web, "javascript:WZAppMQ.push(");
        assertTrue(push, push.contains("webview.setFontSize") && push.contains("\"XL\""));
        // The chosen size is also stored in preferences, where getParam falls back to 0 when
        // nothing is stored; the largest size is stored as 4.
        assertEquals(4, SharedPreferencesUtils.getParam(a, "sp_fontSize", 0));
    }

    @Test
    public void detailOpensFromALinkAndClosesWithoutNewsId() {
        // a link in a page or a push: the app's long link of the detail route
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The long link carries the newsId in its query rather than as an intent extra.
        BizRouteMain.getInstance().longLinkJumpPage(host, "renrotix.app://native/news/news_newsList_toNewsDetail?newsId=n1002", false);
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), link.getComponent().getClassName());
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, link).setup();
        assertEquals(pageOf("n1002"), shadowOf(web(c.get())).getLastLoadedUrl());

        // No newsId extra at all: the screen is expected to finish itself during setup.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        ActivityController<NewsDetailActivity> empty = Robolectric.buildActivity(NewsDetailActivity.class, none).setup();
        assertTrue(empty.get().isFinishing());
    }

    @Test
    public void collectTapAddsThenRemoves() {
        int uid = signIn();
        ActivityController<NewsDetailActivity> c = openDetail("n1003");
        ImageView favorite = c.get().findViewById(R.id.iv_favorite);
        // Waits for both the check request and the unfilled icon, so the first tap acts on a
        // settled state rather than racing the check's answer.
        waitFor("the collect state", () -> requests("/news/collection/check/?newsId=n1003") > 0 && icon(favorite) == R.drawable.favorite);

        tap(favorite);
        waitFor("the collect", () -> icon(favorite) == R.drawable.favorited);
        // The server's own collection list for the user is checked, not just the icon.
        assertTrue(area().collectionOf(uid).contains("n1003"));

        tap(favorite);
        waitFor("the removal", () -> icon(favorite) == R.drawable.favorite);
        assertFalse(area().collectionOf(uid).contains("n1003"));
    }

    @Test
    public void collectShowsCollectedAndAsksStrangersToLogIn() {
        int uid = signIn();
        // collected earlier: the check answers 10343
        ActivityController<NewsDetailActivity> first = openDetail("n1005");
        ImageView fav = first.get().findViewById(R.id.iv_favorite);
        waitFor("the collect state", () -> requests("/news/collection/check/?newsId=n1005") > 0);
        tap(fav);
        waitFor("the collect", () -> area().collectionOf(uid).contains("n1005"));
        // The first screen is taken down before the same news is opened again, so the collected
        // icon can only come from the new screen's check request.
        first.pause().stop().destroy();
        ActivityController<NewsDetailActivity> again = openDetail("n1005");
        ImageView favorite = again.get().findViewById(R.id.iv_favorite);
        waitFor("the collected state", () -> icon(favorite) == R.drawable.favorited);

        // not signed in: the login screen
        signOut();
        ActivityController<NewsDetailActivity> stranger = openDetail("n1006");
        tap(stranger.get().findViewById(R.id.iv_favorite));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renrotix.app.mod.biz.user.view.login.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void commentPostsAndShowsInTheList() {
        signIn();
        ActivityController<NewsDetailActivity> c = openDetail("n1002");
        NewsDetailActivity a = c.get();
        TextView count = a.findViewById(R.id.tv_commentCount_num);
        // n1002 starts with one comment; after the post the count must reach 2.
        waitFor("the news", () -> "1".contentEquals(count.getText()) && requests("/news/collection/check/?newsId=n1002") > 0);

        tap(a.findViewById(R.id.tv_tocomment));
        View popup = popupRoot();
        ((TextView) popup.findViewById(R.id.et_comment)).setText("看好后市");
        tap(popup.findViewById(R.id.tv_btn_save));
        waitFor("the comment", () -> area().commentTexts("n1002").contains("看好后市"));
        waitFor("the new count", () -> "2".contentEquals(count.getText()));

        // the comment list shows it first, with the writer's nickname
        tap(a.findViewById(R.id.iv_commentCount));
        // Tapping the comment-count icon starts the comment list, which is again built by hand
        // from the recorded intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CommentListActivity> list = Robolectric.buildActivity(CommentListActivity.class, next).setup();
        androidx.recyclerview.widget.RecyclerView rows = list.get().findViewById(R.id.recycler_commentList);
        // Waits for two items, then reads row 0, where the new comment must appear along with the
        // writer's nickname.
        waitFor("the comment list", () -> rows.getAdapter().getItemCount() == 2);
        String first = rowText(rows, 0);
        assertTrue(first, first.contains("看好后市") && first.contains("演示用户"));
    }

    @Test
    public void commentRefusesEmptyTextAndLeadsUnverifiedUsersToRealName() {
        int uid = signIn();
        ActivityController<NewsDetailActivity> c = openDetail("n1004");
        NewsDetailActivity a = c.get();
        waitFor("the news", () -> requests("/news/collection/check/?newsId=n1004") > 0);
        tap(a.findViewById(R.id.tv_tocomment));
        View popup = popupRoot();
        // Posts are counted before the tap, so the equality check below shows that empty text
        // sends no request at all.
        int posts = requests("/comment/post/");
        tap(popup.findViewById(R.id.tv_btn_save));
        assertEquals(posts, requests("/comment/post/"));

        // Changed on the shared server, hence the finally block that sets it back even when an
        // assertion fails.
        area().setRealNameVerified(uid, false);
        try {
            ((TextView) popup.findViewById(R.id.et_comment)).setText("求实名");
            tap(popup.findViewById(R.id.tv_btn_save));
            // A post request goes out and the server refuses it; only then is the real-name page
            // started.
            waitFor("the refusal", () -> requests("/comment/post/") > posts);
            Intent[] next = new Intent[1];
            // Assigns inside the condition so that the intent found by the polling can be used
            // after it ends.
            waitFor("the real-name page", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            // The intent's extras are the failure message, so a wrong URL shows everything the
            // intent carried.
            assertTrue(String.valueOf(next[0].getExtras()), next[0].getStringExtra("url").endsWith("/webview/v2/user/realname/"));
            assertFalse(area().commentTexts("n1004").contains("求实名"));
        } finally {
            area().setRealNameVerified(uid, true);
        }
    }

    @Test
    public void shareMenuCopiesTheShareUrl() {
        ActivityController<NewsDetailActivity> c = openDetail("n1008");
        NewsDetailActivity a = c.get();
        // The share URL is made in the background; both the request and its rid for this news must
        // have reached the server before the menu is used.
        waitFor("the share url", () -> requests("/share/makeurl/") > 0 && requests("rid=n1008") > 0);
        tap(a.findViewById(R.id.iv_share));
        clickText(popupRoot(), "复制链接");
        idle();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = String.valueOf(clip.getPrimaryClip().getItemAt(0).getText());
        // copy link takes the page's own http address, else the share URL (PWOperateManager.doShare)
        assertEquals(pageOf("n1008"), copied);
        // The server must have made the share for the detail URL with this newsId appended.
        assertTrue(area().shares().containsValue(com.renrotix.app.base.AppConstants.NEWS_DETAIL_URL + "?newsId=n1008"));
    }

    /**
     * Searches every RecyclerView under root row by row, since rows that are off screen have no
     * views for findText to find; other view groups are searched recursively, and null means no
     * list shows the text.
     */
    private static View findInLists(View root, String text) {
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                // Scrolling only asks for a layout, so measuring and laying out at the list's
                // current size makes the holder for row i exist and be bound before it is looked
                // up.
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                // Can still be null if row i did not get a holder; that row is then skipped.
                androidx.recyclerview.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                View v = h == null ? null : findText(h.itemView, text);
                if (v != null) {
                    return v;
                }
            }
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = findInLists(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static int icon(ImageView v) {
        // Gives 0 for an empty ImageView, else the drawable resource it was inflated from, so
        // tests can compare it with R.drawable ids.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The content of the popup window shown last. */
    static View popupRoot() {
        // Robolectric keeps the last popup even after it is dismissed, hence the isShowing check.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pw == null || !pw.isShowing()) {
            throw new AssertionError("no popup shown");
        }
        // laid out as the window manager lays out a shown window
        View root = pw.getContentView().getRootView();
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        // Exact screen width and at most the screen height, then placed at the origin, so the
        // popup's views have sizes and positions before they are found and clicked.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // Returns the content view, not the root that was laid out, so lookups start from the
        // popup's own layout.
        return pw.getContentView();
    }

    /** Clicks the view showing text (or its nearest clickable parent). */
    static void clickText(View root, String text) {
        // A direct match on exact text is tried first, then rows of lists that have to be scrolled
        // to.
        View v = findText(root, text);
        if (v == null) {
            // a row of a horizontal list further on: scrolled into view
            v = findInLists(root, text);
        }
        if (v == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs to the nearest parent with a click listener; if none has one, the loop stops at
        // the top view, whose parent is not a View, and that view is tapped.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The collection tip shows when the detail first gets the focus, and only the first time. */
    @Test
    public void collectionTipShowsOnTheFirstDetailOnly() {
        ActivityController<NewsDetailActivity> c = openDetail("n1004");
        // The tip is shown on gaining window focus, which setup alone does not report.
        c.windowFocusChanged(true);
        idle();
        android.widget.PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // instanceof also fails on null, so this covers the case where no popup was shown.
        assertTrue(tip instanceof PW_MemberCollection && tip.isShowing());
        tip.dismiss();
        ActivityController<NewsDetailActivity> next = openDetail("n1005");
        next.windowFocusChanged(true);
        idle();
        // The latest popup is still the dismissed tip, so the second detail screen showed no new
        // popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == tip);
    }
}

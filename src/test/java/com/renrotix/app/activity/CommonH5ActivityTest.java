/*
 * Drives CommonH5Activity through H5Page, which opens it by the app's route and plays the page's
 * side of the JS bridge. Each test then checks how the activity responds: the nav bar's look and
 * buttons, popup menus, the fast-navigation float, a home-screen shortcut broadcast, a confirmed
 * share that posts to the stub server, the error dialog, and the show, hide and state scripts
 * pushed into the webview. Each test opens its own page. Popups are read back as the application
 * shadow's latest popup window, dialogs from ShadowDialog, and requests from StubServer's recorded
 * list. Many taps are preceded by AppProcess.pastDoubleTapGuard().
 */
package com.renrotix.app.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.AppProcess;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.renrotix.app.view.pw.operate.pw_operate_custom.PW_OperateCustom;
import com.renrotix.app.util.ShortcutUtils;
import com.renrotix.app.view.pw.member.tips.PW_MemberShare;
import com.renrotix.app.view.navbar.NavBar;
import com.renrotix.app.view.navbar.event.NavActionEnum;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser itself: page, nav bar, menus, float, shortcuts, chat-room share and its pushes to the page. */
@RunWith(StandInTestRunner.class)
public class CommonH5ActivityTest {

    /**
     * Every test and openCustomMenu use this to reach the page's nav bar, whose buttons are then
     * fetched by NavActionEnum.
     */
    private static NavBar nav(H5Page page) {
        return (NavBar) page.activity.findViewById(R.id.nb);
    }

    @Test
    public void opensUrlWithNavBarAndTitle() throws Exception {
        // Built on the shared StubServer's base URL.
        String url = StubServer.shared().baseUrl() + "/webview/v2/help/";
        H5Page page = H5Page.open(url, "帮助中心");
        // The check only requires the loaded URL to begin with the requested one, so anything the
        // activity appends does not fail it. The failure message shows the loaded value.
        String loaded = shadowOf(page.web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url));
        NavBar nb = nav(page);
        assertEquals("帮助中心", nb.getNavTitle().getText().toString());
        // The cast expects the nav bar background to be a ColorDrawable and fails the test for any
        // other drawable.
        assertEquals(0xffde3031, ((ColorDrawable) nb.getBackground()).getColor());
        assertNotNull(nb.getNavItem(NavActionEnum.BACK));
    }

    @Test
    public void backAndCloseLeaveThePage() {
        H5Page page = H5Page.open("https://app.example/webview/v2/a/");
        // Each button gets its own page, so the CLOSE check does not start from an activity that
        // is already finishing.
        nav(page).getNavItem(NavActionEnum.BACK).performClick();
        assertTrue(page.activity.isFinishing());
        H5Page other = H5Page.open("https://app.example/webview/v2/b/");
        nav(other).getNavItem(NavActionEnum.CLOSE).performClick();
        assertTrue(other.activity.isFinishing());
    }

    @Test
    public void shareButtonOpensTheOperateMenu() {
        H5Page page = H5Page.open("https://app.example/webview/v2/a/");
        // The share item is looked up only after the page reports loaded.
        page.loaded();
        TextView share = nav(page).getNavItem(NavActionEnum.SHARE);
        assertNotNull(share);
        share.performClick();
        // Runs posted work so the popup is shown before it is read back.
        H5Page.idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        // findText measures and lays out the content 1080 wide before searching. The expected
        // label spans two lines. On failure the message lists every text found.
        assertTrue(H5Page.texts(pw.getContentView()), H5Page.findText(pw.getContentView(), "分享到\n微信好友"));
    }

    @Test
    public void fastNavigationFloatOpensTheNavigation() {
        H5Page page = H5Page.open("https://app.example/webview/v2/a/");
        // Sent as a bridge call and awaited, so the float is visible before the view is checked.
        page.callAndWait("navigation.show", "{\"show\":1}");
        View fast = page.activity.findViewById(R.id.ll_fast_navigation);
        assertEquals(View.VISIBLE, fast.getVisibility());
        fast.performClick();
        H5Page.idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pw);
        assertTrue(pw.isShowing());
    }

    @Test
    public void configuredPageGetsAHomeScreenShortcut() {
        // Grants the launcher permission to the application before the page loads, because the
        // shortcut broadcast is read right after loading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT");
        // Only the path prefix is checked on the page the shortcut reopens, so the query string
        // does not have to survive.
        H5Page page = H5Page.open("https://app.example/webview/v2/game/kline/?from=list");
        page.loaded();
        Intent add = null;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // If several add-shortcut broadcasts were sent, the last one is kept.
        for (Intent i : sent) {
            if (ShortcutUtils.ACTION_ADD_SHORTCUT.equals(i.getAction())) {
                add = i;
            }
        }
        assertNotNull(add);
        assertEquals("K线训练营", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // Starting the shortcut's launch intent shows that it reopens CommonH5Activity on the same
        // page.
        Intent launch = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(CommonH5Activity.class.getName(), launch.getComponent().getClassName());
        // the shortcut opens the page
        H5Page fromHome = H5Page.start(launch);
        assertTrue(shadowOf(fromHome.web).getLastLoadedUrl().startsWith("https://app.example/webview/v2/game/kline/"));
    }

    @Test
    public void chatRoomSharePostsToTheRoom() throws Exception {
        H5Page page = H5Page.open("https://app.example/room/");
        // Opens a session for user 1001 in the stub server's state. Its token reaches the page
        // through webLogin.success, so the later post is made as that user.
        String token = StubServer.shared().state().openSession(1001);
        page.pub("webLogin.success", "{\"token\":\"" + token + "\",\"uid\":1001}");
        // The room URL, roomId 12, place room and the share text go into an app-scheme link.
        // Values with Chinese text or a nested URL are URL-encoded in UTF-8 so they survive as
        // query parameters.
        String link = "renrotix.app://native/news/news_newsList_toAdvertisement?url=" + URLEncoder.encode("https://app.example/room/", "UTF-8")
                + "&roomId=12&place=room&share=" + URLEncoder.encode("今日涨停复盘 https://app.example/s/9", "UTF-8");
        // location.go routes the link, which starts another CommonH5Activity. That started intent
        // is then run to get the room page.
        page.exec("location.go", "{\"url\":\"" + link + "\"}");
        H5Page room = H5Page.start(H5Page.nextStarted());
        // The confirmation dialog, recognised by its question text.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(H5Page.texts(ask.getWindow().getDecorView()).contains("确认分享吗"));
        // the user reads the question before tapping
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_confirm).performClick();
        // Polls up to 300 times at 50 ms for the post to reach the stub server. The request line
        // must carry roomId, place and a msgText parameter.
        String post = H5Page.waitRequest("GET /room/public/post/");
        assertNotNull(post);
        assertTrue(post, post.contains("roomId=12") && post.contains("place=room") && post.contains("msgText="));
        // Posting leaves the room page open.
        assertTrue(!room.activity.isFinishing());
    }

    @Test
    public void aPageThatFailsOffersTheWebErrorDialogWhoseRefreshReloads() throws Exception {
        final String url = "https://app.example/webview/v2/gone/";
        H5Page page = H5Page.open(url);
        // the engine reports the server's 404 for the page itself
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // Calls the activity's WebViewClient directly with a 404 response that has a null body
        // stream.
        shadowOf(page.web).getWebViewClient().onReceivedHttpError(page.web, request,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        H5Page.idle();
        // After the error the message view shows the network-failure text, and tapping it opens
        // the error dialog.
        TextView msg = page.activity.findViewById(R.id.tv_msg);
        assertEquals("网络连接失败，请检查网络！", msg.getText().toString());

        // Each tap below is preceded by the guard helper so taps in quick succession are not
        // dropped.
        AppProcess.pastDoubleTapGuard();
        msg.performClick();
        H5Page.idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Reload count taken before the refresh, so exactly one more is expected after the tap.
        int reloads = shadowOf(page.web).getReloadInvocations();
        AppProcess.pastDoubleTapGuard();
        error.findViewById(R.id.tv_flash).performClick();
        // 50 ms of looper time lets the dismiss and reload run. The message then shows the loading
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(!error.isShowing());
        assertEquals("数据加载中...", msg.getText().toString());
        assertEquals(reloads + 1, shadowOf(page.web).getReloadInvocations());
    }

    /** A room page that finishes loading while in front shows the share tip. */
    @Test
    public void roomPageLoadedInFrontShowsTheShareTip() {
        H5Page page = H5Page.open("https://app.example/room/");
        // loaded before the window has the focus: no tip
        page.loaded();
        // Only the type is checked here, so another popup or none may be the latest.
        assertTrue(!(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof PW_MemberShare));
        // Gives the window focus, then reports a second load. This time the latest popup must be a
        // showing PW_MemberShare.
        page.controller.windowFocusChanged(true);
        page.loaded();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip instanceof PW_MemberShare && tip.isShowing());
    }

    @Test
    public void pageHearsShowAndHide() {
        H5Page page = H5Page.open("https://app.example/webview/v2/a/");
        // loaded clears the collected scripts, so webview.show must come from this load.
        page.loaded();
        assertNotNull(page.waitScript("webview.show"));
        // A no-op command that clears the scripts and marks the current last-loaded URL as seen.
        // webview.hide must then be a script loaded after it.
        page.exec("none", "{}");
        page.controller.pause();
        assertNotNull(page.waitScript("webview.hide"));
    }

    @Test
    public void oneMinuteListHearsItIsNoLongerVisible() {
        // The same pause sequence as above, on the oneminute list page, followed by stop and
        // destroy.
        H5Page page = H5Page.open("https://app.example/oneminute/list/");
        page.exec("none", "{}");
        page.controller.pause();
        page.waitScript("webview.hide");
        page.controller.stop().destroy();
        // Read without waiting, right after destroy. The setState push must carry visible 0.
        String push = page.scriptNow("webview.setState");
        assertNotNull(push);
        assertTrue(push, push.contains("\"visible\":0"));
    }

    /**
     * The page's own share menu (webview.bottomSheets.show, mode 1) replaces the default one: the
     * share button opens it; 复制 and 短信 share the page itself, 微信 shares what its actionQuery
     * names, 奖项设置 opens the reward page; each tap closes the menu.
     */
    @Test
    public void customMenuItemsShareAsThePageAsked() throws Exception {
        H5Page page = H5Page.open("https://app.example/webview/v2/a/");
        page.loaded();
        // mode 1 with two button rows: copy and sms with empty actionQuery, then wx whose
        // actionQuery names plat, type, url and title.
        String query = "{\"mode\":1,\"buttons\":[[{\"iconName\":\"copy\",\"text\":\"复制\",\"actionQuery\":{}},"
                + "{\"iconName\":\"sms\",\"text\":\"短信\",\"actionQuery\":{}}],"
                + "[{\"iconName\":\"wx\",\"text\":\"微信\",\"actionQuery\":{\"plat\":\"wx\",\"type\":0,"
                + "\"url\":\"https://app.example/promo\",\"title\":\"活动\"}}]]}";
        // The bridge reply to the menu call must carry errorCode 0.
        assertEquals(0, page.callAndWait("webview.bottomSheets.show", query).getIntValue("errorCode"));
        String url = "https://app.example/webview/v2/a/";

        tapCustomItem(page, "复制");
        ClipboardManager cm = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the page URL exactly, with nothing added.
        assertEquals(url, String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));

        // Cleared so nextStarted returns the SMS intent rather than an activity started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapCustomItem(page, "短信");
        Intent sms = H5Page.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The body only has to end with the page URL, which allows text before it.
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith(url));

        tapCustomItem(page, "微信");
        // the share handed to the (absent) WeChat carries the page's title, kept for the share reward
        assertEquals("活动", MemberConstants.shareSuccessTitle);
        assertTrue(!page.activity.isFinishing());

        // The menu is reopened here because each tapped item closes it.
        PopupWindow menu = openCustomMenu(page);
        AppProcess.pastDoubleTapGuard();
        menu.getContentView().findViewById(R.id.tv_share_set).performClick();
        Intent reward = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), reward.getComponent().getClassName());
        // The reward entry opens another CommonH5Activity with AppConstants.BBS_REWARD_URL as its
        // url extra.
        assertEquals(AppConstants.BBS_REWARD_URL, reward.getStringExtra("url"));
        assertTrue(!menu.isShowing());

        // the highlighted 贡献值 only answers with a toast; 取消 closes the menu
        menu = openCustomMenu(page);
        TextView dec = menu.getContentView().findViewById(R.id.tv_share_dec);
        ((Spanned) dec.getText()).getSpans(0, dec.length(), ClickableSpan.class)[0].onClick(dec);
        assertEquals("点击了", ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isShowing());
        AppProcess.pastDoubleTapGuard();
        menu.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(!menu.isShowing());
    }

    /**
     * Pushes the page URL onto the webview shadow's history and taps share past the double-tap
     * guard. It returns the menu and fails unless the latest popup is a showing PW_OperateCustom.
     */
    private static PopupWindow openCustomMenu(H5Page page) throws InterruptedException {
        // the page shown, as a webview reports it after the scripts the last menu ran
        shadowOf(page.web).pushEntryToHistory("https://app.example/webview/v2/a/");
        AppProcess.pastDoubleTapGuard();
        nav(page).getNavItem(NavActionEnum.SHARE).performClick();
        H5Page.idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw instanceof PW_OperateCustom && pw.isShowing());
        return pw;
    }

    /** Opens the page's menu with the share button and taps the item showing label; the menu closes. */
    private static void tapCustomItem(H5Page page, String label) throws InterruptedException {
        PopupWindow pw = openCustomMenu(page);
        View item = null;
        // Searches rv_operate1 and then rv_operate2, stopping at the first child that shows label.
        for (int id : new int[]{R.id.rv_operate1, R.id.rv_operate2}) {
            RecyclerView row = pw.getContentView().findViewById(id);
            // Only attached children can be clicked, so each adapter position is scrolled to and
            // the row's current children are searched until item is found.
            for (int i = 0; item == null && i < row.getAdapter().getItemCount(); i++) {
                // scrolled into sight as the user swipes the row
                row.scrollToPosition(i);
                H5Page.idle();
                for (int c = 0; item == null && c < row.getChildCount(); c++) {
                    if (H5Page.findTextView(row.getChildAt(c), label) != null) {
                        // The click target is the child's ll_item view, not the matched TextView.
                        item = row.getChildAt(c).findViewById(R.id.ll_item);
                    }
                }
            }
        }
        // On failure the message lists the menu's texts.
        assertNotNull(label + " in " + H5Page.texts(pw.getContentView()), item);
        AppProcess.pastDoubleTapGuard();
        item.performClick();
        H5Page.idle();
        // Each item tap must close the menu. The label is used as the failure message.
        assertTrue(label, !pw.isShowing());
    }
}

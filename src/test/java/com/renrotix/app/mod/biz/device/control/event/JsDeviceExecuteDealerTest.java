/*
 * Tests the commands a web page sends through the bridge of an opened CommonH5Activity. Commands
 * go through exec and give no reply, so each test checks what they leave behind: the latest popup
 * window, the nav bar, the next started intent, a static field, the collector's log file or a
 * script pushed back to the page. Tests that reach the server use StubServer's shared state for
 * sessions and its base URL.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.view.navbar.NavBar;
import com.renrotix.stubserver.StandInTestRunner;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LogStore;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's commands (JsDeviceExecuteDealer), sent through the bridge of an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDeviceExecuteDealerTest {

    private static H5Page page() {
        return H5Page.open("https://app.example/webview/v2/exec/");
    }

    private static PopupWindow popup() {
        // Pending work runs before the latest popup is read, since the popup is shown
        // asynchronously.
        H5Page.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void showPopupButtons() {
        H5Page page = page();
        page.exec("webview.showPopupButtons", "{}");
        PopupWindow pw = popup();
        assertNotNull(pw);
        assertTrue(pw.isShowing());
    }

    @Test
    public void setPopupButtons() {
        H5Page page = page();
        // setPopupButtons takes a JSON array of buttons, and showPopupButtons then shows them.
        page.exec("webview.setPopupButtons", "[{\"text\":\"举报\",\"action\":\"report\"}]");
        page.exec("webview.showPopupButtons", "{}");
        PopupWindow pw = popup();
        assertTrue(pw.isShowing());
        // On failure, the message lists every text found in the popup.
        assertTrue(H5Page.texts(pw.getContentView()), H5Page.findText(pw.getContentView(), "举报"));
    }

    @Test
    public void setAttributeOrientation() {
        H5Page page = page();
        // The orientation value "2" leads to a landscape requested orientation.
        page.exec("webview.setAttribute", "{\"name\":\"orientation\",\"data\":{\"current\":\"2\"}}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
    }

    @Test
    public void setTitle() {
        H5Page page = page();
        page.exec("topNav.setTitle", "{\"title\":\"我的勋章\"}");
        assertEquals("我的勋章", ((NavBar) page.activity.findViewById(R.id.nb)).getNavTitle().getText().toString());
    }

    @Test
    public void setBgColorAndStatusBarColor() {
        H5Page page = page();
        NavBar nb = (NavBar) page.activity.findViewById(R.id.nb);
        page.exec("topNav.setBgColor", "{\"color\":\"#5097ff\"}");
        // The six-digit color gains a full alpha of 0xff.
        assertEquals(0xff5097ff, ((ColorDrawable) nb.getBackground()).getColor());
        page.exec("statusBar.setColor", "{\"color\":\"#123456\"}");
        // The status bar color also repaints the nav bar's background.
        assertEquals(0xff123456, ((ColorDrawable) nb.getBackground()).getColor());
    }

    @Test
    public void setRightButtonAndItsAction() {
        H5Page page = page();
        page.exec("topNav.setRightButton", "{\"type\":\"text\",\"items\":[{\"text\":\"全部已读\",\"action\":\"readAll\",\"event\":\"click\"}]}");
        TextView right = H5Page.findTextView(page.activity.findViewById(R.id.nb), "全部已读");
        assertNotNull(right);
        right.performClick();
        // Tapping the right button pushes a do.action script to the page carrying the button's
        // action name.
        String push = page.waitScript("do.action");
        assertNotNull(push);
        assertTrue(push, push.contains("readAll"));
    }

    @Test
    public void logsGoToTheCollector() {
        H5Page page = page();
        page.exec("log.warn", "{\"message\":\"page warn 71\"}");
        page.exec("log.error", "{\"message\":\"page error 72\"}");
        page.exec("log.info", "{\"message\":\"page info 73\"}");
        // the collector keeps them in its debug log until it uploads
        File debug = new File(BizCollectMain.getInstance().pServApi.getLogRootPath(), LogStore.getInstance().LogFileDebug);
        // The file is read again on each poll; an IOException before the file exists counts as not
        // yet written.
        assertTrue(H5Page.waitFor(() -> {
            try {
                String text = new String(Files.readAllBytes(debug.toPath()), StandardCharsets.UTF_8);
                return text.contains("page warn 71") && text.contains("page error 72") && text.contains("page info 73");
            } catch (IOException e) {
                return false;
            }
        }));
    }

    @Test
    public void loginOpensLoginAndKeepsRedirect() {
        H5Page page = page();
        page.exec("user.login", "{\"redirectUrl\":\"https://app.example/webview/v2/mine/\"}");
        Intent next = H5Page.nextStarted();
        assertEquals("com.renrotix.app.mod.biz.user.view.login.LoginActivity", next.getComponent().getClassName());
        // The redirect URL is kept in a static field of NetWorkH5Utils while the login screen is
        // open.
        assertEquals("https://app.example/webview/v2/mine/", NetWorkH5Utils.redirectUrl);
    }

    @Test
    public void registerOpensRegister() {
        H5Page page = page();
        page.exec("user.register", "{\"redirectUrl\":\"https://app.example/webview/v2/mine/\"}");
        Intent next = H5Page.nextStarted();
        assertEquals("com.renrotix.app.mod.biz.user.view.register.RegisterActivity", next.getComponent().getClassName());
    }

    @Test
    public void reportView() {
        H5Page page = page();
        page.exec("news.stock.report.view", "{\"entityId\":\"778\"}");
        Intent next = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        // The report page's address is built from the entityId, and its title is fixed.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/h5/html/finance/yanbao-detail.html?entityId=778"));
        assertEquals("研报详情", next.getStringExtra("title"));
    }

    @Test
    public void noticeView() {
        H5Page page = page();
        page.exec("news.stock.notice.view", "{\"entityId\":\"91\"}");
        Intent next = H5Page.nextStarted();
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("/h5/html/finance/gonggao-detail.html?entityId=91"));
        assertEquals("公告详情", next.getStringExtra("title"));
    }

    @Test
    public void locationGo() throws Exception {
        H5Page page = page();
        String target = "https://app.example/webview/v2/other/";
        // The target goes URL-encoded inside the app's universal link, and the app decodes it back
        // into the opened page's url extra.
        page.exec("location.go", "{\"url\":\"renrotix.app://universal/h5?url=" + URLEncoder.encode(target, "UTF-8") + "\"}");
        Intent next = H5Page.nextStarted();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(target, next.getStringExtra("url"));
    }

    @Test
    public void commentsMore() {
        H5Page page = page();
        page.exec("news.comments.more", "{\"objType\":2,\"objId\":\"5521\"}");
        Intent next = H5Page.nextStarted();
        assertEquals("com.renrotix.app.mod.biz.intelligence.view.CommentListActivity", next.getComponent().getClassName());
        // objType and objId become the comment list's commentType and commentObjId extras.
        assertEquals(2, next.getIntExtra("commentType", 0));
        assertEquals("5521", next.getStringExtra("commentObjId"));
    }

    @Test
    public void appShareOpensTheShareMenu() {
        H5Page page = page();
        // Sharing opens the share menu as a popup, even with an empty image.
        page.exec("app.share", "{\"url\":\"https://app.example/s/1\",\"title\":\"分享标题\",\"detail\":\"d\",\"img\":\"\"}");
        PopupWindow pw = popup();
        assertNotNull(pw);
        assertTrue(pw.isShowing());
    }

    @Test
    public void apiSendProxiesToTheServer() throws Exception {
        H5Page page = page();
        String host = StubServer.shared().baseUrl();
        // The host is the stub server's base URL, so the proxied call reaches the app system info
        // endpoint.
        page.exec("api.send", "{\"host\":\"" + host + "\",\"path\":\"/appsystem/info/\",\"query\":{\"corp\":\"renrotix\",\"osType\":\"1\"}}");
        String reply = page.waitScript("api.success");
        assertNotNull(page.scripts.toString(), reply);
        // The answer to the page holds the server's version and repeats the requested path.
        assertTrue(reply, reply.contains("\"version\""));
        assertTrue(reply, reply.contains("\"path\":\"/appsystem/info/\""));
    }

    @Test
    public void logoutAsksTheServer() throws Exception {
        H5Page page = page();
        String token = StubServer.shared().state().openSession(1001);
        page.pub("webLogin.success", "{\"token\":\"" + token + "\",\"uid\":1001}");
        // Publishing webLogin.success with a fresh token makes uid 1001 the app's current user,
        // which logout then ends.
        assertEquals(1001, AppTools.getCurrUser().getUid());
        page.exec("user.logout", "{}");
        // Logout sends a GET to the passport logout endpoint.
        assertNotNull(H5Page.waitRequest("GET /passport/logout/"));
    }
}

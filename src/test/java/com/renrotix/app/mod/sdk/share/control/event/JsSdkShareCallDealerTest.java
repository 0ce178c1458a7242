/*
 * Exercises the share bridge of a page opened through H5Page. It sends menus with
 * webview.bottomSheets.show or .set, raises them with webview.showPopupButtons, and makes
 * do.shareTo calls whose outcome comes back as a pushed script or a dialog. Popups and dialogs are
 * read from Robolectric shadows only after the main looper idles. A menu sent with show stays for
 * later popups, while one sent with set serves a single popup.
 */
package com.renrotix.app.mod.sdk.share.control.event;

import android.app.Dialog;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.AppProcess;
import com.renrotix.app.activity.H5Page;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's share menu and share calls (JsSdkShareCallDealer), through an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsSdkShareCallDealerTest {

    /**
     * A mode-1 menu with one row of two buttons; the first button's text tells this menu apart
     * from the default popup.
     */
    private static final String MENU = "{\"mode\":1,\"buttons\":[[{\"iconName\":\"wx\",\"text\":\"发给好友\"},{\"iconName\":\"copy\",\"text\":\"保存海报\"}]]}";

    private static PopupWindow popup() {
        H5Page.idle();
        // Idles first so the popup that the last exec raised exists before the latest window is
        // fetched.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void bottomSheetsShowKeepsTheMenu() {
        H5Page page = H5Page.open("https://app.example/webview/v2/share/");
        // a call the page garbled, then one with no mode, are answered and leave the page working
        page.exec("call", "{");
        assertEquals(0, page.callAndWait("webview.bottomSheets.show", "{}").getIntValue("errorCode"));
        JSONObject reply = page.callAndWait("webview.bottomSheets.show", MENU);
        assertEquals(0, reply.getIntValue("errorCode"));
        page.exec("webview.showPopupButtons", "{}");
        PopupWindow pw = popup();
        assertTrue(pw.isShowing());
        assertTrue(pw.getClass() + H5Page.texts(pw.getContentView()), H5Page.findText(pw.getContentView(), "发给好友"));
    }

    @Test
    public void bottomSheetsSetShowsOnce() {
        H5Page page = H5Page.open("https://app.example/webview/v2/share/");
        page.callAndWait("webview.bottomSheets.set", MENU);
        page.exec("webview.showPopupButtons", "{}");
        PopupWindow first = popup();
        assertTrue(first.getClass() + H5Page.texts(first.getContentView()), H5Page.findText(first.getContentView(), "发给好友"));
        first.dismiss();
        page.exec("webview.showPopupButtons", "{}");
        PopupWindow second = popup();
        // The second popup must be a new window without the set menu's text, so the first showing
        // used that menu up.
        assertTrue(second != first);
        assertTrue(!H5Page.findText(second.getContentView(), "发给好友"));
    }

    @Test
    public void shareToPushesTheResult() {
        H5Page page = H5Page.open("https://app.example/webview/v2/share/");
        page.call("do.shareTo", "{\"type\":0,\"plat\":\"wx\",\"url\":\"https://app.example/s/2\",\"title\":\"t\",\"description\":\"d\",\"image\":\"\"}");
        String push = page.waitScript("do.shareTo.result");
        assertNotNull(page.scripts.toString(), push);
        assertTrue(push, push.contains("https://app.example/s/2"));
    }

    @Test
    public void anImageShareWhosePictureCannotBeFetchedClosesItsWaitDialog() {
        H5Page page = H5Page.open("https://app.example/webview/v2/share/");
        // An image share whose relative picture cannot be fetched still opens a wait dialog, which
        // must close within five seconds.
        page.call("do.shareTo", "{\"type\":1,\"plat\":\"save\",\"image\":\"poster.png\"}");
        H5Page.idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("the wait dialog closes", AppProcess.until(5000, H5Page::idle, () -> !wait.isShowing()));
    }
}

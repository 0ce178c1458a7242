/*
 * Tests the device calls a web page makes through the bridge of an opened CommonH5Activity. Each
 * test opens a page through H5Page and sends a method name with JSON parameters through
 * callAndWait. It then checks the reply's errorCode or result and the effect the call leaves on a
 * system service, the activity's window, its orientation or the intents it starts, as
 * Robolectric's shadows record them. login opens a server session and tells the page the user
 * signed in, for the calls that need a user.
 */
package com.renrotix.app.mod.biz.device.control.event;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.R;
import com.renrotix.app.activity.H5Page;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.view.navbar.NavBar;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.renrotix.stubserver.StandInTestRunner;
import com.renrotix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device calls of a page (JsDeviceCallDealer), sent through the bridge of an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDeviceCallDealerTest {

    private static H5Page page() {
        return H5Page.open("https://app.example/webview/v2/device/");
    }

    @Test
    public void copyText() {
        H5Page page = page();
        // The reply's errorCode is 0 when the call succeeded.
        JSONObject reply = page.callAndWait("do.copyText", "{\"text\":\"600519 贵州茅台\"}");
        assertEquals(0, reply.getIntValue("errorCode"));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is read back from the clipboard service.
        assertEquals("600519 贵州茅台", cm.getText().toString());
    }

    @Test
    public void openInBrowser() {
        H5Page page = page();
        JSONObject reply = page.callAndWait("do.openInBrowser", "{\"url\":\"https://www.example.org/a\"}");
        assertEquals(0, reply.getIntValue("errorCode"));
        // The browser is opened as an ACTION_VIEW intent carrying the page's url as its data.
        Intent next = H5Page.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://www.example.org/a"), next.getData());
    }

    @Test
    public void setScreenBright() {
        H5Page page = page();
        page.callAndWait("do.setScreenBright", "{\"on\":1}");
        // on=1 sets the FLAG_KEEP_SCREEN_ON bit in the window's flags, and on=0 clears it.
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        page.callAndWait("do.setScreenBright", "{\"on\":0}");
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void vibration() {
        H5Page page = page();
        page.callAndWait("do.vibration", "{\"show\":1}");
        Vibrator v = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow of the vibrator service reports whether vibration was started.
        assertTrue(shadowOf(v).isVibrating());
    }

    @Test
    public void navigationShow() {
        H5Page page = page();
        View fast = page.activity.findViewById(R.id.ll_fast_navigation);
        page.callAndWait("navigation.show", "{\"show\":1}");
        // show=1 makes the fast navigation bar visible, and show=0 makes it GONE rather than
        // INVISIBLE.
        assertEquals(View.VISIBLE, fast.getVisibility());
        page.callAndWait("navigation.show", "{\"show\":0}");
        assertEquals(View.GONE, fast.getVisibility());
    }

    private static void login(H5Page page) throws Exception {
        // The server opens a session for uid 1001, and its token is published to the page as a web
        // login, so the app takes this user as signed in.
        String token = StubServer.shared().state().openSession(1001);
        page.pub("webLogin.success", "{\"token\":\"" + token + "\",\"uid\":1001}");
    }

    @Test
    public void getConfig() throws Exception {
        H5Page page = page();
        login(page);
        JSONObject result = page.callAndWait("do.getConfig", "{}").getJSONObject("result");
        // The config answers with the signed-in uid, the M font size and an app version.
        assertEquals(1001, result.getIntValue("uid"));
        assertEquals("M", result.getString("fontSize"));
        assertNotNull(result.getString("appVersion"));
    }

    @Test
    public void getCacheInfo() {
        H5Page page = page();
        JSONObject result = page.callAndWait("do.getCacheInfo", "{}").getJSONObject("result");
        // The cache info result repeats the method name next to cacheSize.
        assertEquals("do.getCacheInfo", result.getString("method"));
        assertNotNull(result.get("cacheSize"));
    }

    @Test
    public void setScreenMode() {
        H5Page page = page();
        NavBar nb = (NavBar) page.activity.findViewById(R.id.nb);
        // Mode 1 hides the nav bar and sets the window's full-screen flag, and mode 0 brings the
        // nav bar back.
        page.callAndWait("do.setScreenMode", "{\"mode\":1,\"statusBarColor\":\"#5097ff\"}");
        assertEquals(View.GONE, nb.getVisibility());
        assertTrue((page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        page.callAndWait("do.setScreenMode", "{\"mode\":0}");
        assertEquals(View.VISIBLE, nb.getVisibility());
    }

    @Test
    public void anotherPageInTheWebviewResetsTheScreenMode() {
        H5Page page = page();
        // The page must count as loaded before a new page start counts as leaving it.
        page.loaded();
        NavBar nb = (NavBar) page.activity.findViewById(R.id.nb);
        page.callAndWait("do.setScreenMode", "{\"mode\":1}");
        assertEquals(View.GONE, nb.getVisibility());
        // a link in the page opens the next page in the same webview
        shadowOf(page.web).getWebViewClient().onPageStarted(page.web, "https://app.example/webview/v2/device/next", null);
        H5Page.idle();
        Intent reset = null;
        // The last screen-mode broadcast that carries isReset=true is kept.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (FMAppConstants.DO_SETSCREENMODE.equals(i.getAction()) && i.getBooleanExtra("isReset", false)) {
                reset = i;
            }
        }
        assertNotNull("the screen-mode reset broadcast", reset);
        assertTrue(reset.getBooleanExtra("isCurrentPage", false));
        // After the reset the nav bar shows again and the full-screen flag is cleared.
        assertEquals(View.VISIBLE, nb.getVisibility());
        assertEquals(0, page.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void landscapeAndBack() {
        H5Page page = page();
        page.callAndWait("do.landscape", "{}");
        // landscape and unLandscape set the activity's requested orientation, and unLandscape sets
        // portrait rather than unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.activity.getRequestedOrientation());
        page.callAndWait("do.unLandscape", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.activity.getRequestedOrientation());
    }

    @Test
    public void fullLandscapeAndBack() {
        H5Page page = page();
        page.callAndWait("do.fullLandscape", "{}");
        // The full-screen landscape state is kept on the MyWebviewMain singleton, not on the
        // activity.
        assertTrue(MyWebviewMain.getInstance().isHpForFullscreen());
        page.callAndWait("do.fullUnLandscape", "{}");
        assertFalse(MyWebviewMain.getInstance().isHpForFullscreen());
    }

    @Test
    public void historyGoPastStartClosesPage() {
        H5Page page = page();
        // Going back one step from the first page finishes the activity.
        page.callAndWait("history.go", "{\"delta\":-1}");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void signSuccessFetchesNewMedals() throws Exception {
        H5Page page = page();
        login(page);
        BaseApplication.getInstance().medalCount = 3;
        // signSuccess answers 0 at once, and the medal fetch follows as a separate request.
        assertEquals(0, page.callAndWait("signSuccess", "{}").getIntValue("errorCode"));
        // waitRequest waits until the server has logged a GET to the new-medal list.
        assertNotNull(H5Page.waitRequest("GET /medal/newlist/"));
    }

    @Test
    public void openMiniProgramWithoutWeChat() {
        H5Page page = page();
        // With no app on the device to take the mini program, the call still answers 0 and repeats
        // the miniAppId.
        JSONObject reply = page.callAndWait("rooter.openMiniProgram", "{\"miniAppId\":\"gh_0001\",\"path\":\"pages/index\"}");
        assertEquals(0, reply.getIntValue("errorCode"));
        assertEquals("gh_0001", reply.getJSONObject("result").getString("miniAppId"));
    }

    @Test
    public void chooseLocalFile() throws Exception {
        H5Page page = page();
        page.callAndWait("fs.chooseLocalFile", "{\"maxNum\":1}");
        Intent picker = H5Page.nextStarted();
        // The file choice starts a chooser intent, which is answered further down.
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        FileOutputStream out = new FileOutputStream(img);
        // A 4×4 PNG is written to the cache directory to act as the picked file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The pending start-for-result is taken off the queue before the result is delivered to
        // it.
        shadowOf(page.activity).getNextStartedActivityForResult();
        shadowOf(page.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        String push = page.waitScript("poster.imageUpload");
        assertNotNull(page.scripts.toString(), push);
        // The page receives the picked image through poster.imageUpload as a data: URL.
        assertTrue(push, push.contains("data:image/"));
    }
}

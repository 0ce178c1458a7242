package com.renrotix.app.view.pw.operate.pw_operate;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.mine.view.HelpListActivity;
import com.renrotix.app.view.pw.PW_FontSizeChange;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operate (more) menu of a web page, opened as the page's webview.showPopupButtons opens it. */
@RunWith(StandInTestRunner.class)
public class OperateMenuTest {

    @After
    public void close() {
        closeAll();
    }

    private static final String URL = "https://app.example/article/1";

    private CommonH5Activity page;

    @Before
    public void start() {
        signIn();
        BaseApplication.medalCount = 1;
        Intent intent = new Intent(BaseApplication.getInstance(), CommonH5Activity.class);
        intent.putExtra("url", URL);
        page = open(CommonH5Activity.class, intent).get();
        idle();
    }

    /** Opens the menu (the bridge's broadcast) and taps the item with this label. */
    private void tapItem(String label) throws Exception {
        BaseApplication.getAppContext().sendBroadcast(new Intent("WZAPP_WEBVIEW_SHOWPOPUPBUTTONS"));
        assertTrue("menu", waitFor(() -> shownPopup() instanceof PW_Operate));
        View item = null;
        for (int id : new int[]{R.id.rv_operate1, R.id.rv_operate2}) {
            RecyclerView rv = shownPopup().getContentView().findViewById(id);
            for (int i = 0; item == null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                idle();
                item = find(rv, label);
            }
        }
        assertNotNull(label, item);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().replace("\n", "").equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private WebView webview(View v) {
        if (v instanceof MyAppX5WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webview(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Jobs 5 and 7: 调整字体 opens the font popup; 特大 tells the page and is kept for later pages. */
    @Test
    public void fontSizeFollowsAndIsKept() throws Exception {
        tapItem("调整字体");
        assertTrue(shownPopup() instanceof PW_FontSizeChange);
        View row = shownPopup().getContentView().findViewById(R.id.rl_sss);
        DisplayMetrics m = page.getResources().getDisplayMetrics();
        int margin = (int) (15 * m.density);
        float x = margin + (m.widthPixels - 2 * margin) / 4f * 3.5f;
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        idle();
        String js = shadowOf(webview(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:") && js.contains("webview.setFontSize") && js.contains("XL"));
        assertEquals(4, AppTools.getNewsFontSize(page));
    }

    /** Job 5: copy link, open in the browser and feedback each act. */
    @Test
    public void itemsAct() throws Exception {
        tapItem("复制链接");
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(waitFor(() -> cm.getPrimaryClip() != null
                && URL.equals(String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()))));

        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        // the page shown, as a webview reports it after its scripts ran
        shadowOf(webview(page.getWindow().getDecorView())).pushEntryToHistory(URL);
        tapItem("在浏览器中打开");
        Intent browser = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());

        tapItem("客服中心");
        Intent help = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(HelpListActivity.class.getName(), help.getComponent().getClassName());
    }
}

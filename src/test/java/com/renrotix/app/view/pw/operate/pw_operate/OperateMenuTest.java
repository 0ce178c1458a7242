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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.mine.view.HelpListActivity;
import com.renrotix.app.view.pw.PW_FontSizeChange;
import com.renrotix.app.view.pw.PW_SearchWebview;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import static com.renrotix.app.view.pw.PopupTestKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        tap(item(label));
    }

    /** Opens the menu (the bridge's broadcast) and gives the item with this label. */
    private View item(String label) throws Exception {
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
        return item;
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

    /** 调整字体 opens the font popup; 特大 tells the page and is kept for later pages. */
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

    /** Copy link, open in the browser and feedback each act. */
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

    /** SMS and mail open the phone's messaging and mail apps with the page's title and link. */
    @Test
    public void smsAndMailOpenTheirAppsWithThePage() throws Exception {
        WebView web = webview(page.getWindow().getDecorView());
        // the page's title, as the webview reports it
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "今日要闻");
        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        tapItem("分享到短信");
        Intent sms = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals("[今日要闻]" + URL, sms.getStringExtra("sms_body"));
        assertTrue(shownPopup() == null);

        tapItem("分享到邮件");
        Intent mail = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("今日要闻", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("今日要闻", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** 刷新 loads again the page shown now (a link followed inside it), not the one first opened. */
    @Test
    public void refreshReloadsThePageShown() throws Exception {
        WebView web = webview(page.getWindow().getDecorView());
        String inner = "https://app.example/article/2";
        View refresh = item("刷新");
        // the page the webview shows now (after the scripts the menu asked of the page)
        shadowOf(web).pushEntryToHistory(inner);
        tap(refresh);
        assertEquals(inner, shadowOf(web).getLastLoadedUrl());
        assertTrue(shownPopup() == null);
    }

    /** The menu's 奖励规则 opens the reward page. */
    @Test
    public void rewardRulesOpenTheRewardPage() throws Exception {
        BaseApplication.getAppContext().sendBroadcast(new Intent("WZAPP_WEBVIEW_SHOWPOPUPBUTTONS"));
        assertTrue("menu", waitFor(() -> shownPopup() instanceof PW_Operate));
        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        tap(shownPopup().getContentView().findViewById(R.id.tv_share_set));
        Intent next = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppConstants.BBS_REWARD_URL, next.getStringExtra("url"));
    }

    /**
     * The platform items hand the share to WeChat, QQ and Weibo, which are absent here: the
     * menu closes, the page stays and no other screen opens.
     */
    @Test
    public void platformItemsLeaveThePageAsTheAbsentAppsAnswer() throws Exception {
        shadowOf(BaseApplication.getInstance()).clearNextStartedActivities();
        for (String item : new String[]{"分享到微信好友", "分享到QQ", "分享到新浪微博"}) {
            tapItem(item);
            Thread.sleep(200);
            idle();
            assertTrue(item, shownPopup() == null);
            assertTrue(item, !page.isFinishing());
        }
        assertEquals(null, shadowOf(BaseApplication.getInstance()).getNextStartedActivity());
    }

    /**
     * 在页面中搜索 opens the search bar; the text typed is searched in the page, the
     * matches the page reports are counted, the arrows step through them and 完成 clears the search.
     * (Robolectric's webview finds nothing itself: FindingWebView reports matches as the engine would.)
     */
    @Test
    @Config(shadows = FindingWebView.class)
    public void inPageSearchFindsAndStepsThroughMatches() throws Exception {
        FindingWebView engine = Shadow.extract(webview(page.getWindow().getDecorView()));
        tapItem("在页面中搜索");
        PopupWindow bar = shownPopup();
        assertTrue(bar instanceof PW_SearchWebview);
        View content = bar.getContentView();
        ((TextView) content.findViewById(R.id.et_search_webview)).setText("央行");
        idle();
        assertEquals("央行", engine.finds.get(engine.finds.size() - 1));
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_search_num_clear).getVisibility());
        engine.listener.onFindResultReceived(0, 3, true);
        TextView count = content.findViewById(R.id.tv_search_num);
        assertEquals("1/3", count.getText().toString());

        content.findViewById(R.id.iv_down).performClick();
        engine.listener.onFindResultReceived(1, 3, true);
        assertEquals("2/3", count.getText().toString());
        content.findViewById(R.id.iv_up).performClick();
        assertEquals(java.util.Arrays.asList(true, false), engine.nexts);

        tap(content.findViewById(R.id.tv_success));
        assertEquals("", engine.finds.get(engine.finds.size() - 1));
        assertFalse(bar.isShowing());
        assertEquals("", ((TextView) content.findViewById(R.id.et_search_webview)).getText().toString());
    }
}

package com.renrotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.stubserver.StubServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.R;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.renrotix.app.mod.sdk.share.model.JSharePopupData;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * A CommonH5Activity opened through the app's own route, with the page's side of the JS bridge:
 * commands go in through the webview's WZApp interface as the page sends them, and the scripts the
 * app loads into the webview (replies, pushes) are read back from it.
 */
public final class H5Page {

    /** Polls of 50 ms while waiting for an answer (the stand-in shares the machine with other builds). */
    private static final int TRIES = 300;

    private static final AtomicInteger CID = new AtomicInteger(100);

    public final ActivityController<CommonH5Activity> controller;
    public final CommonH5Activity activity;
    public final MyAppX5WebView web;
    /** The scripts loaded into the webview since the page opened ("javascript:..."). */
    public final List<String> scripts = new ArrayList<>();
    private String seen;

    private H5Page(ActivityController<CommonH5Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.web = ((CustomWebView) activity.findViewById(R.id.cwv_webview)).webview;
    }

    /** Opens url the way the app's lists do: route key news_newsList_toAdvertisement with the url extra. */
    public static H5Page open(String url) {
        return open(url, null);
    }

    /** The same, with the title the list gives the page. */
    public static H5Page open(String url, String title) {
        // a fresh app: no share menu left by a page of an earlier test (the module is a process-wide singleton)
        SdkShareMain.getInstance().getControlApp().setSharePopupData(new JSharePopupData());
        Intent intent = new Intent();
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        BizRouteMain.getInstance().shortLinkJumpPage(host(), intent, BizRouteMain.getInstance().news_newsList_toAdvertisement);
        Intent started = nextStarted();
        if (started == null || !CommonH5Activity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("the route did not open CommonH5Activity: " + started);
        }
        return start(started);
    }

    /** Starts CommonH5Activity with an intent the app made. */
    public static H5Page start(Intent started) {
        H5Page page = new H5Page(Robolectric.buildActivity(CommonH5Activity.class, started).setup());
        idle();
        return page;
    }

    /** A screen to start the app's routes from (they need an activity context). */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next activity started from the host or any screen, or null. */
    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the webview reports when the page has loaded: progress 100, then page finished. */
    public void loaded() {
        scripts.clear();
        seen = shadowOf(web).getLastLoadedUrl();
        String url = web.getUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's WZApp.exec(cmd, params). */
    public void exec(String cmd, String params) {
        scripts.clear();
        seen = shadowOf(web).getLastLoadedUrl();
        ((MyWebview.JsBridge) shadowOf(web).getJavascriptInterface(MyWebview.JS_NAME)).exec(cmd, params);
        idle();
    }

    /** The page's call of method with query (JSON text); returns the cid sent. */
    public int call(String method, String query) {
        int cid = CID.incrementAndGet();
        exec("call", "{\"cid\":" + cid + ",\"method\":\"" + method + "\",\"query\":" + query + "}");
        return cid;
    }

    /** The page's call, then waits for its reply {cid,errorCode,method,result}. */
    public JSONObject callAndWait(String method, String query) {
        int cid = call(method, query);
        JSONObject reply = waitReply(cid);
        if (reply == null) {
            throw new AssertionError("no reply to " + method + "; scripts: " + scripts);
        }
        return reply;
    }

    /** The page's pub of name with data (JSON text). */
    public void pub(String name, String data) {
        exec("pub", "{\"name\":\"" + name + "\",\"data\":" + data + "}");
    }

    /** The reply to call cid, waiting up to 15 s for it; null if none came. */
    public JSONObject waitReply(int cid) {
        String prefix = "javascript:WZWeb.exec('call',";
        for (int i = 0; i < TRIES; i++) {
            collect();
            for (String s : scripts) {
                if (s.startsWith(prefix)) {
                    JSONObject reply = JSON.parseObject(s.substring(prefix.length(), s.length() - 1));
                    if (reply.getIntValue("cid") == cid) {
                        return reply;
                    }
                }
            }
            sleep();
        }
        return null;
    }

    /** The first script loaded since the last command that contains text, waiting up to 15 s; null if none. */
    public String waitScript(String text) {
        for (int i = 0; i < TRIES; i++) {
            collect();
            for (String s : scripts) {
                if (s.contains(text)) {
                    return s;
                }
            }
            sleep();
        }
        return null;
    }

    /** The script containing text among those loaded so far, without waiting; null if none. */
    public String scriptNow(String text) {
        collect();
        for (String s : scripts) {
            if (s.contains(text)) {
                return s;
            }
        }
        return null;
    }

    private void collect() {
        idle();
        String last = shadowOf(web).getLastLoadedUrl();
        if (last != null && last.startsWith("javascript:") && !last.equals(seen)) {
            scripts.add(last);
            seen = last;
        }
    }

    /** Waits up to 15 s, idling the main looper, until check holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier check) {
        return waitFor(check, TRIES);
    }

    /** Waits up to tries polls of 50 ms, idling the main looper, until check holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier check, int tries) {
        for (int i = 0; i < tries; i++) {
            idle();
            if (check.getAsBoolean()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    /** The first request the stand-in took that starts with prefix ("GET /path"), waiting up to 15 s; null if none. */
    public static String waitRequest(String prefix) {
        for (int i = 0; i < TRIES; i++) {
            idle();
            try {
                for (String r : StubServer.shared().state().requests()) {
                    if (r.startsWith(prefix)) {
                        return r;
                    }
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            sleep();
        }
        return null;
    }

    /** The first TextView under root showing text, or null. */
    public static TextView findTextView(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            // every row of the list, also those scrolled out of sight
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) root, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                TextView t = findTextView(holder.itemView, text);
                if (t != null) {
                    return t;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findTextView(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The texts shown under root (for failure messages). */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder(root == null ? "null" : root.getClass().getSimpleName()).append(':');
        collectTexts(root, sb);
        return sb.toString();
    }

    private static void collectTexts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            sb.append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Whether text shows under root, in any row of its lists. */
    public static boolean findText(View root, String text) {
        if (root != null) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        return findTextView(root, text) != null;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

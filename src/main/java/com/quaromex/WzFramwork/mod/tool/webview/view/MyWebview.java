package com.quaromex.WzFramwork.mod.tool.webview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.serv.BusEventServApi;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework's webview with the JS bridge between the page and the dealers registered on
 * BusEventMain.
 *
 * <p>The page calls the app through the JavaScript interface {@code WZApp}:
 * {@code WZApp.exec(cmd, params)}, params being JSON text. BusEventMain's serv hands it on (see
 * BusEventServApi.exec): cmd "call" with {@code {"cid":7,"method":"do.copyText","query":{…}}} to the
 * call dealer of the method, answered with {@code javascript:WZWeb.exec('call',{cid,errorCode,method,result})}
 * and later pushes {@code javascript:try {WZAppMQ.push({id,name,ctime,…,data})} catch(e) {…}};
 * cmd "pub" with {@code {"name":"webPageInfo.changed","data":{…}}} to the pub dealer of the name;
 * any other cmd (e.g. "topNav.setTitle") to the execute dealer of that name with params as its
 * content. WZWeb and WZAppMQ are the page's own objects that receive the app's scripts.
 */
public class MyWebview extends WebView {

    /** The JavaScript interface name of the bridge. */
    public static final String JS_NAME = "WZApp";

    /** Methods of page calls received and not yet acted on (see isJsMethodReceive). */
    private final Set<String> mJsMethods = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public MyWebview(Context context) {
        super(context);
        initBridge();
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBridge();
    }

    public MyWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBridge();
    }

    private void initBridge() {
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(true);
        }
        addJavascriptInterface(new JsBridge(), JS_NAME);
    }

    /**
     * true: the webview is hidden (not shown, or its window is not visible); false: on screen.
     */
    public boolean isWebviewHide() {
        return !isShown() || getWindowVisibility() != VISIBLE;
    }

    /**
     * Whether a page call of this method (or a page command of this name) was received and is still
     * pending. Broadcasts sent for a page call carry the method (MyWebviewControlApp.WEB_METHOD_KEY),
     * so a screen acts only on those of its own webview.
     */
    public boolean isJsMethodReceive(String method) {
        return method != null && mJsMethods.contains(method);
    }

    public void removeJsMethodReceive(String method) {
        if (method != null) {
            mJsMethods.remove(method);
        }
    }

    /** Notes the method of a page call as pending. */
    private void noteJsMethod(String cmd, String params) {
        String method = cmd;
        if (BusEventServApi.CMD_CALL.equals(cmd) || BusEventServApi.CMD_PUB.equals(cmd)) {
            method = null;
            try {
                JSONObject obj = JSON.parseObject(params);
                if (obj != null) {
                    method = obj.getString(BusEventServApi.CMD_CALL.equals(cmd) ? "method" : "name");
                }
            } catch (Exception e) {
                MyObject.w("WebView", "page call not understood: " + cmd + " " + params);
            }
        }
        if (!TextUtils.isEmpty(method)) {
            mJsMethods.add(method);
        }
    }

    /** 'WZApp' of the page; called on a background thread. */
    public class JsBridge {
        @JavascriptInterface
        public void exec(String cmd, String params) {
            if (TextUtils.isEmpty(cmd)) {
                return;
            }
            MyObject.d("WebView", "page exec " + cmd);
            noteJsMethod(cmd, params);
            BusEventMain.getInstance().mServ.exec(MyWebview.this, cmd, params);
        }
    }
}

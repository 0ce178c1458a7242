package com.quaromex.WzFramwork.mod.tool.webview.control;

import android.content.Intent;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.ICookieRemoveListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.QbSdk;

/**
 * Cookies of the H5 pages and the start of the X5 engine.
 */
public class MyWebviewControlApp extends ControlApp {

    private static MyWebviewControlApp mMyWebviewControlApp;

    /** The extra of a broadcast sent for a page call: the call's method (see MyWebview). */
    public static final String WEB_METHOD_KEY = "WEB_METHOD_KEY";

    private ICookieRemoveListener mCookieSetListener;

    /** Set by the X5 start-up: true when the views run on the X5 core. */
    private volatile boolean mX5Core = false;

    protected MyWebviewControlApp(MyWebviewMain main) {
        super(main);
    }

    public static MyWebviewControlApp getInstance(MyWebviewMain main) {
        synchronized (MyWebviewControlApp.class) {
            if (mMyWebviewControlApp == null) {
                mMyWebviewControlApp = new MyWebviewControlApp(main);
            }
        }
        return mMyWebviewControlApp;
    }

    /**
     * 过滤JavaScript发起多次动作: true means the broadcast is to be ignored, because the webview
     * has no pending page call of the method the intent names. A pending call is taken off, so it
     * is acted on once.
     */
    public boolean checkMethod(MyAppX5WebView webview, Intent intent) {
        String method = intent.getStringExtra(WEB_METHOD_KEY);
        if (!webview.isJsMethodReceive(method)) {
            return true;
        }
        webview.removeJsMethodReceive(method);
        return false;
    }

    /**
     * The listener writes the cookies the pages need; it is called at every cookieSync.
     */
    public void setICookieSetListener(ICookieRemoveListener listener) {
        mCookieSetListener = listener;
    }

    /**
     * Writes the pages' cookies afresh (through the listener) and stores them.
     */
    public void cookieSync() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (mCookieSetListener != null) {
            mCookieSetListener.setCookie();
        }
        cookieManager.flush();
        d("WebView cookieSync");
    }

    public void setCookie(String domain, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(domain, cookie);
    }

    /**
     * Removes every cookie of the pages (logout).
     */
    public void removeCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.flush();
        d("WebView removeCookie");
    }

    /**
     * Starts the X5 engine; called once, off the main thread.
     */
    public void initX5Env() {
        QbSdk.initX5Environment(WzFramworkApplication.getmContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                mX5Core = isX5Core;
                i("WebView", "X5 init finished, X5 core: " + isX5Core);
            }
        });
    }

    /**
     * Whether the webviews run on the X5 core (false: on the system WebView).
     */
    public boolean isX5Core() {
        return mX5Core;
    }
}

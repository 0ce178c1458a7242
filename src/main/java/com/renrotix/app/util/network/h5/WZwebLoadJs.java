/*
 * Loads a URL into a MyWebview, skipping the call when the webview is null or the URL is null or
 * empty.
 */
package com.renrotix.app.util.network.h5;

import android.text.TextUtils;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

public class WZwebLoadJs {

    /** 加载JS */
    public static void loadJs(MyWebview webView, String url) {
        if (null != webView && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

}

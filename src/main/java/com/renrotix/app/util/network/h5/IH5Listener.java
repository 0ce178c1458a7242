/*
 * Callbacks a host receives when a web page fails to load, starts loading, or finishes.
 */
package com.renrotix.app.util.network.h5;

import android.graphics.Bitmap;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

public interface IH5Listener {
    void onH5ReceivedError(int errorCode, String description, String failingUrl);

    void onPageStarted(MyAppX5WebView webView, String url, Bitmap favicon);

    void onH5Finish();
}

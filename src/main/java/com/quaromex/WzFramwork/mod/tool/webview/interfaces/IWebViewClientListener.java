package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

import android.graphics.Bitmap;
import android.net.Uri;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

public interface IWebViewClientListener {
    /** An app route link (asked first); true when it was opened, so the webview does not load it. */
    boolean routerUrl(String url);

    /** A page the app shows natively or in another screen; true when it was taken over. */
    boolean interceptUrl(String url);

    void onPageStarted(MyAppX5WebView view, String url, Bitmap favicon);

    /** isHost: the error is of the main page, not of one of its resources. */
    void onReceivedHttpError(int errorCode, Uri url, boolean isHost);

    void onReceivedError(int errorCode, String description, String failingUrl, boolean isHost);

    void onReceivedSslError(int errorCode, String description);
}

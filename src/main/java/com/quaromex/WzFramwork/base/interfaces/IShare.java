/*
 * Share actions for a web page; WzFramworkApplication uses a do-nothing instance when the app
 * passes none.
 */
package com.quaromex.WzFramwork.base.interfaces;

import android.app.Activity;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

/**
 * Share agency (second argument of BaseMgr.setAgency).
 */
public interface IShare {
    void doShareTo(Activity activity, MyAppX5WebView webView);

    void liveShare(Activity activity, String data, MyAppX5WebView webView);
}

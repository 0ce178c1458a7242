package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

import android.view.View;

public interface IWebChromeClient {
    void onProgressChanged(String url, int newProgress);

    void onReceivedTitle(String title);

    /** A video goes full screen: the screen shows this view in place of the page. */
    void onShowCustomView(View view);

    /** Full screen ends: the view given to onShowCustomView is removed again. */
    void onHideCustomView(View view);
}

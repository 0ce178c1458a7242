package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

import android.content.Intent;

/**
 * What a page asks of the screen that holds the webview.
 */
public interface IEventListener {
    /** A picture was long-pressed: its address, for the picture scan. */
    void identifyPic(String paramsData);

    /** A link the webview cannot show (tel:, mailto:, an app scheme): open it in another app. */
    void openActivity(Intent intent);

    /** A download link: open it in the browser. */
    void openBrowser(String url);

    /** The page opens a new window: show the address in a new H5 screen; true when handled. */
    boolean showCommonWebview(String paramsData);
}

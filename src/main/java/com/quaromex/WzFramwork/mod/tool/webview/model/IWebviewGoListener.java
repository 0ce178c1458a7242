package com.quaromex.WzFramwork.mod.tool.webview.model;

/**
 * Told when going back in the webview's history passes its first page, so the screen closes.
 */
public interface IWebviewGoListener {
    void webviewClose();
}

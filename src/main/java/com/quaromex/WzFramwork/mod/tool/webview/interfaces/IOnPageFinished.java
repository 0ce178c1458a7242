/*
 * Callback taking the address of a page that finished loading.
 */
package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

public interface IOnPageFinished {
    void onPageFinished(String url);
}

/*
 * Contract for applying configured web view settings: once from the initial config when a page
 * loads, and again when page script asks for a named mapping.
 */
package com.renrotix.app.view.webview.property;

import android.content.Context;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.tencent.smtt.sdk.WebView;

public interface IWebviewProperty {
    /**
     * 初始化webview属性
     * @param webView
     */
    void initWebviewProperties(Context context, WebView webView, String url);

    /**
     * h5设置webview属性
     * @param methodName
     */
    void h5SetWebviewProperties(Context context, MyAppX5WebView myAppX5WebView, String methodName);
}

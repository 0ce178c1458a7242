/*
 * Holds one page command for its dealer: the page that sent it and the parameter text exactly as
 * the bridge received it.
 */
package com.quaromex.WzFramwork.mod.bus.event.model;

import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

/**
 * Desc: 网页指令 (execute)：指令内容 (网页传来的参数文本) 和发出指令的网页
 */
public class JsExecute {

    private final MyWebview webView;
    private final String content;

    public JsExecute(MyWebview webView, String content) {
        this.webView = webView;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public MyWebview getWebView() {
        return webView;
    }
}

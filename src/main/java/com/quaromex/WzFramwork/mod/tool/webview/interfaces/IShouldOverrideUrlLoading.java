package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

/**
 * Asked before the webview follows a link; true keeps the webview from loading it.
 */
public interface IShouldOverrideUrlLoading {
    boolean shouldOverrideUrlLoading(String url);
}

/*
 * Callback for a download the page starts: address, user agent, disposition, type and length.
 */
package com.quaromex.WzFramwork.mod.tool.webview.interfaces;

public interface OnDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}

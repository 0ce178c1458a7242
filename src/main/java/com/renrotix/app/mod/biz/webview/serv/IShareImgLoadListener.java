/*
 * Callback interface with a single success notification.
 */
package com.renrotix.app.mod.biz.webview.serv;

public interface IShareImgLoadListener {
    void onLoadSuccess();
}

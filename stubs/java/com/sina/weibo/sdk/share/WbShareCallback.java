// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls (the newer share API).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}

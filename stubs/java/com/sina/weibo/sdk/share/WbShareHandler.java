// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls (the newer share API). There is no Weibo here, so it answers as an
// absent service: shareMessage sends nothing, and when the activity is a WbShareCallback it gets
// onWbShareFail (posted to the main thread, after the caller's own call returns).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWbShareFail();
                }
            });
        }
    }

    /** No Weibo screen is ever opened here, so no activity result is Weibo's: it does nothing. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
    }
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls. There is no Weibo here, so it answers as an absent service:
// authorize reports a failure to its listener (on the main thread) and no Weibo screen opens.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    private static final String NOT_AVAILABLE = "Weibo is not available: the Weibo SDK is not part of this build";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity) {
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WbAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage("-1", NOT_AVAILABLE));
            }
        });
    }

    public void authorize(final WeiboAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException(NOT_AVAILABLE));
            }
        });
    }

    /** No Weibo screen is ever opened here, so no activity result is Weibo's: it does nothing. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

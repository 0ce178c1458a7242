// Stand-in for the QQ open SDK (com.tencent.tauth/connect/open, not served by any registry here):
// only the members this app calls. There is no QQ here, so it answers as an absent service:
// login and every share report an error to their listener (on the main thread) and send nothing.
// The token set through setAccessToken/setOpenId is only kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.ThreadManager;

public class Tencent {

    /** errorCode of every UiError this stand-in reports. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener, "login");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQzone");
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "publishToQzone");
    }

    /** No QQ activity is ever started here, so no result is QQ's: always false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** No QQ activity is ever started here, so the data holds no QQ result: always false. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return token;
    }

    /** @param expiresIn seconds from now, as a decimal string */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /** Milliseconds since the epoch at which the token set by setAccessToken expires (0 when unset). */
    public long getExpiresIn() {
        return token.getExpireTimeInMillis();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /**
     * Helper of this stand-in (also used by UserInfo): posts onError to the main thread, so the
     * caller's own call returns first.
     */
    public static void reportUnavailable(final IUiListener listener, final String call) {
        if (listener == null) {
            return;
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ is not available",
                        call + ": the QQ SDK is not part of this build"));
            }
        });
    }
}

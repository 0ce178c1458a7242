// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls. A token read from a Bundle (access_token, expires_in in seconds).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String token;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (bundle != null) {
            t.token = bundle.getString("access_token");
            long seconds = 0;
            try {
                seconds = Long.parseLong(String.valueOf(bundle.get("expires_in")).trim());
            } catch (RuntimeException e) {
                // missing or not a number: the token counts as expired
            }
            t.expiresTime = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
        }
        return t;
    }

    public String getToken() {
        return token;
    }

    /** Milliseconds since the epoch at which the token expires (0 when unknown). */
    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}

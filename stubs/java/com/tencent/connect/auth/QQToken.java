// Stand-in for the QQ open SDK (com.tencent.tauth/connect/open, not served by any registry here):
// only the members this app calls. The app id and the token of a Tencent instance.
package com.tencent.connect.auth;

import android.text.TextUtils;

public class QQToken {

    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTimeInMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpireTimeInMillis() {
        return expireTimeInMillis;
    }

    /** @param expiresIn seconds from now, as a decimal string */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn.trim());
        } catch (RuntimeException e) {
            // not a number: the token counts as expired
        }
        this.expireTimeInMillis = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expireTimeInMillis;
    }
}

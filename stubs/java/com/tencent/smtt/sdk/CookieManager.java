// Stand-in for the Tencent X5 (TBS) WebView SDK, which no registry here serves: only the members
// this app calls. With no X5 core the cookies of the X5 views are those of Android's own
// WebView, so every call hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static CookieManager sInstance;

    private CookieManager() {
    }

    public static synchronized CookieManager getInstance() {
        if (sInstance == null) {
            sInstance = new CookieManager();
        }
        return sInstance;
    }

    public void setAcceptCookie(boolean accept) {
        android.webkit.CookieManager.getInstance().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }

    /** Writes the cookies held in memory to storage. */
    public void flush() {
        android.webkit.CookieManager.getInstance().flush();
    }
}

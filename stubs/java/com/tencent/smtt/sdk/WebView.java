// Stand-in for the Tencent X5 (TBS) WebView SDK, which no registry here serves: only the members
// this app calls. There is no X5 core: the X5 view is Android's own WebView, and getSettings()
// hands the platform settings on as the X5 settings type. Clients, listeners and JavaScript
// interfaces are Android's own.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    private WebSettings mX5Settings;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WebSettings getSettings() {
        if (mX5Settings == null) {
            android.webkit.WebSettings settings = super.getSettings();
            if (settings != null) {
                mX5Settings = new WebSettings(settings);
            }
        }
        return mX5Settings;
    }
}

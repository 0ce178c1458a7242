// Stand-in for the Youzan shop SDK (com.youzan.sdk, not served by any registry here): only the
// members this app calls. A plain android.webkit.WebView: it shows the shop page, with no Youzan
// sign-in, bridge or payment behind it.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;

public class YouzanBrowser extends WebView {

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The SDK hands a picked file back to the page's upload; this stand-in's page never asks for one. */
    public void receiveFile(int requestCode, Intent data) {
    }
}

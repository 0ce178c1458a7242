// Stand-in for the Youzan shop SDK (com.youzan.sdk, not served by any registry here): only the
// members this app calls. A plain android.webkit.WebChromeClient; onStartActivityForUpload is the
// app's hook for a page's file upload, which this stand-in never asks for.
package com.youzan.sdk.web.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebChromeClient;

public abstract class YouzanChromeClient extends WebChromeClient {

    public abstract void onStartActivityForUpload(Intent intent, int requestId) throws ActivityNotFoundException;
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls (the old share API).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {

    boolean registerApp();

    /** Returns whether the request went to Weibo. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Returns whether the intent held a Weibo result (then handed to the handler). */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}

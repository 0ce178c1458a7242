// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls (the old share API).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
    public String transaction;
    public WeiboMultiMessage multiMessage;
}

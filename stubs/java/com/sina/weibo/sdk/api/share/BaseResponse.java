// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls (the old share API). The result of a share.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}

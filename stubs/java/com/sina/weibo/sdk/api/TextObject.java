// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}

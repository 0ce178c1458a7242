/*
 * Callback contract through which the push module reports a tapped message URI and the launch miId
 * to its caller.
 */
package com.quaromex.WzFramwork.mod.sdk.push.interfaces;

import android.content.Context;

public interface ISdkPushListener {
    // 点击消息时，通知给调用方
    public void pushClickToUri(Context context, String msgUri);
    // 通知调用方启动所用的miId
    public void launchByMiId(String miId);
}

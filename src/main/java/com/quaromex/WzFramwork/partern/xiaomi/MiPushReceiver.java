/*
 * Both callbacks pass a string on to the control object from SdkPushMain: the registration id only
 * when registration succeeded, and a tapped message only when it has content.
 */
package com.quaromex.WzFramwork.partern.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.mod.sdk.push.SdkPushMain;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Xiaomi push receiver (declared in the manifest): a registration id goes to
 * SdkPushMain.launchByMiId, a tapped message's content (a uri) to pushClickToUri.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // The registration id is the first command argument; a null or empty list gives null,
        // which falls to the failure branch.
        String regId = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == 0
                && !TextUtils.isEmpty(regId)) {
            SdkPushMain.getInstance().getmControl().launchByMiId(regId);
        } else {
            // The result of another command also lands here and is logged as a failed
            // registration, with its code.
            MyObject.w("MiPushReceiver", "register failed: " + message.getResultCode());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (!TextUtils.isEmpty(message.getContent())) {
            SdkPushMain.getInstance().getmControl().pushClickToUri(context, message.getContent());
        }
    }
}

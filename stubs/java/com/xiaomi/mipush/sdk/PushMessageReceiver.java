// Stand-in for the Xiaomi MiPush SDK (not served by any registry here): only the members this app
// calls. There is no push service behind it: registerPush() gives the device a registration id of
// its own and reports it, as the SDK does, by a broadcast to the app's PushMessageReceiver;
// aliases are only remembered, and no push message ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's receiver: turns the stand-in's broadcast into a command result
 * (onReceiveRegisterResult) or a tapped message (onNotificationMessageClicked).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_RESULT_CODE = "resultCode";
    static final String EXTRA_ARGUMENT = "argument";
    static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command != null) {
            List<String> arguments = new ArrayList<>();
            String argument = intent.getStringExtra(EXTRA_ARGUMENT);
            if (argument != null) {
                arguments.add(argument);
            }
            onReceiveRegisterResult(context, new MiPushCommandMessage(command,
                    intent.getLongExtra(EXTRA_RESULT_CODE, -1L), arguments));
        } else if (intent.hasExtra(EXTRA_CONTENT)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}

// Stand-in for the Xiaomi MiPush SDK (not served by any registry here): only the members this app
// calls. There is no push service behind it: registerPush() gives the device a registration id of
// its own and reports it, as the SDK does, by a broadcast to the app's PushMessageReceiver;
// aliases are only remembered, and no push message ever arrives.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private static final String PREFS = "mipush_standin";
    private static String sAlias;

    public static void registerPush(Context context, String appId, String appKey) {
        String regId;
        synchronized (MiPushClient.class) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            regId = sp.getString("regId", "");
            if (regId.length() == 0) {
                regId = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("regId", regId).apply();
            }
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L);
        intent.putExtra(PushMessageReceiver.EXTRA_ARGUMENT, regId);
        context.sendBroadcast(intent);
    }

    public static void setAlias(Context context, String alias, String category) {
        sAlias = alias;
    }

    public static void clearNotification(Context context, int notifyId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(notifyId);
        }
    }
}

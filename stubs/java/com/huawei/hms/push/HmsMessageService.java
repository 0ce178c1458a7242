// Stand-in for the Huawei push SDK (HMS push, hmf tasks, AGConnect; not served by any registry
// here): only the members this app calls. There is no push service behind it: the device gets a
// token of its own (kept in the app's preferences), topic subscriptions complete at once, and no
// message ever arrives.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push service; the stand-in never calls it, since no token change or message comes.
 */
public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onMessageDelivered(String msgId, Exception e) {
    }
}

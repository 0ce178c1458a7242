package com.renrotix.app.mod.sdk.push.control;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.renrotix.app.mod.sdk.push.MySdkPushMain;

public class MyHmsMessageService extends HmsMessageService {

    /**
     * Receives a new push token; on EMUI devices a non-empty token is used to launch with the Huawei id.
     *
     * @param token push token
     */
    @Override
    public void onNewToken(String token) {
        // Launches only on EMUI devices and only for a non-null, non-empty token. launchHwId
        // ignores the token until the BORN phase has set allowLaunch.
        if(BizDeviceMain.getInstance().pControlApp.isEMUI() && !TextUtils.isEmpty(token)) {
            MySdkPushMain.getInstance().getmControl().launchHwId(token);
        }
    }

    /**
     * Downstream data messages are ignored.
     *
     * @param message RemoteMessage
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
    }

    /**
     * These overrides only delegate to the base service. Data messages are dropped by the empty
     * onMessageReceived.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    /**
     * @param msgId message ID
     */
    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    /**
     * Callback for sending upstream messages.
     *
     * @param msgId message ID
     * @param e     Exception
     */
    @Override
    public void onMessageDelivered(String msgId, Exception e) {
        super.onMessageDelivered(msgId, e);
    }
}

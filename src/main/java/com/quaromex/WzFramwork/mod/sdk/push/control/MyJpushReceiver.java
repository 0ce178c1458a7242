/*
 * Handles JPush broadcasts. It reads the JSON payload and notification id from the intent extras
 * and parses the payload into JJpushInfo. A tapped notification, or a received one of the single
 * matching type, is routed through the application router's notifyJump, then logged through the
 * collect module. Broadcasts with no payload, or whose payload parses to null, are ignored.
 */
package com.quaromex.WzFramwork.mod.sdk.push.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.sdk.push.model.JJpushInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义推送广播接收器,继承BroadcastReceiver
 */
public class MyJpushReceiver extends BroadcastReceiver {
    /**
     * Overwritten from each broadcast before it is read, so no value carries over from an earlier
     * broadcast.
     */
    private int notificationId = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String message = bundle.getString("cn.jpush.android.EXTRA");
        if(message == null){
            return;
        }

        // Falls back to 0 when the intent carries no notification id.
        notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID",0); //通知id
        JJpushInfo jPushInfo = JSON.parseObject(message, JJpushInfo.class);
        if(jPushInfo == null){
            return;
        }

        // Putting the constant first means a null action matches neither branch instead of
        // throwing.
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //通知被点击
            WzFramworkApplication.getmRouter().notifyJump(context, message, "", jPushInfo.getWin(), notificationId);

            // The log carries the notification id and the raw payload string; "jg" is the channel
            // tag passed through.
            Map<Object, Object> params = new HashMap<>();
            params.put("notificationId", notificationId);
            params.put("extra", message);
            BizCollectMain.getInstance().getpControlApp().doPushLog(1, "jg", "" , params);


        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //收到通知
            if("award_updown2016_result".equals(jPushInfo.getType())){
                // Only this payload type is routed on receipt, and unlike the tapped case its
                // title goes to notifyJump and into the log.
                String title = jPushInfo.getTitle();
                WzFramworkApplication.getmRouter().notifyJump(context, message, title, jPushInfo.getWin(),notificationId);

                Map<Object, Object> params = new HashMap<>();
                params.put("notificationId", notificationId);
                params.put("extra", message);
                params.put("title", title);
                BizCollectMain.getInstance().getpControlApp().doPushLog(1, "jg", "" , params);

            }
        }
    }
}

/*
 * Reports whether the system allows notifications for the app, and opens the app's system settings
 * page so the user can change that. getPushSetting reads the current permission and posts it as
 * "true" or "false" to every named update event of the request. toggleToOnOrOff changes no state
 * itself: it logs the click to three statistics channels and then launches the application details
 * settings screen.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.renrotix.app.R;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.NotificationsUtils;
import com.renrotix.app.util.actioncollection.AppStatistics;
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.List;

/**
 * description 推送设置
 */
public class PushSettingServer {

    /**
     * 获取推送设置信息
     */
    public static void getPushSetting(Context context, ApiRequestInfo message) {
        // The value comes from the system notification setting, not from the in-app switch kept in
        // shared preferences by PushSwitchService.
        boolean isOpen = NotificationsUtils.isNotificationEnabled(context);
        if (message != null) {
            List<ApiUpdateInfo> updateList = message.getUpdateEvents();
            for (int i = 0; i < updateList.size(); i++) {
                String eventName = updateList.get(i).getEventName();
                if (eventName == null || eventName.length() == 0) {
                    continue;
                }
                EventProxy.getInstance().post(new UIResposeMessageInfo(
                        eventName, String.valueOf(isOpen)));
            }
        }

    }

    /**
     * 跳转到应用详情设置页
     */
    public static void toggleToOnOrOff(Context context, ApiRequestInfo message) {
        // Click logging runs before the launch, so it is recorded even if starting the settings
        // page fails.
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(context.getClass().getName(), "推送设置", "", "");
        YoumengStatistics.actionStatistics(context, "10000006");
        AppStatistics.pageCollectStatistics("EventPushClick");
        try {
            Intent intent = new Intent();
            // The new-task flag lets the intent start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package" scheme with this app's package name points the details screen at this
            // app.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (Exception e) {
            // Any exception from the launch or from the Activity cast for the transition is
            // reported here instead of propagating to the caller.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "toggleToOnOrOff");
        }
    }
}

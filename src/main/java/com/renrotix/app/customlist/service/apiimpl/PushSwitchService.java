/*
 * Keeps an in-app push switch in shared preferences and reports its value to UI listeners.
 * getPushSwitchSetting posts the current value as "true" or "false" to each named update event.
 * toggleToOnOrOff logs the action, stores the inverted value and then calls getPushSwitchSetting,
 * so listeners see the new state.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.List;

public class PushSwitchService {
    /**
     * 获取推送开关
     */
    public static void getPushSwitchSetting(Context context, ApiRequestInfo message) {
        boolean isOpen = AppTools.getPushSwitch(context);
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
     * 开关状态的切换
     */
    public static void toggleToOnOrOff(Context context, ApiRequestInfo message) {
        // The value read here decides both the logged label and the stored value; e.g. true logs
        // "关闭推送" and stores false.
        boolean isOpen = AppTools.getPushSwitch(context);
        if(isOpen){
            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "关闭推送", "", "");
        }else{
            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "打开推送", "", "");
        }
        // This must run before the refresh call below, or listeners would be sent the old value.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppTools.SP_PUSHSWITCH, !isOpen);
        // Reuses the getter with the same message so the new value is broadcast on the same
        // events.
        getPushSwitchSetting(context, message);
    }
}

/*
 * Reads and flips the stored fast navigation flag, and reports it as the text true or false to
 * each named update event in the request. toggleToOnOrOff records statistics for the direction of
 * the change. It then writes the negated flag to shared preferences and calls
 * getFastNavigationSetting to post the flag again.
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
import com.renrotix.app.util.actioncollection.YoumengStatistics;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.List;

public class FastNavigationSettingService {
	
    public static void getFastNavigationSetting(Context context ,ApiRequestInfo message) {
       boolean fastNavigation = AppTools.getFastNavigation(context);
        if (message!=null) {
            List<ApiUpdateInfo> events= message.getUpdateEvents();
            for(int i=0;i<events.size();i++){
                ApiUpdateInfo item= events.get(i);
                String eventName=item.getEventName();
                if(eventName!=null && eventName.length()!=0){
                    // The boolean is posted as a string, so listeners receive true or false.
                    EventProxy.getInstance().post(new UIResposeMessageInfo(eventName,fastNavigation+""));
                }
            }
        }
    }

    public static void toggleToOnOrOff(Context context,ApiRequestInfo apiRequestInfo) {
        boolean fastNavigation = AppTools.getFastNavigation(context);
        // The statistics name the action being taken: a flag that is currently true is logged as
        // closing, and false is logged as opening.
        if (fastNavigation) {
            YoumengStatistics.actionStatistics(context, "setting_floatMenu_close");
            UserActionManager.getInstance().collectEvent("关闭快速导航悬浮窗");
            //行为统计
            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "关闭快速导航悬浮窗", "", "");
        } else {
            YoumengStatistics.actionStatistics(context, "setting_floatMenu_open");
            UserActionManager.getInstance().collectEvent("打开悬浮窗设置");
            //行为统计
            BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "打开悬浮窗设置", "", "");
        }
        // Stores the negated flag under AppTools.SP_FASTNAVIGATION, using the application instance
        // rather than the passed Context.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppTools.SP_FASTNAVIGATION, !fastNavigation);
        // Runs after the write so that the flag is read again and posted to the request's events.
        getFastNavigationSetting(context,apiRequestInfo);
    }
	

}

/*
 * Reports the app's version name to a request's update events and starts a version check.
 * getAppversion posts AppTools.getVersionName() once for each non-empty event name.
 * checkAppversion logs a button click for the caller's class, then hands the Context to a new
 * VersionUpdateUtil.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.resutil.VersionUpdateUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.List;

public class AppversionService {
	
    public static void getAppversion(ApiRequestInfo message) {
        if (message!=null &&message!=null) {
            List<ApiUpdateInfo> events= message.getUpdateEvents();
            // Entries with a null or empty event name are skipped. For example, a list of three
            // entries with one blank name posts two events.
            for(int i=0;i<events.size();i++){
                ApiUpdateInfo item= events.get(i);
                String eventName=item.getEventName();
                if(eventName!=null && eventName.length()!=0){
                    EventProxy.getInstance().post(new UIResposeMessageInfo(eventName,AppTools.getVersionName()));
                }
            }
        }
    }

    public static void checkAppversion(Context context,ApiRequestInfo apiRequestInfo){
        // The click is logged under the Context's class name before the update check starts.
        BizCollectMain.getInstance().getpControlApp().
                doButtonClickEvent(context.getClass().getName(), "检测新版本", "", "");
        VersionUpdateUtil updateUtil=new VersionUpdateUtil();
        updateUtil.checkAppUpload(context);
    }
    

}

/*
 * Fetches the user's daily task progress and posts it to UI listeners as a "+got/total" label.
 * getTaskData builds optional query parameters from config, issues a GET, and on success formats
 * the reply fields into one string. When offline or logged out it posts an empty string at once,
 * so listeners still receive a value. taskCallback fans that single result out to each named
 * update event of the request.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.resutil.ConfigParamUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description:任务信息展示
 */
public class TaskService {
    public static void getTaskData(Context context, final ApiRequestInfo message) {
        // A uid of 0 is treated as no logged-in user and leads to the else branch at the end.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context) && AppTools.getCurrUser().getUid() != 0) {
            Map<String,String> map = new HashMap<>();
            //业务参数DailyTasks
            String DailyTasks = ConfigParamUtil.getInstance().getConfigParam(context, "DailyTasks");
            String ShowType = ConfigParamUtil.getInstance().getConfigParam(context, "ShowType");
            // The types parameter is sent only when the config value is non-empty; otherwise the
            // map stays empty and the request carries no query parameters.
            if (!TextUtils.isEmpty(DailyTasks)){
                map.put("types", DailyTasks);
            }
            // The map is passed to this get overload, so the types value reaches the server.
            NetWorkUtils.getInstance().get(context, AppConstants.USER_POWER_DAILYSTATUS,map, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try{
                        JSONObject json = new JSONObject(result);
                        int errCode = JsonUtil.getInt(json, "error_code");
                        if(errCode == 0) {
                            String exps = JsonUtil.getString(json, "exps");
                            String get = JsonUtil.getString(json, "get");
                            int seed = JsonUtil.getInt(json, "seed");
                            int seedGet = JsonUtil.getInt(json, "seedGet");
                            // The two fields are joined as read, with no number parsing; e.g. get
                            // "20" and exps "50" post "+20/50草根值".
                            taskCallback("+"+get+"/"+exps+"草根值", message);
                        } else {
                            // Non-zero codes go to the shared prompt keyed by the endpoint
                            // constant and post no event, so listeners keep their previous text.
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.USER_POWER_DAILYSTATUS, errCode);
                        }
                    } catch (Exception ex) {
                        // Parse failures are reported under the same endpoint key and post no
                        // event.
                        BizCollectMain.getInstance().getpControlApp().catchException(ex, AppConstants.USER_POWER_DAILYSTATUS);
                    }
                }

                // Network errors, cancellation and finish post nothing; this differs from the
                // offline branch, which posts an empty string.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            // Reached when the network is down or the uid is 0; listeners get an empty string
            // instead of no event.
            taskCallback("", message);
        }
    }

    /**
     * A null request is ignored, and null or empty event names are skipped. Every other event gets
     * the same result, in list order.
     */
    private static void taskCallback(String result, ApiRequestInfo message) {
        if (message == null)
            return;
        List<ApiUpdateInfo> updateList = message.getUpdateEvents();
        for (int i = 0; i < updateList.size(); i++) {
            String eventName = updateList.get(i).getEventName();
            if (eventName == null || eventName.length() == 0) {
                continue;
            }
            EventProxy.getInstance().post(new UIResposeMessageInfo(eventName, result));
        }
    }

}

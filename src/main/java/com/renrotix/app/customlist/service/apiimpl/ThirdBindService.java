/*
 * Reads which third-party accounts the user has bound and reports the result in two forms.
 * getBindData fetches the bind list and reduces it to a bound flag and a bind id per platform
 * code. It posts a bound or unbound label to the three state events it recognizes, then posts one
 * ThirdBindMessage with all three ids. The three bind methods do no network work; each posts a
 * ThirdBindChangeMessage with a fixed index and the request's update events. The plat codes in the
 * reply (1, 2, 3) and the indexes used by the bind methods (0, 1, 2) are separate numberings in
 * different orders.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.customlist.service.dataMessage.ThirdBindChangeMessage;
import com.renrotix.app.customlist.service.dataMessage.ThirdBindMessage;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:微信、QQ和微博绑定
 */

public class ThirdBindService {

    /**
     * 服务号绑定情况
     */
    public static void getBindData(Context context, final ApiRequestInfo message) {
        // The map is empty, so the request carries no query parameters.
        HashMap<String,String> paramMap = new HashMap<String,String>();
        NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_OAUTH_BIND_LIST, paramMap, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    final JSONObject json = new JSONObject(result);
                    int errorCode = JsonUtil.getInt(json, "error_code");
                    if (errorCode == 0) {
                          // Any exception while reading the list or its entries falls through to
                          // the catch below, which reports it and shows the failure toast.
                          JSONArray arrJson = JsonUtil.getJSONArray(json,"bindList");

                        // Ids and states start at 0, so a platform absent from the list reports
                        // unbound with id 0.
                        int wxBindId = 0;
                        int qqBindId = 0;
                        int wbBindId = 0;
                        int wxState = 0;
                        int qqState = 0;
                        int wbState = 0;

                        // Plat 1 fills the wb fields, 2 the wx fields and 3 the qq fields; other
                        // codes are ignored, and if a code repeats, the last entry wins.
                        for(int i = 0;i < arrJson.length();i++) {
                            int plat = JsonUtil.getInt(arrJson.getJSONObject(i),"plat");//账户平台
                            int bindId = JsonUtil.getInt(arrJson.getJSONObject(i),"bindId");
                            if(plat == 1){
                                wbBindId = bindId;
                                wbState = 1;
                            }else if(plat == 2){
                                wxBindId = bindId;
                                wxState = 1;
                            }else if(plat == 3){
                                qqBindId = bindId;
                                qqState = 1;
                            }

                        }
                        if (message != null) {
                            List<ApiUpdateInfo> updateList = message.getUpdateEvents();
                            for (int i = 0; i < updateList.size(); i++) {
                                String eventName = updateList.get(i).getEventName();
                                if (eventName == null || eventName.length() == 0) {
                                    continue;
                                }
                                //0:未绑定 1:已绑定
                                if(eventName.equals("wx_state_update")){
                                    // Only wx_state_update, wb_state_update and qq_state_update
                                    // get a post, and any other name is passed over; e.g. a list
                                    // holding only plat 2 posts "已绑定" for wx and "未绑定" for wb and
                                    // qq.
                                    String wxStateStr = wxState != 0 ? "已绑定" : "未绑定";
                                    EventProxy.getInstance()
                                            .post(new UIResposeMessageInfo(eventName, wxStateStr));
                                }
                                if(eventName.equals("wb_state_update")){
                                    String wbStateStr = wbState != 0 ? "已绑定" : "未绑定";
                                    EventProxy.getInstance()
                                            .post(new UIResposeMessageInfo(eventName, wbStateStr));
                                }
                                if(eventName.equals("qq_state_update")){
                                    String qqStateStr = qqState != 0 ? "已绑定" : "未绑定";
                                    EventProxy.getInstance()
                                            .post(new UIResposeMessageInfo(eventName, qqStateStr));
                                }
                            }
                        }

                        // Posted even when message is null, so ThirdBindMessage listeners get the
                        // ids regardless of update events; the argument order is wx, wb, qq.
                        EventProxy.getInstance().post(new ThirdBindMessage(wxBindId, wbBindId, qqBindId));
                    }else {
                        // Non-zero codes show the shared prompt only; neither the labels nor
                        // ThirdBindMessage are posted.
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_OAUTH_BIND_LIST, errorCode);
                    }
                } catch (Exception ex) {
                    // Parse failures are both reported and shown to the user as a toast, matching
                    // the network error path below.
                    BizCollectMain.getInstance().getpControlApp().catchException(ex, AppConstants.ACCOUNT_OAUTH_BIND_LIST);
                    BizTipsMain.getInstance().getControlApp().showToast("获取绑定信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the same failure toast and post no event, so listeners keep
                // their old state.
                Log.d("", String.valueOf(ex.getMessage()));
                BizTipsMain.getInstance().getControlApp().showToast("获取绑定信息失败");
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 跳转到微信绑定页面
     */
    public static void bindWx(Context context, ApiRequestInfo message) {
        // WeChat uses index 0, QQ 1 and Weibo 2 in the methods below; the request's update events
        // are handed on unchanged.
        EventProxy.getInstance().post(new ThirdBindChangeMessage(0, message.getUpdateEvents()));
    }

    /**
     * 跳转到QQ绑定页面
     */
    public static void bindQQ(Context context, ApiRequestInfo message) {
        // QQ uses index 1, while its plat code in the bind list reply is 3.
        EventProxy.getInstance().post(new ThirdBindChangeMessage(1, message.getUpdateEvents()));
    }

    /**
     * 跳转到微博绑定页面
     */
    public static void bindWb(Context context, ApiRequestInfo message) {
        // Weibo uses index 2, while its plat code in the bind list reply is 1.
        EventProxy.getInstance().post(new ThirdBindChangeMessage(2, message.getUpdateEvents()));
    }


}

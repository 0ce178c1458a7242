/*
 * Fetches the current user's Hxlesson certification status and posts its display text to each
 * named update event in the request. With network, it sends a GET to the certification endpoint,
 * treats status 2 as certified, posts the text and stores the status on the cached user. Without
 * network, it posts text based on the cached status instead. hxlessonCallback does the posting,
 * sending either the certified text or an empty string.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HxlessonCertificationService {
    public static void getPhoneticCertificationData(Context context, final ApiRequestInfo message) {
        // The refresh flag is cleared before the uid check, so it is reset even when the method
        // returns early.
        AppConstants.isRefreshPhoneticCertification = false;
        int uid = AppTools.getCurrUser().getUid();
        // A uid of 0 returns without posting anything, so listeners receive no event at all.
        if (uid == 0) {
            return;
        }
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(uid));
            NetWorkUtils.getInstance().get(context, AppConstants.HXPHONETIC_CERTIFICATION, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int errorCode = JsonUtil.getInt(jsonObject, "error_code");
                        // Any non-zero error_code goes to the shared error prompt, and nothing is
                        // posted.
                        if (errorCode == 0) {
                            JSONObject dataObj = JsonUtil.getJsonObject(jsonObject, "data");
                            int status = JsonUtil.getInt(dataObj, "status");
                            String tv_hxlesson = "";
                            // Only status 2 yields the certified text. Any other status, such as
                            // 1, posts an empty string but is still stored on the user.
                            if (status == 2) {
                                tv_hxlesson = "已认证";
                            }
                            hxlessonCallback(tv_hxlesson,message);
                            UserInfo userInfo = AppTools.getCurrUser();
                            userInfo.setHxvoice(status);
                            AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
                        } else {
                            BaseApplication.errorPromptUtil.showPrompt("sp_userInfo", errorCode);
                        }
                    } catch (Exception e) {
                        // Parse failures are reported to the collector under sp_userInfo, and no
                        // event is posted.
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "sp_userInfo");
                    }
                }

                // Network errors, cancellation and completion post nothing, so listeners keep
                // whatever text they had before.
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
            // Offline, the cached hxvoice value decides, using the same rule: 2 means certified
            // and anything else gives empty text.
            if (AppTools.getCurrUser().getHxvoice() == 2) {
                hxlessonCallback("已认证",message);
            } else {
                hxlessonCallback("",message);
            }
        }
    }
    
    private static void hxlessonCallback(String Text,ApiRequestInfo message){
        if (message!=null &&message!=null) {
            List<ApiUpdateInfo> events= message.getUpdateEvents();
            for(int i=0;i<events.size();i++){
                ApiUpdateInfo item= events.get(i);
                String eventName=item.getEventName();
                if(eventName!=null && eventName.length()!=0){
                    EventProxy.getInstance().post(new UIResposeMessageInfo(eventName,Text));
                }
            }
        }
    }
}

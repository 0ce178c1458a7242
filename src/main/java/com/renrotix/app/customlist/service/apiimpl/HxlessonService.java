/*
 * Fetches the current user's phonetic certification status and pushes it to UI listeners as a text
 * label. getPhoneticCertificationData first clears the refresh flag. With a network, it issues a
 * GET and reads status from the reply; without one, it uses the voice value cached on the user
 * object. Both paths end in hxlessonCallback, which posts one UIResposeMessageInfo through
 * EventProxy for each named update event of the request. On a successful reply the fetched status
 * is also written back into the stored current user, so the offline path can reuse it later.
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

public class HxlessonService {
    public static void getPhoneticCertificationData(Context context, final ApiRequestInfo message) {
        // The flag is cleared before any check, so it ends false even when the uid is 0 and no
        // request or event follows.
        AppConstants.isRefreshPhoneticCertification = false;
        final UserInfo userInfo = AppTools.getCurrUser();
        int uid = userInfo.getUid();
        // A uid of 0 is taken as no logged-in user; in that case nothing is requested or posted.
        if (uid != 0) {
            if (NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                HashMap<String,String> map = new HashMap<>();
                map.put("uid", String.valueOf(uid));
                NetWorkUtils.getInstance().get(context,  AppConstants.PHONETIC_CERTIFICATION, new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            int errorCode = JsonUtil.getInt(json, "error_code");
                            // Only error_code 0 is parsed further; any other code goes to the
                            // shared prompt utility keyed by "sp_userInfo" and no event is posted.
                            if (errorCode == 0) {
                                int status = JsonUtil.getInt(json,"status");
                                //0:去认证 1:已认证
                                String resp;
                                // Status 0 maps to an empty string and any other value, not only
                                // 1, maps to the certified label; e.g. status 1 posts "已认证".
                                if(status == 0){
                                    resp = "";
                                }else {
                                    resp = "已认证";
                                }
                                hxlessonCallback(resp, message);
                                // The user is read again because the reply arrives later; the
                                // status is saved only if the same uid is still current, so a
                                // switch of account during the request doesn't write into another
                                // user's data.
                                UserInfo currUser = AppTools.getCurrUser();
                                if (currUser != null && currUser.getUid() == userInfo.getUid()) {
                                    currUser.setVoice(status);
                                    // Persists the whole user as JSON so the new voice value is
                                    // what the offline branch reads next time.
                                    AppTools.setCurrUser(GsonUtils.toJsonString(currUser));
                                }
                            } else {
                                BaseApplication.errorPromptUtil.showPrompt("sp_userInfo", errorCode);
                            }
                        } catch (Exception ex) {
                            // JSON parse failures and any other exception in the handler are
                            // reported to the collection framework rather than thrown.
                            BizCollectMain.getInstance().getpControlApp().catchException(ex, "sp_userInfo");
                        }
                    }

                    // Network errors, cancellation and finish post nothing, so listeners keep
                    // their previous label.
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
                // Offline, the cached voice value picks the label; values other than 0 or 1 post
                // nothing here, while the online path maps them to the certified label.
                if (userInfo.getVoice() == 1){
                    hxlessonCallback("已认证", message);
                }else if(userInfo.getVoice() == 0){
                    hxlessonCallback("", message);
                }
            }
        }
    }


    /**
     * Posts the same result to every update event of the request whose name is non-empty, in list
     * order; a null request is ignored.
     */
    private static void hxlessonCallback(String result, ApiRequestInfo message) {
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

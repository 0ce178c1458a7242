/*
 * Reads and toggles the friend-verification setting. getOpenvetifition fetches the setting from
 * the server, or reads the cached sp_is_open_verifition preference when offline. setOpenvetifition
 * flips the setting by asking the server for the opposite of the cached value. Both paths pass the
 * resulting boolean to setVerifition, which posts it as the text "true" or "false" to every named
 * update event through EventProxy. The preference is written only after a successful response, and
 * setOpenvetifition relies on it being current to pick which way to toggle.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制好友验证service
 */

public class VetifitionService {
    /**
     * 获取好友验证状态
     */
    public static void getOpenvetifition(final Context context, 
                                         final ApiRequestInfo message){
        // Online, the server's answer decides. Offline, the cached value is posted at once, and it
        // defaults to false when nothing was ever stored.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)){
            NetWorkUtils.getInstance().get(context, AppConstants.FRIEND_CONIG,
                    new INetWorkCallback() {
                        @Override
                        public void onSuccess(String s) {
                            // A null or empty body is ignored and no event is posted.
                            if (null!=s&&s.length()>0){

                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int errorCode = JsonUtil.getInt(jsonObject,"error_code");
                                    
                                    if (errorCode==0){
                                        // The config field holds JSON encoded as a string, so it
                                        // is parsed a second time to reach needRequest.
                                        String config = JsonUtil.getString(jsonObject, "config");
                                        JSONObject resultObject = new JSONObject(config);

                                        int needRequest = JsonUtil.getInt(resultObject,"needRequest");
                                        boolean isNeedRequest = false;
                                        // 1 means verification is on and 2 means off, and each is
                                        // cached so the offline path and setOpenvetifition see it.
                                        // Any other value posts false but leaves the cached value
                                        // untouched.
                                        if (needRequest==1){
                                            isNeedRequest = true;
                                            SharedPreferencesUtils.setParam(BaseApplication.
                                                            getInstance(),
                                                    "sp_is_open_verifition",
                                                    true);
                                        }else if (needRequest==2){
                                            isNeedRequest = false;
                                            SharedPreferencesUtils.setParam(BaseApplication.
                                                            getInstance(),
                                                    "sp_is_open_verifition",
                                                    false);
                                        }
                                        
                                        setVerifition(message,isNeedRequest);

                                    }else{
                                        // A non-zero error_code is shown through the shared error
                                        // prompt, and no event is posted.
                                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.FRIEND_CONIG,
                                                errorCode);
                                    }


                                } catch (JSONException e) {
                                    // Malformed JSON at either parse step is reported under the
                                    // config endpoint key.
                                    BizCollectMain.getInstance().getpControlApp().
                                            catchException(e,AppConstants.FRIEND_CONIG);
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Network failures are silent here, so listeners get no update.
                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }else {
            boolean isOpenVertifition = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.
                            getInstance(),
                    "sp_is_open_verifition",false);

            setVerifition(message,isOpenVertifition);
        }
    }

    /**
     * Posts the flag as a string, not a Boolean, to each event with a non-empty name. A null
     * message posts nothing. A non-null message must carry a non-null update list, because the
     * list is iterated without a check.
     */
    private static void setVerifition(ApiRequestInfo message,boolean isNeedRequest) {
        if (message!=null){
            List<ApiUpdateInfo> update = message.getUpdateEvents();
            for (int i =0;i<update.size();i++){
                String key = update.get(i).getEventName();

                if(key==null||key.length()==0){
                    continue;
                }

                EventProxy.getInstance().post(new UIResposeMessageInfo(key, String.valueOf(isNeedRequest)));
            }
        }
    }

    /**
     * 设置好友验证
     */
    public static void setOpenvetifition(final Context context, final ApiRequestInfo message){
        int isNeedRequest;
        String action;
        // The cached state picks the direction, since the request asks for the opposite. The
        // toggle therefore matches the server only if the cache does.
        boolean isOpenVertifition = (Boolean) SharedPreferencesUtils.getParam(BaseApplication.
                        getInstance(),
                "sp_is_open_verifition",false);
        // For example, a cached true sends needRequest=2 and logs the close action, while a cached
        // false sends 1 and logs the open action.
        if (isOpenVertifition){
            isNeedRequest = 2;
            action = "seting_friendVerificationClose";

        }else {
            isNeedRequest = 1;
            action = "seting_friendVerificationOpen";
        }
        // The action is recorded before the network check, so it is logged even when offline and
        // no request goes out.
        ActionStatisticsManager.actionStatistics(context,action);

        // The callback declares its own boolean named isNeedRequest, so the requested code reaches
        // it through this final copy.
        final int finalIsNeedRequest = isNeedRequest;
        // There is no offline branch: the cache stays as it is and no event is posted.
        if (NetWorkUtils.getInstance().isNetworkAvailable(context)){
            Map<String,String> params = new HashMap<>();
            params.put("needRequest",String.valueOf(isNeedRequest));
            NetWorkUtils.getInstance().get(context, AppConstants.PRIVATY_FRIENDSET, params
                    , new INetWorkCallback() {
                        @Override
                        public void onSuccess(String s) {
                            if (null!=s&&s.length()>0){
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int errorCode = JsonUtil.getInt(jsonObject,"error_code");
                                    // The new state is cached and posted only after the server
                                    // accepts the change, so a rejected request leaves the toggle
                                    // where it was.
                                    if (errorCode==0){

                                        boolean isNeedRequest = false;
                                        if (finalIsNeedRequest==1){
                                            isNeedRequest = true;
                                            SharedPreferencesUtils.setParam(BaseApplication.
                                                            getInstance(),
                                                    "sp_is_open_verifition",
                                                    true);
                                        }else if (finalIsNeedRequest==2){
                                            isNeedRequest = false;
                                            SharedPreferencesUtils.setParam(BaseApplication.
                                                            getInstance(),
                                                    "sp_is_open_verifition",
                                                    false);
                                        }

                                        setVerifition(message,isNeedRequest);

                                    }else{
                                        // The prompt is keyed by FRIEND_CONIG, the same key
                                        // getOpenvetifition uses.
                                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.FRIEND_CONIG,
                                                errorCode);
                                    }
                                } catch (JSONException e) {
                                    BizCollectMain.getInstance().getpControlApp().
                                            catchException(e,AppConstants.FRIEND_CONIG);
                                    e.printStackTrace();
                                }
                            }

                        }

                        // Failures post nothing and leave the cached state unchanged.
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
        }
    }
}

/*
 * Turns a finished third-party authorization into an app login. doOAuthCodeCallback sends the
 * provider's token and openId, together with the server-issued code, to the account service. If
 * the reply has no bindCode, the uid and token are saved into the current user and getUserInfo
 * loads the profile; if it has one, the phone-binding screen opens instead. After the profile
 * loads, both getUserInfo variants reset login counters, request message counts and an MQTT token,
 * show a success tip and close the activity. Every method uses mActivity, and the callback also
 * needs oauth_mzcode.
 */
package com.renrotix.app.util.thirdparty.loginutil;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.mod.biz.user.serv.IObtainUser;
import com.renrotix.app.mod.biz.user.view.bindphone.BindPhoneActivity;
import com.renrotix.app.mod.biz.user.view.register.PerfectInformationActivity;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.messages.MessageTip;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.uidata.UIDataLoad;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.falsehints.PWShowTips;
import com.renrotix.app.view.userview.falsehints.PWTipsManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginBaseInformation {
    private BaseActivity mActivity;
    /**
     * Code issued by the server's OAuth address request; while it is empty, doOAuthCodeCallback
     * sends nothing.
     */
    private String oauth_mzcode;
    private boolean submting = false;

    public LoginBaseInformation(){ }

    public LoginBaseInformation(BaseActivity mActivity){
        this.mActivity = mActivity;
    }

    public LoginBaseInformation(BaseActivity mActivity, String oauth_mzcode){
        this.mActivity = mActivity;
        this.oauth_mzcode = oauth_mzcode;
    }

    /**
     * 第三方登录授权完成后，将授权信息传给服务端，以便获取用户信息
     */
    public void doOAuthCodeCallback(final String type, String accessToken, String openId, long expiresIn) {
        // Returns silently without dismissing any loading dialog, and the same happens below when
        // oauth_mzcode is empty.
        if(!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            return;
        }

        if (TextUtils.isEmpty(oauth_mzcode)) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("wzcode", oauth_mzcode);
        params.put("app", type); // 第三方应用名称
        // Only Weibo sends an expiry, and it is divided by 1000 first, so 7200000 becomes "7200";
        // the expiresIn of any other provider is dropped.
        if (type.equals("weibo")) {
            params.put("accessExpire", expiresIn / 1000 + "");
        }
        params.put("accessToken", accessToken); // accessToken口令
        params.put("openId", openId); // 用户openid

        String baseUrl = AppConstants.ACCOUNT_OAUTH_CODECALLBACK;

        NetWorkUtils.getInstance().get(mActivity, baseUrl, params, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                mActivity.dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int error_code = JsonUtil.getInt(jsonObject, "error_code");
                    // A zero error_code means success; any other code is handed to the shared
                    // error prompt together with the endpoint constant.
                    if (error_code == 0) {
                        String bindCode = JsonUtil.getString(jsonObject, "bindCode");
                        // With no bindCode, the uid and token from the reply are written into the
                        // current user and persisted as JSON before the profile is fetched.
                        if (TextUtils.isEmpty(bindCode)){
                            /**
                             *获得用户信息
                             */
                            UserInfo currUser = AppTools.getCurrUser();
                            currUser.setUid(JsonUtil.getInt(jsonObject, "uid"));
                            currUser.setToken(JsonUtil.getString(jsonObject, "token"));
                            AppTools.setCurrUser(GsonUtils.toJsonString(currUser));
                            getUserInfo();
                        }else{
                            // A non-empty bindCode routes to phone binding instead, and the
                            // provider type travels with it.
                            doOAuthBind(bindCode, 0, type);//绑定
                        }
                    } else {
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_OAUTH_CODECALLBACK,
                                error_code);
                    }
                } catch (Exception e) {
                    // A parse failure is reported to the collect module under this method's tag,
                    // and the dialog is closed.
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "LoginBaseInformation-doOAuthCodeCallback");
                    mActivity.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("", String.valueOf(ex.getMessage()));
                mActivity.dismissLoadingDialog();
                BizTipsMain.getInstance().getControlApp().showToast("第三方授权失败");
            }

            @Override
            public void onCancelled() {

            }
            @Override
            public void onFinished() {
                mActivity.dismissLoadingDialog();
            }
        });
    }

    /*
     *获得用户信息
     */
    public void getUserInfo() {
        if(!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            return;
        }

        BizUserMain.getInstance().getControlApp().getUserInfo(mActivity, new IObtainUser() {
            @Override
            public void onSuccess(int code) {
                mActivity.dismissLoadingDialog();
                if (code == 0) {
                    // A LOGINED_TYPE of 0 is flipped to 1. Both branches show the same tip and
                    // finish the activity once the tip closes.
                    if (AppTools.LOGINED_TYPE == 0) {
                        AppTools.LOGINED_TYPE = 1;
                        PWTipsManager.getIntances().showRightTips(mActivity, "登录成功", new PWShowTips.OnShowFinish() {
                            @Override
                            public void onFinish() {
                                mActivity.finish();
                            }
                        });
                    } else {
                        PWTipsManager.getIntances().showRightTips(mActivity, "登录成功", new PWShowTips.OnShowFinish() {
                            @Override
                            public void onFinish() {
                                mActivity.finish();
                            }
                        });
                    }

                    // After a successful profile load, the medal and post-delay counters return to
                    // 0, and message counts and an MQTT token are requested with the application
                    // context.
                    BaseApplication.medalCount = 0;
                    MessageTip.getInstance().getMessageTipNum(BaseApplication.getInstance());

                    new UIDataLoad(BaseApplication.getInstance()).getMqttToken();

                    BaseApplication.mPostDelayedCount = 0;

                    BusEventMain.getInstance().getControlApp().collect(mActivity, "loginSuccessfully", mActivity.getClass().getName(), "登录成功");
                } else {
                    PWTipsManager.getIntances().showErrorTips(mActivity, "登录失败");
                }
            }
        });
    }
    /*
     *获得用户信息
     */
    public void getUserInfo(final int isNew) {
        if(!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            return;
        }

        BizUserMain.getInstance().getControlApp().getUserInfo(mActivity, new IObtainUser() {
            @Override
            public void onSuccess(int code) {
                // The tip text is 注册 when the current activity's class name contains
                // RegisterSubmitActivity, otherwise 登录, and the failure tip uses the same word.
                String actionType = "登录";
                if (mActivity.getClass().getName().contains("RegisterSubmitActivity")){
                    actionType = "注册";
                }
                mActivity.dismissLoadingDialog();
                if (code == 0) {
                    BaseApplication.medalCount = 0;
                    // These are the same resets as in getUserInfo(), but they use the activity as
                    // context.
                    MessageTip.getInstance().getMessageTipNum(mActivity);

                    new UIDataLoad(mActivity).getMqttToken();
                    BaseApplication.mPostDelayedCount = 0;

                    PWTipsManager.getIntances().showRightTips(mActivity, actionType + "成功", new PWShowTips.OnShowFinish() {
                        @Override
                        public void onFinish() {
                            new UIDataLoad(mActivity).getMqttToken();

                            // Navigation waits for the tip to finish. isNew 1 opens
                            // PerfectInformationActivity. Otherwise a LOGINED_TYPE of 0 becomes 1
                            // and the activity closes; any other value routes through the
                            // "advertisementScreenOpen_toHome" short link before closing.
                            if (isNew == 1){  //第一次注册,跳到完成信息页面
                                UserActionManager.getInstance().collectCallback("注册成功");
                                Intent intent = new Intent(mActivity, PerfectInformationActivity.class);
                                mActivity.startActivity(intent);
                                mActivity.finish();
                            } else {
                                if (AppTools.LOGINED_TYPE == 0) {
                                    AppTools.LOGINED_TYPE = 1;
                                    mActivity.finish();
                                } else {  //广告开屏
                                    BizRouteMain.getInstance().shortLinkJumpPage(
                                            mActivity, new Intent(), "advertisementScreenOpen_toHome");
                                    mActivity.finish();
                                }
                            }
                        }
                    });
                } else {
                    PWTipsManager.getIntances().showErrorTips(mActivity, actionType + "失败");
                }
            }
        });
    }

    /**
     * 跳转绑定手机页面
     */
    private void doOAuthBind(String bindCode, int flag, String type) {
        if(!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            return;
        }

        if (TextUtils.isEmpty(bindCode)) {
            return;
        }
        // type and bindCode travel as intent extras to BindPhoneActivity, and the loading dialog
        // is dismissed only after the start call.
        Intent intent = new Intent(mActivity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bindCode", bindCode);
        mActivity.startActivity(intent);
        mActivity.dismissLoadingDialog();
    }

}

/*
 * Runs the account flows of the user module: login, phone binding, registration, password reset,
 * nickname and mobile changes, and profile refresh. Each request method sends a matching call
 * through mMain.servApi and handles the reply in an INetWorkCallback, whose onSuccess reads
 * error_code from the JSON. On code 0 the shared current user is updated: it is read with
 * AppTools.getCurrUser and written back as JSON with AppTools.setCurrUser. Other codes become
 * error tips through errorPromptUtil. Flows chain into each other: modifyPassword logs in again,
 * then refreshes the profile, then restarts the message channel, and bindPhone logs in and then
 * binds the account.
 */
package com.renrotix.app.mod.biz.user.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.BizUserMain;
import com.renrotix.app.mod.biz.user.model.JUserInfo;
import com.renrotix.app.mod.biz.user.model.Uinfo;
import com.renrotix.app.mod.biz.user.serv.ILoginSuccess;
import com.renrotix.app.mod.biz.user.serv.IObtainUser;
import com.renrotix.app.mod.biz.user.view.register.PrivacyPolicyActivity;
import com.renrotix.app.mod.biz.user.view.register.RegisterAgreementActivity;
import com.renrotix.app.mod.bus.BusEventMain;
import com.renrotix.app.mod.tool.ToolMain;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.messages.MessageTip;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.thirdparty.loginutil.LoginBaseInformation;
import com.renrotix.app.util.uidata.UIDataLoad;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.userview.falsehints.PWShowTips;
import com.renrotix.app.view.userview.falsehints.PWTipsManager;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

public class BizUserControlApp extends ControlApp {
    /**
     * Process-wide instance, created lazily by getInstance and kept for the life of the class.
     */
    private static BizUserControlApp mBizUserControlApp;
    /**
     * Module entry point whose servApi performs every network request made here.
     */
    private BizUserMain mMain;

    protected BizUserControlApp(BizUserMain pMain) {
        super(pMain);
        mMain = pMain;
    }

    /**
     * Creation is guarded by a lock on the class, so two threads racing on the first call still
     * get one instance. Only the first call's pMain is used; later calls return the existing
     * instance whatever they pass.
     */
    public static BizUserControlApp getInstance(BizUserMain pMain) {

        synchronized (BizUserControlApp.class) {
            if (mBizUserControlApp == null) {
                mBizUserControlApp = new BizUserControlApp(pMain);
            }
        }
        return mBizUserControlApp;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * 执行登录操作
     *
     * @param activity
     * @param userName     用户名
     * @param password     密码
     * @param verifyCode   图片验证码
     * @param loginType    登录类型
     */
    public void doLogin(final BaseActivity activity, String userName, String password, String verifyCode, String loginType, ILoginSuccess loginSuccess) {

        // The && short-circuits, so checkFreq with key "BizUser:Login" and 1000 runs only when the
        // network is available. If either check is false the method returns without a tip or a
        // callback.
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance()) && ToolMain.getInstance().getControlApp().checkFreq("BizUser:Login", 1000)) {
            ToolMain.getInstance().getControlApp().hideKeyboard(activity);

            mMain.servApi.doLogin(BaseApplication.getInstance(), userName, password, verifyCode, loginType, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    // The reply is parsed before error_code is read. The stored user is written by
                    // loginSucess before loginSuccess is notified, so the caller sees the new
                    // token and uid already saved.
                    JSONObject jo = JSONObject.parseObject(result);
                    int errorCode = jo.getInteger("error_code");
                    if (errorCode == 0) {
                        loginSucess(jo);

                        if (loginSuccess != null) {
                            // The caller gets the raw reply string, not the parsed object.
                            loginSuccess.onSuccess(result);
                        }
                    } else {
                        loginFail(errorCode, activity);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loginError(activity);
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


    /**
     * Logs in through the same doLogin endpoint using the phone and SMS code, with an empty
     * password and loginType "1". The returned uid is then bound to bindCode. This path has no
     * checkFreq throttle.
     */
    public void bindPhone(final BaseActivity activity, final String phone, String yzm, final String bindCode) {
        // No tip is shown when the network is unavailable; the call is simply skipped.
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            mMain.servApi.doLogin(activity, phone, "", yzm, "1", new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jo = JSONObject.parseObject(result);
                    int errorCode = jo.getInteger("error_code");
                    if (errorCode == 0) {
                        // loginSucess stores the token and returns the uid from the reply, and
                        // that uid is what gets bound to bindCode.
                        int uid = loginSucess(jo);

                        doBindAndLogin(activity, uid, bindCode);

                    } else {
                        loginFail(errorCode, activity);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loginError(activity);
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

    /**
     * 获取个人信息
     *
     * @param activity
     * @param callback
     */
    public void getUserInfo(final BaseActivity activity, IObtainUser callback) {
        // No network check is made here, so an offline failure arrives through onError.
        mMain.servApi.getUserInfo(activity, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The whole reply is mapped onto JUserInfo. Any exception, such as a missing
                    // uinfo or logo, goes to the catch block, and then the callback is not called.
                    JUserInfo user = JSONObject.parseObject(result, JUserInfo.class);
                    int errorCode = user.getErrorCode();
                    if (errorCode == 0) {
                        // Only the listed fields are copied onto the stored user, so fields such
                        // as token and uid keep their current values.
                        UserInfo userInfo = AppTools.getCurrUser();
                        Uinfo u = user.getUinfo();
                        userInfo.setUserName(u.getUsername());
                        userInfo.setNickName(u.getNick());
                        userInfo.setGender(u.getGender());
                        userInfo.setMobile(u.getMobile());
                        userInfo.setTel(u.getTel());
                        userInfo.setEmail(u.getEmail());
                        userInfo.setBirthday(u.getBirthday());
                        userInfo.setCover(u.getBackImg());
                        userInfo.setAvatar(u.getLogo().getSrc());
                        // The updated user is saved as JSON so later AppTools.getCurrUser calls
                        // see the new profile.
                        AppTools.setCurrUser(GsonUtils.toJsonString(userInfo));
                    }
                    // The callback gets every error code, not only 0.
                    if (callback != null)
                        callback.onSuccess(errorCode);
                } catch (Exception e) {
                    // Exceptions are reported under the tag "BizUserControlApp-getUserInfo"
                    // instead of being thrown to the network layer.
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "BizUserControlApp-getUserInfo");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The callback is not called on a network error, so chained flows such as the one
                // in modifyPassword stop here after the tip.
                PWTipsManager.getIntances().showErrorTips(activity, "获取用户信息失败");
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
     * 消息通道重启
     */
    public void restartMessageChannel() {
        // The medal counter is reset before the new message count is requested, so the count
        // starts from zero.
        BaseApplication.getInstance().medalCount = 0;
        //请求消息数
        MessageTip.getInstance().getMessageTipNum(BaseApplication.getInstance());
        //消息通道重新开启
        UIDataLoad uiDataLoad = new UIDataLoad(BaseApplication.getInstance());
        // A new UIDataLoad is created on each restart to fetch a fresh MQTT token.
        uiDataLoad.getMqttToken();
        BaseApplication.getInstance().mPostDelayedCount = 0;
    }


    /**
     * 重新设置密码
     *
     * @param userName 用户名
     * @param vCode    短信验证码
     * @param password 密码
     */
    public void modifyPassword(final BaseActivity activity, final String userName, String vCode, final String password) {
        // No network check or input validation is done here; callers are expected to validate the
        // password, for example with checkData.
        mMain.servApi.modifyPassword(BaseApplication.getInstance(), userName, vCode, password, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                int errorCode = jo.getInteger("error_code");
                if (errorCode == 0) {
                    UserActionManager.getInstance().collectCallback("密码重置成功");
                    // A non-empty token in the reply leads to a fresh login with the new password.
                    // Without a token, the local session is dropped instead.
                    if (!TextUtils.isEmpty(jo.getString("token"))) {

                        // The login passes an empty verify code and an empty login type. It goes
                        // through doLogin, so the network check and checkFreq apply, and a failure
                        // there ends the chain with loginFail's handling.
                        doLogin(activity, userName, password, "", "", new ILoginSuccess() {
                            @Override
                            public void onSuccess(String result) {
                                // The profile refresh and channel restart wait until login
                                // succeeds. The success tip appears only if getUserInfo returns a
                                // reply, whatever its error code.
                                getUserInfo(activity, new IObtainUser() {
                                    @Override
                                    public void onSuccess(int userErrorCode) {
                                        /**
                                         * 消息通道重启
                                         */
                                        BizUserMain.getInstance().getControlApp().restartMessageChannel();
                                        showTips(activity);
                                    }
                                });
                            }
                        });
                    } else {
                        // The H5 cookie is removed and an empty string is stored as the current
                        // user before the success tip, so the user has to log in again.
                        NetWorkUtils.getInstance().removeH5Cookie();
                        AppTools.setCurrUser("");
                        showTips(activity);
                    }
                } else {
                    // Error codes are turned into text through the ACCOUNT_USER_PHONEVERIFY prompt
                    // group.
                    PWTipsManager.getIntances().showErrorTips(activity, BaseApplication.getInstance().errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_PHONEVERIFY, errorCode));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PWTipsManager.getIntances().showErrorTips(activity, "发生错误，请重试!");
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
     * 验证密码
     *
     * @param activity
     * @param password 验证的密码
     * @return 密码是否合法
     */
    public boolean checkData(final BaseActivity activity, String password) {
        // The checks run in order: empty, then length, then characters. Only the first failing
        // rule shows a tip.
        if (ToolSystemMain.getInstance().getControlApp().isEmpty(password)) {
            PWTipsManager.getIntances().showErrorTips(activity, "密码不能为空!");
            return false;
        }
        int len = password.length();
        // The length is counted in chars and both bounds are inclusive: "abc12" (5) fails,
        // "abc123" (6) passes, and 15 chars fail.
        if (len < 6 || len > 14) {
            PWTipsManager.getIntances().showErrorTips(activity, "请输入6-14位的密码!");
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            // Each char must appear in this allowed-character string of digits, ASCII letters and
            // listed symbols. Any other char, including Chinese text or a space, rejects the whole
            // password.
            if ("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`¬!\"£$%^*()~=#{}[];':,./?*//*-_+&#;@<>|".indexOf(password.charAt(i)) == -1) {
                PWTipsManager.getIntances().showErrorTips(activity, "密码不能包含中文或特殊字符!");
                return false;
            }
        }
        return true;
    }


    /**
     * 修改用户资料
     *
     * @param activity
     * @param nickName 修改的昵称
     */
    public void updateUserInfo(final BaseActivity activity, final String nickName) {
        // When offline the method returns at once, without validating or showing a tip.
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            if (TextUtils.isEmpty(nickName)) {
                PWTipsManager.getIntances().showErrorTips(activity, "请输入您的昵称");
                return;
            }


            // The length comes from getChineseTextLength, not String.length, and is checked
            // against 4 to 16 inclusive.
            int nicklength = ToolSystemMain.getInstance().getControlApp().getChineseTextLength(nickName);

            if (nicklength < 4 || nicklength > 16) {
                PWTipsManager.getIntances().showErrorTips(activity, "昵称应4-16个字符");
                return;
            }
            mMain.servApi.updateUserInfo(BaseApplication.getInstance(), nickName, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject jo = JSONObject.parseObject(result);
                    int errorCode = jo.getInteger("error_code");
                    if (errorCode == 0) {
                        // The nickname is set on the in-memory user now, but it is saved with
                        // setCurrUser only when the success tip finishes.
                        UserInfo u = AppTools.getCurrUser();
                        u.setNickName(nickName);
                        // tipType 0 is broadcast on success and 1 on a server error code, so
                        // listeners can update their information-completion hint.
                        updatePerfectInformationTips(0);
                        PWTipsManager.getIntances().showRightTips(activity, "资料修改成功", new PWShowTips.OnShowFinish() {
                            @Override
                            public void onFinish() {
                                AppTools.setCurrUser(GsonUtils.toJsonString(u));
                                ToolMain.getInstance().getControlApp().hideKeyboard(activity);
                                // The screen closes only after the success tip finishes, and the
                                // keyboard is hidden first.
                                activity.finish();
                            }
                        });
                    } else {
                        updatePerfectInformationTips(1);
                        PWTipsManager.getIntances().showErrorTips(activity, BaseApplication.getInstance().errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_UPDATEINFO, errorCode));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PWTipsManager.getIntances().showErrorTips(activity, "发生错误，请重试");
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

    /**
     * 换绑手机
     *
     * @param activity
     * @param mobile
     * @param yzmCode
     * @param mobileValidateCode
     */
    public void updateMobile(final BaseActivity activity, final String mobile, String yzmCode, String mobileValidateCode) {
        // The format check runs before the network check, so an invalid number is reported even
        // when offline.
        if (!ToolSystemMain.getInstance().getControlApp().isPhoneNumber(mobile)) {
            PWTipsManager.getIntances().showErrorTips(activity, "手机格式不正确！");
            return;
        }
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            mMain.servApi.updateMobile(BaseApplication.getInstance(), mobile, yzmCode, mobileValidateCode, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jo = JSONObject.parseObject(result);
                        int errorCode = jo.getInteger("error_code");
                        if (errorCode == 0) {
                            UserInfo u = AppTools.getCurrUser();
                            // The new number is saved only after the server accepts it with code
                            // 0.
                            u.setMobile(mobile);
                            AppTools.setCurrUser(GsonUtils.toJsonString(u));
                            PWTipsManager.getIntances().showRightTips(activity, "手机换绑成功", new PWShowTips.OnShowFinish() {
                                @Override
                                public void onFinish() {
                                    activity.finish();
                                    // The activity closes with the left_in/right_out animation
                                    // pair after the success tip.
                                    activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
                                }
                            });
                        } else {
                            PWTipsManager.getIntances().showErrorTips(activity, BaseApplication.getInstance().errorPromptUtil.getPromptText(AppConstants.ACCOUNT_USER_MOBILE_UPDATE, errorCode));
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "BizUserControlApp-updateMobile");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PWTipsManager.getIntances().showErrorTips(activity, "新手机号绑定失败");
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


    /**
     * 用户注册方法
     *
     * @param activity 传入界面
     * @param phone    注册手机号
     * @param yzm      短信验证码
     * @param password 注册密码
     */
    public void register(final BaseActivity activity, String phone, String yzm, String password, final LoginBaseInformation loginBaseInformation) {
        // When offline, nothing is sent and no tip is shown.
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            mMain.servApi.register(BaseApplication.getInstance(), phone, yzm, password, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jo = JSONObject.parseObject(result);
                        int errorCode = jo.getInteger("error_code");
                        if (errorCode == 0) {
                            //成功回调
                            BusEventMain.getInstance().getControlApp().collect(activity, "10000014", activity.getClass().getName(), "注册成功");
                            // A successful registration is treated as a login: the token and uid
                            // from the reply are stored before loginBaseInformation continues with
                            // getUserInfo(1).
                            loginSucess(jo);
                            loginBaseInformation.getUserInfo(1);
                        } else {
                            //失败回调
                            BusEventMain.getInstance().getControlApp().collect(activity, "10000015", activity.getClass().getName(), "注册失败");
                            PWTipsManager.getIntances().showErrorTips(activity, BaseApplication.getInstance().errorPromptUtil.getPromptText(AppConstants.ACCOUNT_REGISTER, errorCode));
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "BizUserControlApp-register");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    PWTipsManager.getIntances().showErrorTips(activity, "发生错误，请重试。");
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

    /**
     * Sends an app-wide broadcast with action ACTION_UPDATE_TIPS and an int extra tipType for any
     * registered receiver.
     */
    private void updatePerfectInformationTips(int tipType) {
        Intent intent = new Intent();
        intent.setAction("ACTION_UPDATE_TIPS");
        intent.putExtra("tipType", tipType);
        BaseApplication.getInstance().sendBroadcast(intent);
    }


    /**
     * Shared success ending for the password flows: a "password set" tip, then the activity closes
     * with a fade.
     */
    private void showTips(final BaseActivity activity) {
        PWTipsManager.getIntances().showRightTips(activity, "密码设置成功", new PWShowTips.OnShowFinish() {
            @Override
            public void onFinish() {
                activity.finish();
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Binds connect_id to the account uid through servApi.doBindAndLogin, then refreshes the
     * profile before reporting success.
     */
    private void doBindAndLogin(final BaseActivity activity, int uid, String connect_id) {
        mMain.servApi.doBindAndLogin(activity, uid, connect_id, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject jo = JSONObject.parseObject(result);
                Integer errorCode = jo.getInteger("error_code");
                // Only a bind reply with code 0 triggers the profile refresh. Other codes show a
                // tip from the ACCOUNT_OAUTH_BIND prompt group.
                if (errorCode == 0) {
                    getUserInfo(activity, new IObtainUser() {
                        @Override
                        public void onSuccess(int userErrorCode) {
                            if (userErrorCode == 0) {
                                PWTipsManager.getIntances().showRightTips(activity, "账号绑定成功", new PWShowTips.OnShowFinish() {
                                    @Override
                                    public void onFinish() {
                                        // Navigation home happens only after the success tip
                                        // finishes, then this activity closes with a fade.
                                        BizRouteMain.getInstance().shortLinkJumpPage(activity, new Intent(), "advertisementScreenOpen_toHome");
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                        activity.finish();
                                    }
                                });
                                // These steps repeat restartMessageChannel inline. They run right
                                // after the tip is shown, not when it finishes.
                                BaseApplication.getInstance().medalCount = 0;
                                //请求消息数
                                MessageTip.getInstance().getMessageTipNum(BaseApplication.getInstance());
                                //消息通道重新开启
                                UIDataLoad uiDataLoad = new UIDataLoad(BaseApplication.getInstance());
                                uiDataLoad.getMqttToken();
                                BaseApplication.getInstance().mPostDelayedCount = 0;
                                BusEventMain.getInstance().getControlApp().collect(activity, "loginSuccessfully", activity.getClass().getName(), "登录成功");
                            } else {
                                PWTipsManager.getIntances().showErrorTips(activity, "账号绑定失败");
                            }
                        }
                    });
                } else {
                    PWTipsManager.getIntances().showErrorTips(activity, BaseApplication.getInstance().errorPromptUtil.getPromptText(AppConstants.ACCOUNT_OAUTH_BIND, errorCode));
                }
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loginError(activity);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Writes the reply's token and uid onto the current user, saves it as JSON, and returns the
     * uid. It is shared by doLogin, bindPhone and register.
     */
    private int loginSucess(JSONObject jo) {
        String token = jo.getString("token");
        int uid = jo.getInteger("uid");

        // The stored user is reset only when both ids are positive and differ, meaning another
        // account logged in. Example: stored USER_ID 5 and reply uid 8 clear the stored user and
        // close the message tip; stored USER_ID 0 keeps it.
        if (uid > 0 && AppTools.USER_ID > 0 && uid != AppTools.USER_ID) {
            AppTools.setCurrUser("");
            MessageTip.getInstance().closeMessageTip();
        }

        UserInfo user = AppTools.getCurrUser();
        user.setToken(token);
        user.setUid(uid);

        // The saved user then holds the new token and uid, and any profile fields kept from
        // before.
        AppTools.setCurrUser(GsonUtils.toJsonString(user));

        return uid;
    }


    /**
     * Every login failure is logged as a "loginFailed" event before it is handled.
     */
    private void loginFail(int errorCode, final BaseActivity activity) {
        BusEventMain.getInstance().getControlApp().collect(activity, "loginFailed", activity.getClass().getName(), "登录失败");
        // Code 3840 opens an in-app H5 page through a long link with a slide animation instead of
        // an error tip. Other codes are shown as tips from the ACCOUNT_LOGIN prompt group.
        if (errorCode == 3840) {
            BizRouteMain.getInstance().longLinkJumpPage(activity, "renrotix.app://universal/h5?url=https%3A%2F%2Fdev.sample-site.example%2Faward%2Fklinev1%2Findex%2F%3F_rf%3Dapp&_rc=discovery", false);
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } else {
            PWTipsManager.getIntances().showErrorTips(activity, BaseApplication.getInstance().errorPromptUtil.getPromptText(AppConstants.ACCOUNT_LOGIN, errorCode));
        }
    }


    /**
     * Network-level failure shared by doLogin, bindPhone and doBindAndLogin: a generic retry tip
     * plus the same "loginFailed" event that loginFail records.
     */
    private void loginError(final BaseActivity activity) {
        PWTipsManager.getIntances().showErrorTips(activity, "发生错误，请重试。");
        BusEventMain.getInstance().getControlApp().collect(activity, "loginFailed", activity.getClass().getName(), "登录失败");
    }

    /**
     * Builds the consent text with two red, non-underlined clickable parts. The first opens
     * RegisterAgreementActivity and the second opens PrivacyPolicyActivity. The TextView that
     * shows it needs a link movement method for the clicks to work.
     */
    public SpannableString getSpan(final Activity activity) {
        String name1 = "已阅读并同意";
        String name2 = "用户协议";
        String name3 = "和";
        String name4 = "隐私政策";
        // The text is name1 + name2 + name3 + name4 plus a trailing space. That is 6 + 4 + 1 + 4 +
        // 1 = 16 chars.
        String string = name1 + name2 + name3 + name4 + " ";
        SpannableString spanableInfo = new SpannableString(string);

        // The 6 is the length of name1, so the first link starts right after it. It must change if
        // name1 changes.
        int start = 6;
        // end = 6 + 4 = 10, which covers name2.
        int end = start + name2.length();
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The link color is set here, after the superclass draw state, so it replaces the
                // default link color.
                ds.setColor(Color.parseColor("#FF0000"));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, RegisterAgreementActivity.class);
                activity.startActivity(intent);

            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // start1 = 10 + 1 = 11, which skips name3, and end1 = 11 + 4 = 15. The trailing space at
        // index 15 stays outside both links.
        int start1 = end + name3.length();
        int end1 = start1 + name4.length();
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF0000"));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                activity.startActivity(intent);

            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}

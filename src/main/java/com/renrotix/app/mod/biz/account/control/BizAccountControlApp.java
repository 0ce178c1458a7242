/*
 * Account controller for logout, third-party unbinding, the WeChat token and OAuth binding chain,
 * and username and nickname edits. Each public method shows a dialog or checks input or the
 * network where it does, calls the matching servApi request and handles the reply in a callback. A
 * reply with error_code 0 updates shared state (the AccountListInfo held by modelApi, or the
 * current user held by AppTools) and sends a broadcast so screens refresh; other codes go to
 * errorPromptUtil. Binding needs reqOAuthAddress to finish first, then reqWxToken leads to
 * doOAuthCodeCallback and then reqOAuthBind, with one loading dialog relabeled along the chain and
 * closed when it ends.
 */
package com.renrotix.app.mod.biz.account.control;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.account.BizAccountMain;
import com.renrotix.app.mod.biz.account.control.event.JsAccountPushDealer;
import com.renrotix.app.mod.biz.account.model.AccountListInfo;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.tool.ToolMain;
import com.renrotix.app.util.GsonUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.messages.MessageTip;
import com.renrotix.app.util.mqtt.MqttManager;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.member.MemberManager;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

/**
 * @Name Account
 * @Description 账户控制器
 */
public class BizAccountControlApp extends ControlApp {

    /**
     * Keeps the module typed as BizAccountMain so its modelApi and servApi fields can be reached;
     * only getInstance calls this.
     */
    protected BizAccountControlApp(BizAccountMain mMain) {
        super(mMain);
        this.mMain = mMain;
    }

    /**
     * Stays null until born() runs.
     */
    private JsAccountPushDealer jsAccountPushDealer;
    private BizAccountMain mMain;
    private static BizAccountControlApp mBizAccountControlApp;

    /**
     * @Description 获取实例
     * @return mBizAccountControlApp
     */
    public static BizAccountControlApp getInstance(BizAccountMain mMain) {
        // The argument is only used on the first call; later calls return the existing instance
        // whatever module is passed.
        synchronized (BizAccountControlApp.class) {
            if (mBizAccountControlApp == null) {
                mBizAccountControlApp = new BizAccountControlApp(mMain);
            }
        }
        return mBizAccountControlApp;
    }

    @Override
    public void born() {
        super.born();

        //组件初始化
        jsAccountPushDealer = JsAccountPushDealer.getInstance(mMain);
        jsAccountPushDealer.born();
    }

    /**
     * @Description 获取账号信息
     * @return AccountListInfo
     */
    public AccountListInfo getAccountListInfo() {
        // The callbacks below read this object, change one field and write it back through
        // setAccountListInfo.
        return mMain.modelApi.getAccountListInfo();
    }

    /**
     * @Description 设置账号信息
     */
    public void setAccountListInfo(AccountListInfo accountListInfo) {
        mMain.modelApi.setAccountListInfo(accountListInfo);
    }

    /**
     * @Description 退出登录操作
     */
    public void doLogout(){
        // Without a network the method returns quietly: no request, no toast.
        if (!NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            return;
        }
        mMain.servApi.doLogout(BaseApplication.getInstance(),new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                // Only error_code 0 triggers the cleanup; any other code ends here with no message
                // to the user.
                JSONObject json = JSONObject.parseObject(result);
                int errorCode = json.getInteger("error_code");
                if(errorCode==0){
                    //设置退出登录时的id
                    AppTools.LAST_LOGIN_USER_ID = AppTools.USER_ID;
                    // The id is copied and saved while USER_ID still holds the user who is logging
                    // out, ahead of the current user being cleared below.
                    SharedPreferencesUtils.setParam(BaseApplication.getInstance(), AppConstants.SP_LAST_LOGIN_USER_ID, AppTools.LAST_LOGIN_USER_ID);
                    //中断MQTT
                    MqttManager.getInstance().interruptMqtt();
                    //清除Cookie
                    NetWorkUtils.getInstance().removeH5Cookie();
                    //清理当前用户信息
                    AppTools.setCurrUser("");
                    //关闭消息提示
                    MessageTip.getInstance().closeMessageTip();
                    //重置会员提示状态
                    MemberManager.getInstance().resetTips(BaseApplication.getInstance());
                    //发送退出登录广播
                    Intent intent = new Intent();
                    // Receivers must register this exact action string to react to logout.
                    intent.setAction("ACTION_LOGINOUT");
                    BaseApplication.getInstance().sendBroadcast(intent);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a transport failure reaches this toast.
                BizTipsMain.getInstance().getControlApp().showToast("退出登录失败");
            }
            @Override
            public void onFinished() {
            }
            @Override
            public void onCancelled() {
            }
        });
    }
    /**
     * @Description 解除第三方绑定
     * @param activity 当前活动
     * @param plat 平台标识
     * @param bindId 绑定标识，非0时显示进度对话框
     */
    public void unBind(final Activity activity, final int plat, final int bindId) {
        // bindId drives both the dialog and the request: nonzero shows the dialog, zero dismisses
        // any open one, and the same value is sent to the server.
        if (bindId != 0) {
            ToolMain.getInstance().getControlApp().showLoadingDialog(activity, "解绑中...");//显示进度对话框
        } else if (bindId == 0) {
            ToolMain.getInstance().getControlApp().dismissLoadingDialog();
        }
        mMain.servApi.unBind(BaseApplication.getInstance(), bindId,
                new INetWorkCallback() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        // The list info is read before the code is checked, but it is only changed
                        // and saved on success.
                        int errorCode = json.getInteger("error_code");//返回错误码
                        AccountListInfo mAccountListInfo = getAccountListInfo();
                        if (errorCode == 0) {
                            // Platform codes follow the comments: 1 Weibo, 2 WeChat, 3 QQ. For
                            // example plat 2 sets the WeChat bind id to 0; any other value changes
                            // nothing but is still saved and broadcast.
                            if (plat == 1) {
                                //微博 解绑成功
                                mAccountListInfo.setWeiboBindId(0);
                            } else if (plat == 2) {
                                //微信 解绑成功
                                mAccountListInfo.setWeixinBindId(0);
                            } else if (plat == 3) {
                                //qq 解绑成功
                                mAccountListInfo.setQqBindId(0);
                            }
                            // Written back first so that screens reacting to ACTION_ACCOUNT_CELL
                            // read the updated bind ids.
                            setAccountListInfo(mAccountListInfo);
                            updateAccountListCell();
                        } else {
                            //unbind接口错误
                            BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_OAUTH_UNBIND, errorCode);
                        }
                        // Runs for both success and error codes, so the dialog opened above is
                        // closed either way.
                        ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null to the logger.
                        Log.d("", String.valueOf(ex.getMessage()));
                        ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                        BizTipsMain.getInstance().getControlApp().showToast("账号解绑失败");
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
     * @Description 请求微信token
     * @param activity 当前活动
     * @param code 授权码
     */
    public void reqWxToken(final Activity activity, final String code){
        // The dialog opened here stays up on success; doOAuthCodeCallback and reqOAuthBind change
        // its text and close it when the chain ends.
        ToolMain.getInstance().getControlApp().showLoadingDialog(activity, "");//显示进度对话框
        mMain.servApi.reqWxToken(BaseApplication.getInstance(), code, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject wxJsonObject = new org.json.JSONObject(result);
                    // A parsed reply is passed on as platform "weixin" with its access token,
                    // openid and expiry; the dialog is not closed here because the chain goes on.
                    doOAuthCodeCallback("weixin", JsonUtil.getString(wxJsonObject, "access_token"), JsonUtil.getString(wxJsonObject, "openid"), JsonUtil.getLong(wxJsonObject, "expires_in"));//执行微信绑定
                }catch (Exception e){
                    // Also catches exceptions thrown synchronously by doOAuthCodeCallback, so a
                    // failed parse or hand-off still closes the dialog.
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "reqWxToken");
                    ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                BizTipsMain.getInstance().getControlApp().showToast("微信绑定失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onCancelled() {

            }
        });
    }
    /**
     * @Description 账号绑定 oauth链接
     */
    public void reqOAuthAddress() {
        // Stores the server's wzcode as oauth_mzcode, which doOAuthCodeCallback sends, so this
        // must complete first. No dialog is shown; a network error shows a toast.
        mMain.servApi.reqOAuthAddress(BaseApplication.getInstance(), new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // Read through JsonUtil on org.json, unlike the fastjson parsing used by the
                    // other callbacks.
                    int errCode = JsonUtil.getInt(jsonObject, "error_code");
                    if (errCode == 0) {
                        AccountListInfo mAccountListInfo = getAccountListInfo();
                        // Overwrites any earlier code; later binding calls read whatever value was
                        // saved last.
                        mAccountListInfo.setOauth_mzcode(JsonUtil.getString(jsonObject, "wzcode"));
                        setAccountListInfo(mAccountListInfo);
                    } else {
                        //链接异常
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_OAUTH_ADDRESS, errCode);
                    }
                } catch (Exception e) {
                    //链接异常
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "reqOAuthAddress");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BizTipsMain.getInstance().getControlApp().showToast("获取授权链接失败");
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
     * @Description 账号绑定 oauthBind绑定接口
     * @param platForm 平台
     * @param access_token 授权码
     * @param openId openId
     * @param expires_in 过期时间
     */
    public void doOAuthCodeCallback(final String platForm, String access_token, String openId, long expires_in) {
        // Only changes the text, so a dialog opened earlier, as in reqWxToken, is expected.
        ToolMain.getInstance().getControlApp().updateLoadingDialogText("验证信息..");//显示进度对话框
        // Sends the oauth_mzcode saved by reqOAuthAddress; if that request has not finished, the
        // value saved earlier is sent.
        mMain.servApi.reqOAuthCodeCallback(BaseApplication.getInstance(), getAccountListInfo().getOauth_mzcode(), platForm, access_token, openId, expires_in, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    UserInfo currUser = AppTools.getCurrUser();
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    int errCode = JsonUtil.getInt(jsonObject, "error_code");
                    if (errCode == 0) {
                        String bindCode = JsonUtil.getString(jsonObject, "bindCode");
                        // A non-empty bindCode continues the chain for the current user, leaving
                        // the dialog open for reqOAuthBind.
                        if (!TextUtils.isEmpty(bindCode)) {
                            reqOAuthBind(bindCode, currUser.getUid(), platForm);
                        } else {
                            // With no bindCode, the reply's uid is compared with the current user:
                            // a different uid means this third-party account is bound to another
                            // user; the same uid gets a generic failure toast.
                            int uid = JsonUtil.getInt(jsonObject, "uid");
                            if (uid != currUser.getUid()) {//第三方授权绑定其它账号提示
                                // The label defaults to WeChat; "weibo" and "qq" pick their own,
                                // so platForm "qq" gives the toast for QQ.
                                String plat = "微信";
                                if (platForm.equals("weibo")) {
                                    plat = "微博";
                                } else if (platForm.equals("qq")) {
                                    plat = "QQ";
                                }
                                BizTipsMain.getInstance().getControlApp().showToast("此" + plat + "与其它账号已绑定");
                            } else {
                                BizTipsMain.getInstance().getControlApp().showToast("第三方授权失败");
                            }
                            // Closes the dialog on both branches without a bindCode, because the
                            // chain stops here.
                            ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                        }
                    } else {
                        ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                        // The dialog is closed before the prompt for a nonzero code is shown.
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_OAUTH_CODECALLBACK, errCode);
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, AppConstants.ACCOUNT_OAUTH_CODECALLBACK);
                    ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
                BizTipsMain.getInstance().getControlApp().showToast("第三方授权失败");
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
     * @Description 账号绑定
     * @param bindCode 绑定标识码
     * @param uid 用户id
     * @param platForm 平台
     */
    public void reqOAuthBind(String bindCode, final int uid, final String platForm) {
        // Continues with the dialog opened earlier in the chain, only changing its text.
        ToolMain.getInstance().getControlApp().updateLoadingDialogText("正在绑定..");//显示进度对话框
        mMain.servApi.reqOAuthBind(BaseApplication.getInstance(), bindCode, uid, platForm, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int errorCode = json.getInteger("error_code");//返回错误码
                if (errorCode == 0) {
                    // A successful bind only broadcasts ACTION_ACCOUNT_CELL; the stored
                    // AccountListInfo is not changed here.
                    updateAccountListCell();
                } else {
                    // Error codes use the ACCOUNT_OAUTH_CODECALLBACK prompt key, the same one
                    // doOAuthCodeCallback uses.
                    BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_OAUTH_CODECALLBACK, errorCode);
                }
                ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BizTipsMain.getInstance().getControlApp().showToast("第三方授权失败");
                ToolMain.getInstance().getControlApp().dismissLoadingDialog();//隐藏进度对话框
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
     * @Description 更新用户名称
     * @param userName 用户名
     */
    public void udpateUserName(final Activity activity, final String userName) {
        // Without a network the method returns quietly before any check or toast.
        if (!NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            return;
        }
        // Length is measured with getChineseTextLength, not String.length(); the accepted range is
        // 5 to 10 inclusive.
        int chineseLength = ToolSystemMain.getInstance().getControlApp().getChineseTextLength(userName);
        if (TextUtils.isEmpty(userName)) {
            //请输入您的用户名
            BizTipsMain.getInstance().getControlApp().showToast("请输入您的用户名");
        } else if (chineseLength < 5 || chineseLength > 10) {
            //用户名应5--10个字符
            BizTipsMain.getInstance().getControlApp().showToast("用户名应5--10个字符");
        } else if (!(chineseLength > 3 && userName.substring(0, 3).equals("wz_")) && !(userName.length()>0 && userName.substring(0, 1).equals("_"))) {
            // Reached only when the name is not empty, is in range, and does not start with "wz_"
            // (checked only when the measured length is over 3) or with "_"; for example
            // "wz_abc12" is rejected and "abc_12" is sent.
            mMain.servApi.udpateUserName(BaseApplication.getInstance(), userName, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    JSONObject json = JSONObject.parseObject(result);
                    int errorCode = json.getInteger("error_code");//返回错误码
                    if (errorCode == 0) {
                        UserInfo currUser = AppTools.getCurrUser();
                        //用户名修改成功
                        currUser.setUserName(userName);
                        BizTipsMain.getInstance().getControlApp().showToast("用户名修改成功");
                        // Saving the Gson JSON keeps the stored current user in step with the new
                        // name before screens are told to refresh.
                        AppTools.setCurrUser(GsonUtils.toJsonString(currUser));
                        ToolMain.getInstance().getControlApp().hideKeyboard(activity);//隐藏键盘
                        // Sends ACTION_NAMEUPDATE_SUCCESS so edit screens reload the name.
                        updateAccountEditInfo();
                    } else {
                        BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_UPDATENAME, errorCode);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Transport failures only; nonzero codes take the prompt path above.
                    BizTipsMain.getInstance().getControlApp().showToast("更新用户名失败");
                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            //不能以_、wz_开头
            BizTipsMain.getInstance().getControlApp().showToast("不能以数字、_、wz_开头");
        }
    }

    /**
     * @Description 更新用户昵称
     * @param activity 打开的活动
     * @param nick 用户昵称
     */
    public void udpateNickName(final Activity activity, final String nick) {
        // Same quiet return as the other network-gated methods.
        if (!NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            return;
        }
        if (TextUtils.isEmpty(nick)) {
            //请输入您的昵称
            BizTipsMain.getInstance().getControlApp().showToast("请输入您的昵称");
            return;
        } else {
            //昵称长度验证
            int chineseLength = ToolSystemMain.getInstance().getControlApp().getChineseTextLength(nick);
            // Accepted range is 4 to 16 inclusive by the same length measure; for example a
            // measured length of 17 shows the toast and no request is sent.
            if (chineseLength < 4 || chineseLength > 16) {
                //昵称应4-16个字符
                BizTipsMain.getInstance().getControlApp().showToast("昵称应4-16个字符");

                return;
            }
        }
        // Unlike the username check, there are no prefix rules here: any nick that passes the
        // length check is sent.
        mMain.servApi.udpateNickName(BaseApplication.getInstance(), nick, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = JSONObject.parseObject(result);
                int errorCode = json.getInteger("error_code");//返回错误码
                if (errorCode == 0) {
                    UserInfo currUser = AppTools.getCurrUser();
                    //昵称修改成功
                    currUser.setNickName(nick);
                    // A user-behaviour event is recorded for both outcomes, success here and
                    // failure in the else branch.
                    UserActionManager.getInstance().collectCallback("昵称修改成功");
                    BizTipsMain.getInstance().getControlApp().showToast("资料修改成功");
                    // The cached user is saved again with the new nickname before keyboard hiding
                    // and the refresh broadcast.
                    AppTools.setCurrUser(GsonUtils.toJsonString(currUser));
                    ToolMain.getInstance().getControlApp().hideKeyboard(activity);//隐藏键盘
                    updateAccountEditInfo();
                } else {
                    UserActionManager.getInstance().collectCallback("昵称修改失败");
                    BaseApplication.errorPromptUtil.showPrompt(AppConstants.ACCOUNT_USER_UPDATEINFO, errorCode);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures get a generic retry message; no behaviour event is recorded.
                BizTipsMain.getInstance().getControlApp().showToast("发生错误，请重试。");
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
     * @Description 更新账号编辑信息
     */
    private void updateAccountEditInfo() {
        // Shared by both name edits; receivers listen for ACTION_NAMEUPDATE_SUCCESS.
        Intent intent = new Intent();
        intent.setAction("ACTION_NAMEUPDATE_SUCCESS");
        BaseApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * @Description 更新账号基础列表
     */
    private void updateAccountListCell() {
        // Used after unbinding and binding succeed; receivers listen for ACTION_ACCOUNT_CELL to
        // redraw the list cells.
        Intent intent = new Intent();
        intent.setAction("ACTION_ACCOUNT_CELL");
        BaseApplication.getInstance().sendBroadcast(intent);
    }
}

/*
 * Coordinates third-party login for one activity. initOAuthAddress has to succeed first, because
 * it fetches the server code and creates the shared LoginBaseInformation. LoginWeiBo and LoginQQ
 * copy that code into new provider objects at call time and return the SDK handler or listener to
 * the caller. LoginWeiXin only starts WeChat authorization. getWxToken later takes a WeChat code,
 * exchanges it for a token and passes the token to the shared LoginBaseInformation.
 */
package com.renrotix.app.util.thirdparty.loginutil;

import android.util.Log;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginManager {
    private BaseActivity mActivity;
    /**
     * Null until initOAuthAddress succeeds. Provider objects built before then carry null, and
     * their callbacks stop at the empty-code check.
     */
    private String oauth_mzcode;

    private WeiBoLogin weiBoLogin;
    private WeiXinLogin winXinLogin;
    private QQLogin qqLogin;
    private LoginBaseInformation loginBaseInformation;
    /**
     * Passed on to WeiXinLogin, which copies it into the global AppTools.WX_LOGIN_FROM.
     */
    private int mPagerCode;

    public LoginManager(BaseActivity mActivity, int mPagerCode){
        this.mActivity = mActivity;
        this.mPagerCode = mPagerCode;
    }

    /*
        获得第三方的oauth2认证服务地址
     */
    public void initOAuthAddress() {
        if(!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            BizTipsMain.getInstance().getControlApp().showToast("网络状态不佳或未联网！");
            return;
        }

        // The request identifies the device by DID and Android ID and marks its source as the
        // client.
        Map<String, String> map = new HashMap<>();
        map.put("did",AppTools.DID);
        map.put("uuid", AppTools.getAndroidID());
        map.put("fromSource","client");
        map.put("redirectUrl","wzapp://tologinHexun");

        String baseUrl = AppConstants.ACCOUNT_OAUTH_ADDRESS;

        NetWorkUtils.getInstance().get(mActivity,baseUrl,map, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int error_code = JsonUtil.getInt(json, "error_code");
                    // Only a zero error_code stores the code and rebuilds loginBaseInformation;
                    // any other reply leaves the earlier state unchanged.
                    if (error_code == 0) {
                        oauth_mzcode = JsonUtil.getString(json, "wzcode");
                        JsonUtil.getJsonObject(json, "address");
                        loginBaseInformation = new LoginBaseInformation(mActivity, oauth_mzcode);
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "initOAuthAddress");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the dialog is closed in onFinished, as on every other
                // path.
                Log.d("", String.valueOf(ex.getMessage()));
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

    /**
     * 微博登录
     */
    public SsoHandler LoginWeiBo(){
        // Each call builds a fresh provider object from the current oauth_mzcode, so calling
        // before initOAuthAddress completes passes null along.
        weiBoLogin = new WeiBoLogin(mActivity, oauth_mzcode);
        return weiBoLogin.doWeiBoLogin();
    }

    /**
     * QQ登录
     */
    public IUiListener LoginQQ(){
        qqLogin = new QQLogin(mActivity, oauth_mzcode);
        return qqLogin.doQQLogin();
    }

    /**
     * 微信登录
     */
    public void LoginWeiXin(){
        winXinLogin = new WeiXinLogin(mActivity, mPagerCode);
        winXinLogin.doWeiXinLogin();
    }

    /**
     * 微信回调
     */
    public void getWxToken(String code) {
        // Relies on loginBaseInformation from an earlier successful initOAuthAddress. Because the
        // type is "weixin", no expiry reaches the server.
        if(!NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
            return;
        }

        mActivity.showLoadingDialog("");
        // Authorization-code exchange against WeChat's OAuth token endpoint, built from the app's
        // WeChat id and secret constants plus the given code.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + AppConstants.WX_APPID + "&secret="
                + AppConstants.WX_APPSECRET + "&code=" + code
                + "&grant_type=authorization_code";

        NetWorkUtils.getInstance().get(mActivity, url, new INetWorkCallback() {
            @Override
            public void onSuccess(String result) {
                mActivity.dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    // Forwards access_token, openid and expires_in from WeChat's reply; a
                    // malformed reply ends in the catch below.
                    loginBaseInformation.doOAuthCodeCallback("weixin", JsonUtil.getString(json, "access_token"), JsonUtil.getString(json, "openid"), JsonUtil
                            .getLong(json, "expires_in"));
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "getWxToken");
                    mActivity.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mActivity.dismissLoadingDialog();
                BizTipsMain.getInstance().getControlApp().showToast("微信绑定失败");
            }

            @Override
            public void onCancelled() {
                mActivity.dismissLoadingDialog();
            }

            @Override
            public void onFinished() {
                mActivity.dismissLoadingDialog();
            }
        });
    }
}

/*
 * Runs QQ login through the Tencent SDK and forwards the resulting token to LoginBaseInformation.
 * doQQLogin shows a loading dialog, starts login with scope "all" and returns the same listener so
 * the caller can pass SDK results back to it. BaseUiListener rejects null or empty responses and
 * sends the rest to doComplete, which qqLoginListener overrides to call initOpenidAndToken.
 */
package com.renrotix.app.util.thirdparty.loginutil;

import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.tecent.TecentHelper;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLogin {
    private BaseActivity mActivity;
    private Tencent mTencent;
    private String oauth_mzcode;
    private LoginBaseInformation loginBaseInformation;

    public QQLogin(BaseActivity mActivity, String oauth_mzcode) {
        this.mActivity = mActivity;
        this.oauth_mzcode = oauth_mzcode;
        loginBaseInformation = new LoginBaseInformation(mActivity, oauth_mzcode);
    }

    public IUiListener doQQLogin() {
        mActivity.showLoadingDialog("");
        // A new Tencent instance is created on every call.
        mTencent = Tencent.createInstance(AppConstants.QQ_APPID, mActivity.getApplicationContext());
        mTencent.login(mActivity, "all", qqLoginListener);
        return qqLoginListener;
    }

    /**
     * QQ集成回调
     */
    IUiListener qqLoginListener = new BaseUiListener() {

        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null response and an empty JSON object both show the same failure dialog and stop;
            // anything else is cast to JSONObject.
            if (null == response) {
                TecentHelper.showResultDialog(mActivity, "返回为空", "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                TecentHelper.showResultDialog(mActivity, "返回为空", "登录失败");
                return;
            }
            doComplete((JSONObject) response);
        }

        /**
         * An empty hook; only the qqLoginListener subclass gives it behaviour.
         */
        protected void doComplete(JSONObject values) {

        }

        @Override
        public void onCancel() {
            TecentHelper.dismissDialog();
        }

        @Override
        public void onError(UiError e) {
            TecentHelper.toastMessage(mActivity, "onError: " + e.errorDetail);
            TecentHelper.dismissDialog();
        }
    }

    /**
     * qq第三方登录
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String access_token = JsonUtil.getString(jsonObject, "access_token");
            long expiresIn = JsonUtil.getLong(jsonObject, "expires_in");
            String openid = JsonUtil.getString(jsonObject, "openid");
            // Forwards only when both the token and the openid are non-empty; otherwise nothing is
            // shown. Parse exceptions are reported under this method's tag.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                loginBaseInformation.doOAuthCodeCallback("qq", access_token, openid,
                        expiresIn);
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "initOpenidAndToken");
        }

    }
}

/*
 * Starts Weibo SSO authorization and, when the returned token is valid, forwards it to
 * LoginBaseInformation as type "weibo". doWeiBoLogin returns the SsoHandler, which is also kept in
 * the public field, so the caller can pass authorization results to it. AuthListener closes the
 * loading dialog on cancel, failure and an invalid session. On a valid token, the server request
 * takes over.
 */
package com.renrotix.app.util.thirdparty.loginutil;

import android.widget.Toast;

import com.renrotix.app.base.BaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiBoLogin {
    private BaseActivity mActivity;
    private String oauth_mzcode;
    private LoginBaseInformation loginBaseInformation;
    public SsoHandler mSsoHandler;

    public WeiBoLogin(BaseActivity mActivity, String oauth_mzcode) {
        this.mActivity = mActivity;
        this.oauth_mzcode = oauth_mzcode;
        loginBaseInformation = new LoginBaseInformation(mActivity, oauth_mzcode);
    }

    /**
     * 微博
     */
    public SsoHandler doWeiBoLogin() {
        mActivity.showLoadingDialog("");
        mSsoHandler = new SsoHandler(mActivity);
        mSsoHandler.authorize(new AuthListener());
        return mSsoHandler;
    }

    /**
     * 微博授权登陆回调
     */
    class AuthListener implements WbAuthListener {

        @Override
        public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
            mActivity.showLoadingDialog("");
            if (oauth2AccessToken.isSessionValid()) {
                // No openid is sent for Weibo, so it is an empty string. The expiry time is
                // divided by 1000 inside doOAuthCodeCallback.
                loginBaseInformation.doOAuthCodeCallback("weibo", oauth2AccessToken.getToken(), "",
                        oauth2AccessToken.getExpiresTime());
            } else {
                mActivity.dismissLoadingDialog();
                mActivity.showErrorToast("第三方授权失败");
            }
        }

        @Override
        public void cancel() {
            mActivity.dismissLoadingDialog();

        }

        @Override
        public void onFailure(WbConnectErrorMessage errMsg) {
            mActivity.dismissLoadingDialog();
            Toast.makeText(mActivity, "Auth error : " + errMsg.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}

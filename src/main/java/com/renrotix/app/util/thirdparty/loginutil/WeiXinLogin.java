/*
 * Checks that WeChat is installed, then sends an authorization request with the snsapi_userinfo
 * scope; no reply is handled here.
 */
package com.renrotix.app.util.thirdparty.loginutil;

import android.app.Activity;
import android.widget.Toast;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.partern.wxapi.WeiXinManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeiXinLogin {
    private Activity mActivity;
    private String WEIXIN_SCOPE = "snsapi_userinfo";
    private String WEIXIN_STATE = "login_state";
    private int mPagerCode;

    public WeiXinLogin(Activity mActivity, int mPagerCode){
        this.mActivity = mActivity;
        this.mPagerCode = mPagerCode;
    }

    /**
     * 微信
     */
    public void doWeiXinLogin() {
        ((BaseActivity)mActivity).showLoadingDialog("");
        // These casts require mActivity to be a BaseActivity, even though the constructor accepts
        // any Activity.
        if (!WeiXinManager.getInstance().getWXApi().isWXAppInstalled()) {
            ((BaseActivity)mActivity).dismissLoadingDialog();
            Toast.makeText(mActivity, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // mPagerCode goes into the shared AppTools field before the request is sent. On this path
        // the loading dialog stays shown.
        AppTools.WX_LOGIN_FROM = mPagerCode;
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        WeiXinManager.getInstance().getWXApi().sendReq(req);
    }
}

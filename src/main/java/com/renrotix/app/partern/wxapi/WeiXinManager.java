package com.renrotix.app.partern.wxapi;

import android.text.TextUtils;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.sdk.pay.SdkPayMain;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's WeChat API (WeChat OpenSDK): registered with the app id, used for login requests,
 * shares and WeChat pay.
 */
public class WeiXinManager {
    private static WeiXinManager mWeiXinManager;
    private IWXAPI mWXApi;
    private String mAppId;

    private WeiXinManager() {
    }

    public static WeiXinManager getInstance() {
        synchronized (WeiXinManager.class) {
            if (mWeiXinManager == null) {
                mWeiXinManager = new WeiXinManager();
            }
        }
        return mWeiXinManager;
    }

    /**
     * Creates the API for appId (AppConstants.WX_APPID when empty) and registers the app with
     * WeChat.
     */
    public synchronized WeiXinManager initWXApi(String appId) {
        mAppId = TextUtils.isEmpty(appId) ? AppConstants.WX_APPID : appId;
        mWXApi = WXAPIFactory.createWXAPI(BaseApplication.getAppContext(), mAppId, true);
        mWXApi.registerApp(mAppId);
        return this;
    }

    /**
     * The API, created with AppConstants.WX_APPID when initWXApi has not run yet.
     */
    public synchronized IWXAPI getWXApi() {
        if (mWXApi == null) {
            initWXApi(null);
        }
        return mWXApi;
    }

    /**
     * Hands a WeChat pay order to WeChat; its answer arrives in WXPayEntryActivity. When WeChat
     * cannot take it (not installed, request refused) the pay fails at once.
     */
    public void pay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                    String packageValue, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        IWXAPI api = getWXApi();
        boolean sent = api.isWXAppInstalled() && api.sendReq(req);
        if (!sent) {
            SdkPayMain.getInstance().getPayResponse().onFailed("-1", "微信未安装或无法支付");
        }
    }
}

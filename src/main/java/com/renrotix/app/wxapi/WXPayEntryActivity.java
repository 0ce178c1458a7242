/*
 * Receives a payment result that the WeChat SDK delivers through an intent, passes it to the app's
 * pay callback, and then closes itself. Both onCreate and onNewIntent hand the intent to the
 * IWXAPI, which calls back onResp. A successful payment also sends an ACTION_PAY broadcast before
 * the callback runs. Responses that are not payments are shown as a toast. Exceptions are reported
 * to the collect module, and the handled branches end the activity.
 */
package com.renrotix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.mod.sdk.pay.SdkPayMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WX支付结果返回界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        // The API object is created here and reused by onNewIntent, which relies on onCreate
        // having run first.
        api = WXAPIFactory.createWXAPI(this, AppConstants.WX_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before that intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // Only OK, COMM and USER_CANCEL are matched; any other pay error code neither
                // reports to the callback nor finishes.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // The broadcast goes out before the callback, so ACTION_PAY receivers hear of
                    // success even if the callback then throws.
                    sendBroadcast(new Intent("ACTION_PAY"));
                    SdkPayMain.getInstance().getPayResponse().onSuccess(String.valueOf(resp.errCode), resp.errStr);
                    finish();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                    // Communication errors and user cancels both go to onFailed, with errCode
                    // passed as its decimal String.
                    SdkPayMain.getInstance().getPayResponse().onFailed(String.valueOf(resp.errCode), resp.errStr);
                    finish();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                    SdkPayMain.getInstance().getPayResponse().onFailed(String.valueOf(resp.errCode), resp.errStr);
                    finish();
                }
            } else {
                BizTipsMain.getInstance().getControlApp().showToast(resp.errStr);
                finish();
            }
        } catch (Exception e){
            // Any exception thrown while handling the response is passed to the collect module,
            // and the activity still closes.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WXPayEntryActivity-onResp");
            finish();
        }

    }
}

package com.renrotix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renrotix.app.partern.wxapi.WeiXinManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's answer to a login (or share) request. A login answer is posted on the EventBus as
 * WXData: the authorization code, or "" when the user refused or cancelled. Then the screen
 * closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The code of a WeChat login ("" when there is none). */
    public static class WXData {
        private final String wxCode;

        public WXData(String wxCode) {
            this.wxCode = wxCode == null ? "" : wxCode;
        }

        public String getWxCode() {
            return wxCode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!WeiXinManager.getInstance().getWXApi().handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WXEntryActivity-handleIntent");
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            EventBus.getDefault().post(new WXData(code));
        }
        finish();
    }
}

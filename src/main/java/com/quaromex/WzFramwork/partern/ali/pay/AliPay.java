// Stand-in for Alipay authorisation (an outside sign-in service, not served by any registry here):
// no authorisation is ever given. authV2() ends as a cancelled authorisation (resultStatus 6001,
// no auth code).
package com.quaromex.WzFramwork.partern.ali.pay;

import android.app.Activity;
import android.widget.Toast;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.partern.ali.verify.AuthResult;

import java.util.HashMap;
import java.util.Map;

public class AliPay {
    private static AliPay mAliPay;

    public static AliPay getInstance() {
        synchronized (AliPay.class) {
            if (mAliPay == null) {
                mAliPay = new AliPay();
            }
        }
        return mAliPay;
    }

    private AliPay() {
    }

    /**
     * Alipay authorisation; the result is read with AuthResult.
     */
    public void authV2(Activity activity) {
        Map<String, String> rawResult = new HashMap<>();
        rawResult.put("resultStatus", "6001");
        rawResult.put("result", "");
        rawResult.put("memo", "支付宝授权不可用");
        AuthResult authResult = new AuthResult(rawResult, true);
        MyObject.d("AliPay", "stand-in: " + authResult);
        Toast.makeText(activity, authResult.getMemo(), Toast.LENGTH_SHORT).show();
    }
}

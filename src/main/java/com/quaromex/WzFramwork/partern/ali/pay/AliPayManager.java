// Stand-in for Alipay payment (a billing service, not served by any registry here): no payment is
// ever made. pay() answers at once, on the main thread, that the order stays unpaid: onFailed with
// code "6001" (cancelled).
package com.quaromex.WzFramwork.partern.ali.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.interfaces.IPayResponse;

public class AliPayManager {
    private static AliPayManager mAliPayManager;

    public static AliPayManager getInstance() {
        synchronized (AliPayManager.class) {
            if (mAliPayManager == null) {
                mAliPayManager = new AliPayManager();
            }
        }
        return mAliPayManager;
    }

    private AliPayManager() {
    }

    /**
     * @param orderInfo the signed order string from the app's server
     */
    public void pay(final IPayResponse response, String orderInfo, Activity activity) {
        MyObject.d("AliPayManager", "stand-in: Alipay not available, order not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    response.onFailed("6001", "支付宝支付不可用");
                }
            }
        });
    }
}

// Stand-in for the UnionPay unified payment and Cloud QuickPay SDKs (billing services, not served by
// any registry here): no payment is ever made. The calls with a response answer at once, on the main
// thread, that the order stays unpaid: onFailed with code "-2" (cancelled).
package com.quaromex.WzFramwork.partern.unifypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.interfaces.IPayResponse;

public class UnifyPayUtil {
    private static UnifyPayUtil mUnifyPayUtil;

    public static UnifyPayUtil getInstance() {
        synchronized (UnifyPayUtil.class) {
            if (mUnifyPayUtil == null) {
                mUnifyPayUtil = new UnifyPayUtil();
            }
        }
        return mUnifyPayUtil;
    }

    private UnifyPayUtil() {
    }

    /**
     * UnionPay through WeChat.
     */
    public void payUnifyWX(String payData, IPayResponse response) {
        unpaid("payUnifyWX", response);
    }

    /**
     * UnionPay through Alipay.
     */
    public void payAliPay(String payData, Activity activity, IPayResponse response) {
        unpaid("payAliPay", response);
    }

    /**
     * Cloud QuickPay with the trade number; this call has no response to answer.
     */
    public void payCloudQuickPay(Activity activity, String tn) {
        MyObject.d("UnifyPayUtil", "stand-in: payCloudQuickPay not available, tn " + tn + " not paid");
    }

    private void unpaid(String method, final IPayResponse response) {
        MyObject.d("UnifyPayUtil", "stand-in: " + method + " not available, order not paid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    response.onFailed("-2", "银联支付不可用");
                }
            }
        });
    }
}

/*
 * Keeps one shared instance that sends the audit query as a GET to AppConstants.APPSYSTEM through
 * NetWorkUtils and relays each outcome to the caller's CallBack.
 */
package com.renrotix.app.util.audit.serv;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;

import java.util.HashMap;
import java.util.Map;

public class AuditServ {
    private static AuditServ mAuditServ;

    public static AuditServ getInstance() {
        if (mAuditServ == null) {
            synchronized (AuditServ.class) {
                if (mAuditServ == null) {
                    mAuditServ = new AuditServ();
                }
            }
        }
        return mAuditServ;
    }

    /**
     * systemType goes out as decimal text under osType, so 1 becomes "1"; channel is always "QQ".
     */
    public void reqIsAudit(String corp, int systemType, final CallBack callBack) {
        // With no network nothing is sent and no CallBack method runs, not even onError or
        // onFinished.
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            Map<String, String> params = new HashMap<>();
            //系统类型
            params.put("osType", String.valueOf(systemType));
            //开发公司
            params.put("corp", corp);
            //渠道号
            params.put("channel", "QQ");
            // Each of the four network callbacks forwards its arguments unchanged to the CallBack
            // method of the same name.
            NetWorkUtils.getInstance().get(BaseApplication.getInstance().getApplicationContext(), AppConstants.APPSYSTEM, params, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callBack.onError(ex, isOnCallback);
                }

                @Override
                public void onCancelled() {
                    callBack.onCancelled();
                }

                @Override
                public void onFinished() {
                    callBack.onFinished();
                }
            });
        }
    }
}

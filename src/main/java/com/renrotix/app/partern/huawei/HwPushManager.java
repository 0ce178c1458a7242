/*
 * Wraps Huawei push behind one shared object. initHwPush fetches a push token on a new thread: it
 * reads the app id from the AGConnect config key "client/app_id" and asks HmsInstanceId for a
 * token with scope "HCM". A non-empty token goes to onSuccess; an empty token or an ApiException
 * goes to onError. Callbacks run on that worker thread, so a listener that touches UI must switch
 * threads itself. A null listener is allowed. subscribe starts a topic subscription through
 * HmsMessaging and returns before it completes, reporting nothing back to the caller; exceptions
 * raised while starting it are caught.
 */
package com.renrotix.app.partern.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.renrotix.app.base.BaseApplication;

public class HwPushManager {
    private static HwPushManager mHwPushManager;

    public static HwPushManager getInstance() {
        synchronized (HwPushManager.class) {
            if (mHwPushManager == null) {
                mHwPushManager = new HwPushManager();
            }
        }
        return mHwPushManager;
    }

    /**
     * 初始化华为推送
     *
     * @param listener
     */
    public void initHwPush(final IHwPushListener listener) {
        new Thread() {
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(BaseApplication.getInstance()).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(BaseApplication.getInstance()).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        if (listener != null) {
                            listener.onSuccess(token);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                } catch (ApiException e) {
                    e.fillInStackTrace();
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        }.start();
    }


    /**
     * 订阅一个Topic
     *
     * @param topic
     */
    public void subscribe(Context ctx,final String topic) {
        try {
            HmsMessaging.getInstance(ctx).subscribe(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    task.isSuccessful();
                }
            });
            // CHECKSTYLE:OFF IllegalCatch
        } catch (Exception e) {
            e.getMessage();
        }
        // CHECKSTYLE:ON IllegalCatch
    }
}

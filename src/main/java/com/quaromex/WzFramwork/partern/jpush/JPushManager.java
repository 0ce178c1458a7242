package com.quaromex.WzFramwork.partern.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.MyObject;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush: start-up, alias and notification clearing.
 */
public class JPushManager {
    private static JPushManager mJPushManager;

    // the registration id comes some time after init: asked for once a second, this many times
    private static final int REG_ID_TRIES = 30;

    // sequence number of alias operations
    private int mSequence = 0;

    public static JPushManager getInstance() {
        synchronized (JPushManager.class) {
            if (mJPushManager == null) {
                mJPushManager = new JPushManager();
            }
        }
        return mJPushManager;
    }

    private JPushManager() {
    }

    /**
     * Starts JPush; the listener gets the registration id on a worker thread once there is one.
     */
    public void initJpush(final IJpushListener listener) {
        final Context context = WzFramworkApplication.getmContext();
        JPushInterface.init(context);
        new Thread() {
            public void run() {
                for (int i = 0; i < REG_ID_TRIES; i++) {
                    String id = JPushInterface.getRegistrationID(context);
                    if (!TextUtils.isEmpty(id)) {
                        MyObject.d("JPushManager", "registrationId " + id);
                        if (listener != null) {
                            listener.onSuccess(id);
                        }
                        return;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                MyObject.w("JPushManager", "no registrationId");
            }
        }.start();
    }

    public void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        synchronized (this) {
            mSequence++;
        }
        JPushInterface.setAlias(WzFramworkApplication.getmContext(), mSequence, alias);
    }

    public void clearNotificationById(Context context, int id) {
        JPushInterface.clearNotificationById(context, id);
    }
}

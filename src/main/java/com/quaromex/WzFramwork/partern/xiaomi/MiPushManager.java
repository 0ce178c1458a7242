package com.quaromex.WzFramwork.partern.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi push: registration, alias and notification clearing. The registration id comes back
 * through MiPushReceiver, which hands it to SdkPushMain's listener (launchByMiId).
 */
public class MiPushManager {
    private static MiPushManager mMiPushManager;

    public static MiPushManager getInstance() {
        synchronized (MiPushManager.class) {
            if (mMiPushManager == null) {
                mMiPushManager = new MiPushManager();
            }
        }
        return mMiPushManager;
    }

    private MiPushManager() {
    }

    public void registerPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }

    /**
     * Sets the alias (sic "setAlais", as the callers write it).
     */
    public void setAlais(Context context, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            MiPushClient.setAlias(context, alias, null);
        }
    }

    public void clearNotification(Context context, int id) {
        MiPushClient.clearNotification(context, id);
    }
}

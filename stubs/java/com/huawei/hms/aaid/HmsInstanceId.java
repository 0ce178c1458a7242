// Stand-in for the Huawei push SDK (HMS push, hmf tasks, AGConnect; not served by any registry
// here): only the members this app calls. There is no push service behind it: the device gets a
// token of its own (kept in the app's preferences), topic subscriptions complete at once, and no
// message ever arrives.
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.common.ApiException;

import java.util.UUID;

public class HmsInstanceId {
    private static final String PREFS = "hmspush_standin";
    private final Context context;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    /**
     * The push token of this device (blocking in the SDK, so callers run it off the main thread).
     */
    public String getToken(String appId, String scope) throws ApiException {
        synchronized (HmsInstanceId.class) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = sp.getString("token", "");
            if (token.length() == 0) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            return token;
        }
    }
}

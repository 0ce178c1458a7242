// Stand-in for the Huawei push SDK (HMS push, hmf tasks, AGConnect; not served by any registry
// here): only the members this app calls. There is no push service behind it: the device gets a
// token of its own (kept in the app's preferences), topic subscriptions complete at once, and no
// message ever arrives.
package com.huawei.agconnect.config;

import android.content.Context;

/**
 * The app's AGConnect settings; the stand-in has none, so every value is null.
 */
public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    private AGConnectServicesConfig() {
    }

    public String getString(String path) {
        return null;
    }
}

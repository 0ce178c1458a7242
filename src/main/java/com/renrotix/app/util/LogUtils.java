package com.renrotix.app.util;

import android.util.Log;

import com.renrotix.app.BuildConfig;

/**
 * Log calls that write only while the build logs (BuildConfig.LOG_DEBUG).
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}

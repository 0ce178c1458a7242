/*
 * Supplies stateless helpers for performance logging: a timestamp string from the current clock, a
 * three-decimal number formatter, a choice of writable directory, and two queries of the active
 * network through ConnectivityManager. None of the methods keeps state between calls. The methods
 * that take a Context read only what that Context exposes.
 */
package com.evlalio.performance.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 名字：性能统计工具<br>
 * 功能：提供时间、格式化、文件目录和网络状态等工具方法<br>
 */
public class PerformanceUtils {
    public static String getTime() {
        long time = System.currentTimeMillis();
        // A new SimpleDateFormat is built on every call because that class is not thread-safe. The
        // pattern separates all parts with underscores, uses a 24-hour clock and three-digit
        // milliseconds, and formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
        return format.format(new Date(time));
    }

    // 数据格式化
    public static String format(double data) {
        // The pattern 0.000 always gives exactly three decimals and at least one integer digit.
        // For example, 0.5 becomes 0.500 and 1.23456 becomes 1.235. The separator symbols follow
        // the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        return decimalFormat.format(data);
    }

    // 获取文件存放目录，失败时返回null
    public static String getDiskFileDir(Context context) {
        String filepath;
        try {
            // App-specific external storage is tried only when it is mounted and not removable.
            // Otherwise the internal files directory is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && !Environment.isExternalStorageRemovable()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Below Lollipop, the internal cache directory is used instead, and the system
                    // may clear its files.
                    filepath = context.getCacheDir().getPath();
                } else {
                    // getExternalFilesDir can return null even when storage reports as mounted,
                    // which is why the internal files directory is kept as a fallback.
                    File file = context.getExternalFilesDir(null);
                    if (file != null) {
                        filepath = file.getPath();
                    } else {
                        filepath = context.getFilesDir().getAbsolutePath();
                    }
                }
            } else {
                filepath = context.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e(PerformanceConst.Tag, "文件目录获取失败");
            // Any exception yields null, so callers must check for null before joining a file name
            // to the result.
            return null;
        }
        return filepath;
    }

    /**
     * 描述：网络是否可用<br>
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null. When it does, the method reports no network instead of
        // throwing.
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                // The method returns true only when an active network exists, reports isConnected,
                // and is also in the CONNECTED state.
                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 描述：返回网络类型<br>
     */
    public static String getNetWorkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            // The result is -- both when there is no active network and when the active type is
            // neither mobile nor Wi-Fi, such as Ethernet.
            return "--";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "移动网络";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return "--";
    }
}

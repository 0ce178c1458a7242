/*
 * Lazily created singleton for small system queries: whether a connected network exists, the app's
 * version code and name from the package manager, the interface version string built from that
 * code, and a regex search that falls back to plain substring search. getVersionCode and
 * getVersionName share the private getPackageInfo lookup, which turns a null context or a missing
 * package into null, so both return a default instead of throwing. getApiVersion builds on
 * getVersionCode using the application-wide context.
 */
package com.quaromex.WzFramwork.mod.tool.common.system.serv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Desc: 系统工具 服务 -- 网络状态、接口版本、正则匹配
 */
public class ToolSystemServApi extends ServApi {
    private static ToolSystemServApi mToolSystemServApi;

    /** 接口版本前缀，接口版本为 "a.1.<versionCode>" */
    private static final String API_VERSION_PREFIX = "a.1.";

    private ToolSystemMain mMain;

    protected ToolSystemServApi(ToolSystemMain main) {
        super(main);
        mMain = main;
    }

    /**
     * The main passed on the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static ToolSystemServApi getInstance(ToolSystemMain main) {
        synchronized (ToolSystemServApi.class) {
            if (mToolSystemServApi == null) {
                mToolSystemServApi = new ToolSystemServApi(main);
            }
        }
        return mToolSystemServApi;
    }

    /**
     * 网络是否可用 (有活动网络且已连接)
     */
    public boolean isNetworkAvalible(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, and the null check
        // turns that into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 接口版本 "a.1.<versionCode>"，随日志、打点上传
     */
    public String getApiVersion() {
        // Example: versionCode 752 gives "a.1.752"; without package info the code is 0, giving
        // "a.1.0".
        return API_VERSION_PREFIX + getVersionCode(WzFramworkApplication.getmContext());
    }

    /**
     * text 中能否找到 pattern (正则)；pattern 不是合法正则时按普通文本查找。text 为 null 时为 false。
     */
    public boolean compile(String pattern, String text) {
        if (text == null || pattern == null) {
            return false;
        }
        try {
            // find searches anywhere in text, so pattern "b+" matches "abbc"; an invalid pattern
            // such as "(" falls back to text.contains("(").
            return Pattern.compile(pattern).matcher(text).find();
        } catch (PatternSyntaxException e) {
            return text.contains(pattern);
        }
    }

    /**
     * 应用 versionCode；取不到时为 0
     */
    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 应用 versionName；取不到时为 ""
     */
    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Static permission helpers: checks and settings-page requests for overlay and all-files access,
 * plus one static listener that fires at most once per registration. A request opens the system
 * settings page with a private request code. When the activity result arrives, onActivityResult
 * reads the permission again rather than relying on the result code, then calls either the
 * listener passed in or the registered one. A denied result calls nothing and leaves the
 * registered listener in place.
 */
package com.quaromex.WzFramwork.mod.tool.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IAllFilesAccessPermissionListener;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IFloatingWindowPermissionListener;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IPermissionRequestListener;

/**
 * Desc: 权限工具 -- 运行时权限请求码、悬浮窗权限、所有文件访问权限
 * <p>
 * The two special permissions are granted on a system settings page, which reports back through
 * the activity's onActivityResult. WzBaseActivity passes every result to onActivityResult here.
 */
public class PermissionUtils {

    /** 运行时权限请求码 (RequestPermissions / IRequestPermissionsResult) */
    public static final int ResultCode1 = 1001;

    /** 悬浮窗设置页 请求码 */
    private static final int REQUEST_CODE_FLOATING_WINDOW = 1002;

    /** 所有文件访问设置页 请求码 */
    private static final int REQUEST_CODE_ALL_FILES_ACCESS = 1003;

    // 通过 setOnActivityResultListener 注册的监听，授权后回调一次
    private static IPermissionRequestListener mListener;

    /**
     * 注册设置页返回后的授权监听；传 null 清除
     */
    public static void setOnActivityResultListener(IPermissionRequestListener listener) {
        mListener = listener;
    }

    /**
     * 是否有悬浮窗权限。Android 6.0 以下安装即授予。
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * 是否有所有文件访问权限 (Android 11+)。Android 11 以下没有这一权限，视为已授予。
     */
    public static boolean isAllFilesAccessGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        return Environment.isExternalStorageManager();
    }

    /**
     * 请求悬浮窗权限：已有权限时不做任何事，否则打开本应用的悬浮窗设置页
     */
    public static void reqFloatingWindowPermission(Activity activity) {
        // With the permission already held, this returns without calling any listener, unlike
        // reqAllFilesAccessPermission.
        if (activity == null || canDrawOverlays(activity)) {
            return;
        }
        // The package: URI opens this app's own entry in settings rather than the general list.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_FLOATING_WINDOW);
    }

    /**
     * 请求所有文件访问权限 (Android 11+)。已有权限时直接回调已注册的监听；Android 11 以下不做任何事
     * (调用方另行请求 WRITE_EXTERNAL_STORAGE)。
     */
    public static void reqAllFilesAccessPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || activity == null) {
            return;
        }
        // When access is already granted, the registered listener fires now and is cleared, and no
        // settings page is opened.
        if (isAllFilesAccessGranted()) {
            notifyGranted();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, REQUEST_CODE_ALL_FILES_ACCESS);
    }

    /**
     * 设置页返回：对应权限已授予时回调 listener；listener 为 null 时回调已注册的监听
     * (悬浮窗结果不回调所有文件访问的监听，反之亦然)。其它请求码不处理。
     */
    public static void onActivityResult(Activity activity, int requestCode, IPermissionRequestListener listener) {
        if (requestCode == REQUEST_CODE_FLOATING_WINDOW) {
            // The grant is read again from the system instead of from the activity result.
            if (!canDrawOverlays(activity)) {
                return;
            }
            // Without an explicit listener, the registered one fires unless it is an all-files
            // listener, which this overlay result must not consume; such a listener stays
            // registered.
            if (listener != null) {
                listener.onSucess();
            } else if (!(mListener instanceof IAllFilesAccessPermissionListener)) {
                notifyGranted();
            }
        } else if (requestCode == REQUEST_CODE_ALL_FILES_ACCESS) {
            if (!isAllFilesAccessGranted()) {
                return;
            }
            if (listener != null) {
                // The explicit listener path leaves mListener untouched.
                listener.onSucess();
            } else if (!(mListener instanceof IFloatingWindowPermissionListener)) {
                notifyGranted();
            }
        }
    }

    /**
     * 回调已注册的监听一次，之后清除
     */
    private static void notifyGranted() {
        // Clearing before the call means a listener that registers a new one inside onSucess keeps
        // the new one, and a repeated result cannot fire the old one twice.
        IPermissionRequestListener l = mListener;
        mListener = null;
        if (l != null) {
            l.onSucess();
        }
    }
}

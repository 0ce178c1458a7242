/*
 * Asks the system for runtime permissions for an activity, requesting only those that
 * CheckPermission reports as not yet granted. Callers take the shared instance from getInstance
 * and call requestPermissions. A true result means everything is already granted. A false result
 * means a system dialog was launched, and the outcome arrives later through the activity's
 * permission result callback under the given request code.
 */
package com.quaromex.WzFramwork.mod.tool.permission.request;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Desc: 实际 静态权限请求处理，只请求尚未获得的权限
 */
public class RequestPermissions implements IRequestPermissions {

    // 单例对象
    private static RequestPermissions requestPermissions = null;

    /**
     * 单例
     */
    public static RequestPermissions getInstance() {
        if (requestPermissions == null) {
            requestPermissions = new RequestPermissions();
        }
        return requestPermissions;
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     * @return 已经获取所有权限，返回true，否则 false
     */
    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int code) {
        // Runtime permission requests exist from API 23 (M); below that, permissions are granted
        // at install time, so the answer is true without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低版本不需要动态请求权限
            return true;
        } else {
            // 请求必要权限
            return requestNeedPermission(activity, permissions, code);
        }
    }

    /**
     * 请求 所有权限
     * 所有权限通过，返回true，否则 false
     */
    private boolean requestAllPermission(Activity activity, String[] permissions, int code) {
        // 如果 全部权限已经获得
        boolean checkAllPermiss = CheckPermission.checkPermissionAllGranted(activity, permissions);
        if (checkAllPermiss) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, code);

        return false;
    }

    /**
     * 请求 必要需要的权限
     * 所有权限通过，返回true，否则 false
     */
    private boolean requestNeedPermission(Activity activity, String[] permissions, int code) {
        // 检查必所需权限，是否有权限被拒绝
        List<String> needRequestPermissionList = CheckPermission.checkPermissionDenied(activity, permissions);
        // Example: for {CAMERA, RECORD_AUDIO} with CAMERA already granted, only RECORD_AUDIO is
        // requested and false is returned.
        if (needRequestPermissionList.size() == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), code);

        return false;
    }

}

/*
 * Checks runtime permission state for an activity: one method says whether every listed permission
 * is granted, the other collects those still missing for a later request.
 */
package com.quaromex.WzFramwork.mod.tool.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 检测是否全部有权限
 */
public class CheckPermission {

    /**
     * Stops at the first permission not granted; an empty array yields true.
     */
    public static boolean checkPermissionAllGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps input order, so for {A, B, C} with only B granted it returns [A, C]; nothing missing
     * gives an empty list.
     */
    public static List<String> checkPermissionDenied(Activity activity, String[] permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            }
        }
        return needRequestPermissionList;
    }

}

/*
 * Shows a dialog naming a missing permission and, on confirmation, opens this app's details page
 * in system settings; cancelling only dismisses the dialog.
 */
package com.quaromex.WzFramwork.mod.tool.permission.requestresult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Desc: 引导用户到应用详情设置页 手动开启权限
 */
public class SetPermissions {

    /**
     * 提示缺少的权限，用户同意后打开本应用的详情设置页
     *
     * @param activity        当前页面
     * @param permissionLabel 权限名称，如 "【后台弹出页面】"
     */
    public static void openAppDetails(final Activity activity, String permissionLabel) {
        // A finishing activity is skipped because a dialog cannot be shown on a window that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("需要开启" + permissionLabel + "权限，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                // NEW_TASK starts the settings screen in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}

// Stand-in for PermissionsChecker (com.werb.permissionschecker, not served by any registry here):
// a small working replacement with only the members this app calls, over Android's own
// permission calls (ContextCompat.checkSelfPermission, ActivityCompat.requestPermissions).
package com.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionChecker {

    /** The request code requestPermissions() uses; the result comes to the activity's onRequestPermissionsResult. */
    public static final int PERMISSION_REQUEST_CODE = 0;

    private final Activity activity;
    private String[] lacking = new String[0];

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /** Whether any of them is not granted yet; those are remembered for requestPermissions(). */
    public boolean isLackPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        lacking = missing.toArray(new String[0]);
        return lacking.length > 0;
    }

    /** Asks for the permissions the last isLackPermissions call found missing. */
    public void requestPermissions() {
        if (lacking.length > 0) {
            ActivityCompat.requestPermissions(activity, lacking, PERMISSION_REQUEST_CODE);
        }
    }

    public boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Tells the user that permissions are missing and offers the app's settings page. */
    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("缺少必要的权限，请在设置中打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}

/*
 * Reports whether the app may post notifications, choosing the check by API level and answering
 * false when the check cannot be made.
 */
package com.renrotix.app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static boolean isNotificationEnabled(Context context) {
        try {
            // From API 24, the support library's areNotificationsEnabled answers directly.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                return notificationManagerCompat.areNotificationsEnabled();
            }
            // On API 19 to 23, checkOpNoThrow and OP_POST_NOTIFICATION are reached by reflection,
            // and the app counts as enabled only when the mode equals MODE_ALLOWED. Below 19, the
            // method falls through to false.
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored and the op code
                // itself is read.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOpsMgr, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
            // Reflection failures, such as a missing method or field, are logged and reported as
            // disabled.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "isNotificationEnabled");
            return false;
        }
        return false;
    }
}

/*
 * Opens another installed app by package name, using the launch intent the PackageManager reports
 * for it.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 跳转app
 */
public class LaunchApp {

    /**
     * 根据包名跳转对应的app应用。如果应用没有安装给出相应提示
     * @param context
     * @param packageName
     */
    public static void launchAppWithPackageName(Context context, String packageName){
        try{
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent();
            intent = pm.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }catch (Exception e){
            // Any exception from the lookup or the start is logged, and a toast tells the user the
            // app is missing or the package name is wrong.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "launchAppWithPackageName");
            BizTipsMain.getInstance().getControlApp().showToast("抱歉，该软件未安装或者配置的包名错误！");
        }
    }
}

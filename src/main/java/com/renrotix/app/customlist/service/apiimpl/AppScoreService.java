/*
 * Opens this app's details page in the device's app market so the user can rate it, after first
 * recording the button click with the collect module. When nothing can open the market link, the
 * user sees a toast and the exception goes to the collect module rather than being thrown to the
 * caller.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrotix.app.R;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 给我们评分：打开应用市场中本应用的详情页
 */
public class AppScoreService {

    public static void openAppScore(Context context, ApiRequestInfo message) {
        // The click is logged before the attempt, so it is counted even when no market opens; the
        // calling screen's class name is used as the page.
        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(context.getClass().getName(), "给我们评分吧", "", "");
        try {
            // The link is built from the context's own package name, so it always points at this
            // app.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no installed app handles the market URI, this throws and the catch below takes
            // over.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (Exception e) {
            // no app market installed
            BizTipsMain.getInstance().getControlApp().showToast("未检测到相关应用市场！");
            // The same exception is also reported under the tag openAppScore.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "openAppScore");
        }
    }
}

/*
 * Shows the profile-completion popup at most once per stored preferences. A stored member_perfect
 * flag blocks it; otherwise the flag is set and the popup is centred over the activity.
 */
package com.renrotix.app.view.pw.member.tips;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;

/**
 * 完善资料管理类
 */
public class PW_PerfectInformationManager implements IMemberTip {
    @Override
    public void show(Activity context) {
        // The flag defaults to false when nothing is stored yet, so the first call shows the
        // popup.
        if ((Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "member_perfect", false)) {
            return;
        }
        //记录已弹出提示，下次不再弹出
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "member_perfect", true);

        PW_PerfectInformation popup = new PW_PerfectInformation(context);
        popup.setFocusable(true);
        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}

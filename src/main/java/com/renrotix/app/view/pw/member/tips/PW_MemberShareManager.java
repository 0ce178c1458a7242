/*
 * Shows the share tip only while the stored boolean "member_share" is false, and sets it true
 * before building a PW_MemberShare centred on the activity's decor view.
 */
package com.renrotix.app.view.pw.member.tips;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;

//统一管理处理新手引导
public class PW_MemberShareManager implements IMemberTip {
    @Override
    public void show(Activity activity) {
        boolean userIn = (boolean)SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "member_share", false);// 是否已显示过提示
        if (userIn) {
            return;
        }
        // Set before building, so the tip counts as shown even if displaying it fails.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "member_share", true);
        PW_MemberShare popView = new PW_MemberShare(activity);
        popView.setFocusable(true);
        popView.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}

/*
 * Shows the posting tip only while the stored boolean "member_posting" is false, and sets it true
 * before building a PW_MemberPosting centred on the activity's decor view.
 */
package com.renrotix.app.view.pw.member.tips;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;

//统一管理处理新手引导
public class PW_MemberPostingManager implements IMemberTip {
    @Override
    public void show(Activity activity) {
        boolean userIn = (boolean)SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "member_posting", false);// 是否已显示过提示
        if (userIn) {
            return;
        }
        // Written before the popup is built, so the tip is not retried even if showing it fails.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "member_posting", true);
        PW_MemberPosting popView = new PW_MemberPosting(activity);
        popView.setFocusable(true);
        popView.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}

/*
 * Shows the member sign-in popup centred over an activity, after marking it as shown in shared
 * preferences.
 */
package com.renrotix.app.view.pw.member.tips;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;

/**
 * 用户签到管理类
 */
public class PW_MemberSigninManager {
    /**
     * The flag is written without being read first, so every call shows the popup; count is passed
     * to refreshView before showing.
     */
    public void show(Activity context, int count){
        //记录已弹出提示，下次不再弹出
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(),"member_signin",true);
        PW_MemberSignIn popup=new PW_MemberSignIn(context);
        popup.setFocusable(true);
        popup.refreshView(count);
        popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER,0, 0);
    }

}

/*
 * Shows the privacy-policy popup over an activity and wires its callbacks. showPolicy builds a
 * PW_Policy, shows it centered on the activity's decor view, dims the page and hooks the dismiss
 * listener. It then attaches handlers that open the privacy page, route to the terms page, or
 * record consent and advance the app phase. The singleton's isShow flag blocks any further display
 * after the first successful show.
 */
package com.renrotix.app.view.pw.policy;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.Mgr;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.user.view.register.PrivacyPolicyActivity;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.view.pw.BasePwMgr;
import com.renrotix.app.view.pw.policy.view.PW_Policy;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

/**
 * 处理隐私协议Popup事件
 */
public class PWPolicyManager extends BasePwMgr {

    private static PWPolicyManager mPolicyManager;//创建 PWPolicyManager 对象
    private PW_Policy policyPopup;//弹出框

    /**
     * Set true only after the popup is shown and its listener attached; nothing here clears it, so
     * later showPolicy calls return early.
     */
    private boolean isShow = false;

    public static PWPolicyManager getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from
        // building a second instance.
        if (mPolicyManager == null) {
            synchronized (PWPolicyManager.class) {
                if (mPolicyManager == null) {
                    mPolicyManager = new PWPolicyManager();
                }
            }
        }
        return mPolicyManager;
    }

    /**
     * 创建Policy父层，展示隐私政策
     * @param activity 上下文
     */
    public void showPolicy(Activity activity) {
        // Stored before the isShow check, so even a call that returns early replaces the activity
        // that the privacy link later launches from.
        this.mActivity = activity;

        if (isShow) {
            return;
        }

        policyPopup = new PW_Policy(activity);
        policyPopup.setFocusable(true);
        try {
            if (activity != null) {
                // isDestroyed exists only from API 17, hence the version guard; a destroyed
                // activity gets no popup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return;
                }
                //创建隐私政策popup，展示隐私政策
                policyPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);
                setBackgroundAlpha(0.5f);//整个页面有半透明效果
                policyPopup.setOnDismissListener(new poponDismissListener());//监听弹框关闭事件
            }
        } catch (Exception e) {
            // After an exception this returns before isShow is set, so a later call can try again.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "showPolicy");
            return;
        }

        //处理popup中文字的点击事件
        policyPopup.setOnPolicyClickListener(new PW_Policy.OnPolicyClickListener() {
            @Override
            public void onPrivacy() {//隐私政策，跳转到隐私政策页面--PrivacyPolicyActivity
                Intent intent = new Intent(mActivity, PrivacyPolicyActivity.class);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }

            @Override
            public void onAgreement() {//用户协议
                // Unlike onPrivacy, this uses the activity captured from this call rather than the
                // shared mActivity field.
                BizRouteMain.getInstance().shortLinkJumpPage(activity,new Intent(), "userCenter_register_toTermsOfService");
                activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            }

            @Override
            public void onAgree() {//同意隐私政策
                //同意后，将值改成true，启动时就不会再展示隐私政策
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(),"sp_show_policy",true);
                Mgr.getInstance().phase(EAppPhase.APP_PHASE_BORN);
            }
        });
        isShow = true;
    }

}

/*
 * Gives callers one shared object that opens the member pop-up windows, tip guides and toast, and
 * reads or resets two stored preference flags. Each show method builds a new manager object for
 * its window and passes it the activity and values, so this class keeps no window state. The only
 * field is the lazily created instance itself. The two preference methods go through the
 * application instance rather than the context they receive, and resetTips also sets the
 * application's post-delayed counter back to 1.
 */
package com.renrotix.app.view.pw.member;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.view.pw.member.popupwindow.PW_MemberRewardManager;
import com.renrotix.app.view.pw.member.popupwindow.PW_ShareSuccessManager;
import com.renrotix.app.view.pw.member.popupwindow.PW_UpgradeManager;
import com.renrotix.app.view.pw.member.tips.PW_MemberCollectionManager;
import com.renrotix.app.view.pw.member.tips.PW_MemberGuidanceManager;
import com.renrotix.app.view.pw.member.tips.PW_MemberPostingManager;
import com.renrotix.app.view.pw.member.tips.PW_MemberReplyManager;
import com.renrotix.app.view.pw.member.tips.PW_MemberShareManager;
import com.renrotix.app.view.pw.member.tips.PW_MemberSigninManager;
import com.renrotix.app.view.pw.member.tips.PW_PerfectInformationManager;
import com.renrotix.app.view.pw.member.toast.MemberToast;

public class MemberManager {
    /**
     * Created on the first call to getInstance and then reused by every later call.
     */
    private static MemberManager mMemberManager;

    public static MemberManager getInstance() {
        // The unlocked null check avoids locking once the instance exists. The second check inside
        // the lock stops two threads that both passed the first check from each creating an
        // instance.
        if (mMemberManager == null) { //抢夺锁资源
            synchronized (MemberManager.class) {
                if (mMemberManager == null) { //双重锁校验
                    mMemberManager = new MemberManager();
                }
            }
        }
        return mMemberManager;
    }

    //分享成功弹框
    public void showShareSuccess(Activity activity, String grassValue, String contributionValue) {
        // A null or empty grassValue shows nothing at all, even when contributionValue holds a
        // value.
        if (!TextUtils.isEmpty(grassValue)) {
            PW_ShareSuccessManager manager = new PW_ShareSuccessManager(activity);
            manager.showWindow(grassValue, contributionValue);
        }
    }

    //会员升级弹框
    public void showUpgrade(Activity activity, int medal, String startName, String endName, String glod,
                            String grass, String contribution, String ranking, String privilege) {
        PW_UpgradeManager manager = new PW_UpgradeManager(activity);
        manager.showWindow(medal, startName, endName, glod, grass, contribution, ranking, privilege);
    }

    //会员奖励弹框
    public void showMemberReward(Activity activity, String friendCount, String read, String register,
                                 String buyContribution, String buy) {
        PW_MemberRewardManager manager = new PW_MemberRewardManager(activity);
        manager.showWindow(friendCount, read, register, buyContribution, buy);
    }

    //会员签到提示
    public void showMemberSignin(Activity activity, int days) {
        PW_MemberSigninManager manager = new PW_MemberSigninManager();
        manager.show(activity, days);
    }

    //判断是否显示过会员签到提示
    public boolean isShowMemberSignin(Context context) {
        // Reads the "member_signin" flag and falls back to false when it was never stored. The
        // cast assumes the stored value is a Boolean.
        Object object = SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "member_signin", false);
        return (boolean) object;
    }

    //会员回复提示
    public void showMemberReply(Activity activity) {
        PW_MemberReplyManager manager = new PW_MemberReplyManager();
        manager.show(activity);
    }

    //完善信息提示
    public void showPW_PerfectInformation(Activity activity) {
        PW_PerfectInformationManager manager = new PW_PerfectInformationManager();
        manager.show(activity);
    }

    //会员分享引导
    public void showMemberShare(Activity activity) {
        PW_MemberShareManager manager = new PW_MemberShareManager();
        manager.show(activity);
    }

    //会员收藏引导
    public void showMemberCollection(Activity activity) {
        PW_MemberCollectionManager manager = new PW_MemberCollectionManager();
        manager.show(activity);
    }

    //会员弹框引导
    public void showMemberGuidance(Activity activity) {
        PW_MemberGuidanceManager manager = new PW_MemberGuidanceManager();
        manager.show(activity);
    }

    //会员帖子引导
    public void showMemberPosting(Activity activity) {
        PW_MemberPostingManager manager = new PW_MemberPostingManager();
        manager.show(activity);
    }

    /**
     * Calls the static MemberToast helper directly, so unlike the other methods it builds no
     * manager object.
     */
    public void showMemberToast(Activity activity, String name, String grass, String contributionCount, int day) {
        MemberToast.showToast(activity, name, grass, contributionCount, day);
    }


    /**
     * Stores false under "member_perfect" and sets the application's mPostDelayedCount back to 1.
     */
    public void resetTips(Context context) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "member_perfect", false);
        BaseApplication.getInstance().mPostDelayedCount = 1;
    }

}

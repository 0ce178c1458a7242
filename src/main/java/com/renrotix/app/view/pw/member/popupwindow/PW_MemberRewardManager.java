/*
 * Opens the reward pop-up centred over an activity, dims the activity behind it, and sends each
 * row tap to a page through BizRouteMain before closing the pop-up. While the pop-up is up, the
 * application's pwName holds the reward window's name. The dismiss listener clears that name and
 * restores full opacity. Three of the four rows open the contribution URL with the same route key.
 * Only the see-more row opens the promotion URL with its own key.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.view.CommenUtils;

public class PW_MemberRewardManager {

    private Activity mActivity;

    public PW_MemberRewardManager(Activity context) {
        this.mActivity = context;
    }

    public void showWindow(String friendCount, String read, String register, String buyContribution, String buy) {

        // Set before the window is built, so the name is in place for the whole time the window
        // can be showing. onDismiss clears it.
        BaseApplication.getInstance().pwName = "奖励到账";

        final PW_MemberReward pw_memberReward = new PW_MemberReward(mActivity);
        // Focusable lets the pop-up take key events and outside touches, so the back key or a tap
        // outside can close it and fire the dismiss listener.
        pw_memberReward.setFocusable(true);
        // Data is set before the window is shown, so it appears with its amounts already filled
        // in.
        pw_memberReward.setData(friendCount, read, register, buyContribution, buy);
        pw_memberReward.setOnMemberRewardListener(new PW_MemberReward.OnMemberRewardListener() {
            @Override
            public void onReadClick() {
                Intent intent = new Intent();
                intent.putExtra("url", AppConstants.BBS_CONTRIBUTION_URL);
                BizRouteMain.getInstance().shortLinkJumpPage(mActivity,
                        intent, "userCenter_home_toFriend");
                // Dismissing after routing runs the dismiss listener, which undoes the dimming and
                // clears pwName.
                pw_memberReward.dismiss();
            }

            @Override
            public void onRegisterClick() {
                Intent intent = new Intent();
                intent.putExtra("url", AppConstants.BBS_CONTRIBUTION_URL);
                BizRouteMain.getInstance().shortLinkJumpPage(mActivity,
                        intent, "userCenter_home_toFriend");
                pw_memberReward.dismiss();
            }

            @Override
            public void onSeeDouKClick() {
                Intent intent = new Intent();
                intent.putExtra("url", AppConstants.BBS_PROMOTION_URL);
                BizRouteMain.getInstance().shortLinkJumpPage(mActivity,
                        intent, "news_newsList_toAdvertisement");
                pw_memberReward.dismiss();
            }

            @Override
            public void onBuyClick() {
                Intent intent = new Intent();
                intent.putExtra("url", AppConstants.BBS_CONTRIBUTION_URL);
                BizRouteMain.getInstance().shortLinkJumpPage(mActivity,
                        intent, "userCenter_home_toFriend");
                pw_memberReward.dismiss();
            }
        });
        pw_memberReward.showAtLocation(mActivity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        // Halves the activity's opacity only after the pop-up is shown. onDismiss sets it back to
        // 1.
        CommenUtils.setBackgroundAlpha(0.5f, mActivity);
        pw_memberReward.setOnDismissListener(new poponDismissListener());
    }

    //关闭时恢复背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Undoes both changes made in showWindow: pwName goes back to an empty string and the
            // activity alpha back to 1.
            BaseApplication.getInstance().pwName = "";
            CommenUtils.setBackgroundAlpha(1f, mActivity);
        }
    }
}

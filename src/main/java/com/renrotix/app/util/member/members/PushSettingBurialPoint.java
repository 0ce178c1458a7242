/*
 * Reports a push-setting change for a logged-in user and, when the server answers success, shows
 * the member reward toast. It always sends node MEMBER_TYPE_PUSHSETTING with an empty title,
 * ignoring the point and title arguments; only info is forwarded.
 */
package com.renrotix.app.util.member.members;

import android.app.Activity;
import android.content.Context;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.member.constants.MemberTools;
import com.renrotix.app.util.member.network.BurialPointNetwork;
import com.renrotix.app.util.member.network.INetworkCallback;
import com.renrotix.app.view.pw.member.MemberManager;

/**
 * 推送
 */

public class PushSettingBurialPoint implements IMemberBurialPoint{
    @Override
    public void statistics(final Context context, int point, String info, String title) {
        /* 没有登录的情况下不显示草根值*/
        if(AppTools.getCurrUser().getUid()==0){
            return;
        }
        BurialPointNetwork.getInstance().ObtainGrassroots(context,MemberTools.MEMBER_TYPE_PUSHSETTING,0,info,"", new INetworkCallback() {
            @Override
            public void onSuccess(String data, int result, String memberReward, int anInt) {
                // Codes 0 and 1 are ignored; only 2 reaches the toast.
                switch (result){
                    case 0://失败
                        break;
                    case 1://重复
                        break;
                    case 2://成功
                        MemberManager memberManager = MemberManager.getInstance();
                        // context is cast to Activity, so callers must pass an Activity here;
                        // anInt is shown as text, so 5 becomes "5".
                        memberManager.showMemberToast((Activity) context, "推送设置",memberReward,String.valueOf(anInt), 0);
                        break;
                }
            }

            @Override
            public void onException() {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}

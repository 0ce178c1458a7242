/*
 * Reports an article read for a logged-in user, sending the literal node id 26 instead of the
 * point argument, together with info and title. The server response is only logged at error level
 * under the tag TAG; no toast appears, and exception and completion callbacks do nothing.
 */
package com.renrotix.app.util.member.members;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.member.network.BurialPointNetwork;
import com.renrotix.app.util.member.network.INetworkCallback;

/**
 * 文字阅读
 */

public class ReadBurialPoint implements IMemberBurialPoint{
    @Override
    public void statistics(Context context, int point, String info, String title) {
        /* 没有登录的情况下不显示草根值*/
        if(AppTools.getCurrUser().getUid()==0){
            return;
        }
        BurialPointNetwork.getInstance().ObtainGrassroots(context,26,0,info,title, new INetworkCallback() {
            @Override
            public void onSuccess(String data, int result, String memberReward, int anInt) {
                Log.e("TAG", "re"+data);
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

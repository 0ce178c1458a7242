package com.renrotix.app.util.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;

import org.json.JSONObject;

public class MessageTip {
    public static final String ACTIONMESSAGETIP = "ACTION.MESSAGE_TIP";
    public static final String KEYUSERMESSAGETIP = "MAINMESSAGETIP";
    public static final String KEYISSHOWTIPNUM = "ISSHOWTIPNUM";
    private int refreshTime = 1000 * 60 * 2; //2分钟刷新一次消息盒子红点
    private LocalBroadcastManager localBroadcastManager;
    private Handler handler;
    private Runnable runnable;
    private boolean isShowTipNum = false;

    private static MessageTip messageTip;

    public static MessageTip getInstance() {
        synchronized (MessageTip.class) {
            if (messageTip == null) {
                messageTip = new MessageTip();
            }
        }
        return messageTip;
    }

    /**
     * 检测是否有新消息
     */
    public void checkMessage(final Context context) {
        //创建广播
        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        //新增定时器
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, refreshTime);
            return;
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getMessageTipNum(context);
                handler.postDelayed(this, refreshTime);//每隔2分钟执行
            }
        };
        handler.postDelayed(runnable, refreshTime);//延迟执行
    }

    public void unCheckMessage(Context context) {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 获取消息数量
     */
    public void getMessageTipNum(final Context context) {
        if (AppTools.getCurrUser().getUid() == 0 || !NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            isShowTipNum = false;
            if (localBroadcastManager != null) {
                Intent intent = new Intent();
                intent.setAction(ACTIONMESSAGETIP);
                intent.putExtra(KEYISSHOWTIPNUM, isShowTipNum);
                localBroadcastManager.sendBroadcast(intent);
            }
        } else {
            isShowTipNum = true;
            getUserMessageNum(context);
        }
    }

    /**
     * 获得消息总条数
     */
    private void getUserMessageNum(Context context) {
        if (!NetWorkUtils.getInstance().isNetworkAvailable(context)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        NetWorkUtils.getInstance().get(context, AppConstants.MESSAGE_TOTAL, map, new INetWorkCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    int total = 0;
                    JSONObject jsAll = new JSONObject(jsonStr);
                    int error_code = JsonUtil.getInt(jsAll, "error_code");
                    //错误信息
                    if (error_code == 0) {
                        total = JsonUtil.getInt(jsAll, "total");
                    }
                    //发送广播
                    if (localBroadcastManager != null) {
                        Intent intent = new Intent();
                        intent.setAction(ACTIONMESSAGETIP);
                        intent.putExtra(KEYUSERMESSAGETIP, total);
                        intent.putExtra(KEYISSHOWTIPNUM, isShowTipNum);
                        localBroadcastManager.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "getUserMessageNum");
                }
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关闭消息红点提示
     */
    public void closeMessageTip() {
        if (localBroadcastManager != null) {
            Intent intent = new Intent();
            intent.setAction(ACTIONMESSAGETIP);
            intent.putExtra(KEYISSHOWTIPNUM, false);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

}

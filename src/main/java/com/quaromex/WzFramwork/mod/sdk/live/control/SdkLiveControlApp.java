/*
 * Forwards live-room requests to the owning module's service API, clears stored live state at
 * startup, and keeps a repeating heartbeat for one room. Each heartbeat sends a request, then
 * schedules itself again 60 seconds later on the application thread's handler. resetLiveHeart
 * cancels the pending run.
 */
package com.quaromex.WzFramwork.mod.sdk.live.control;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.sdk.live.SdkLiveMain;
import com.quaromex.WzFramwork.mod.sdk.live.model.JLiveInfo;

import java.io.IOException;

public class SdkLiveControlApp extends ControlApp {
    private static SdkLiveControlApp mSdkLiveControlApp;
    private SdkLiveMain mMain;

    /**
     * Only the first call's main is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static SdkLiveControlApp getInstance(SdkLiveMain main) {
        synchronized (SdkLiveControlApp.class) {
            if (mSdkLiveControlApp == null) {
                mSdkLiveControlApp = new SdkLiveControlApp(main);
            }
        }
        return mSdkLiveControlApp;
    }

    protected SdkLiveControlApp(SdkLiveMain main) {
        super(main);
        mMain = main;
    }

    @Override
    public void born() {
        super.born();

        // 重置直播状态
        IoKvdbMain.getInstance().setParam("liveUrl","");
        IoKvdbMain.getInstance().setParam("pageUrl","");
        IoKvdbMain.getInstance().setParam("isPlaying",false);
    }

    /**
     * 进入直播页面校验
     */
    public void reqLiveConnect(int lsId, int master, IResCallback<JLiveInfo> callback) {
        mMain.servApi.reqLiveConnect(lsId, master, callback);
    }

    /**
     * 第三方确认是否进入直播间验证
     */
    public void reqLiveOprate(int lsId, String oprate, IResCallback<JBase> callback) {
        mMain.servApi.reqLiveOprate(lsId, oprate, callback);
    }

    /**
     * The pending heartbeat task, or null when none is scheduled; only one is tracked at a time.
     */
    private Runnable liveHeartRunnable;

    public void reqLiveHeart(final String lsId) {
        // Both the result and any IO failure are ignored, so a failed beat does not stop the
        // schedule.
        mMain.servApi.reqLiveHeart(lsId, new IResCallback<JBase>() {

            @Override
            public void onFinish(CommonRes<JBase> res) {

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
        // 每60秒发送一次心跳
        resetLiveHeart();
        // resetLiveHeart has just removed any earlier task, so calling this again, even with
        // another lsId, replaces the loop rather than adding a second one.
        liveHeartRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run sends a beat and reschedules, so the loop lasts until resetLiveHeart is
                // called.
                SdkLiveControlApp.this.reqLiveHeart(lsId);
            }
        };
        WzFramworkApplication.getmThread().getHandler().postDelayed(liveHeartRunnable,60000L);
    }

    public void resetLiveHeart() {
        // Does nothing when no beat is pending; clearing the field records that none is.
        if (null != liveHeartRunnable) {
            WzFramworkApplication.getmThread().getHandler().removeCallbacks(liveHeartRunnable);
            liveHeartRunnable = null;
        }
    }

}

/*
 * Runs two repeating jobs on one Android Handler once born() is called. One uploads logs every
 * five minutes while the network is up. The other queries the whitelist, starting at once and
 * repeating every two minutes. The whitelist reply decides whether LogUpload uploads at once, and
 * it sets the isMark flag on the main module's control object, the same object the periodic upload
 * goes through.
 */
package com.quaromex.WzFramwork.mod.biz.collect.control.event;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.LogUpload;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.io.IOException;
import java.util.HashMap;

/**
 * @Description: 处理收集的日志的控制接口实现
 */
public class LogDealer extends ControlApp {

    private static LogDealer mLogDealer = null;
    private BizCollectMain mMain;
    private Handler handler;
    private Runnable runnableTime;
    private int refreshTime = 300000;  //【5分钟】的时间间隔
    private int refreshWhiteList = 120000;  //【2分钟】的时间间隔
    private Runnable runnableWhiteList;

    /**
     * Returns one shared instance; once it exists, the main module passed on later calls is
     * ignored.
     */
    public static LogDealer getInstance(BizCollectMain main) {
        synchronized (LogDealer.class) {
            if (mLogDealer == null) {
                mLogDealer = new LogDealer(main);
            }
        }
        return mLogDealer;
    }

    protected LogDealer(BizCollectMain main) {
        super(main);
        mMain = main;
    }

    /**
     * Starts the timers after the base lifecycle step; a second call would create another Handler
     * with a second pair of self-repeating tasks.
     */
    @Override
    public void born() {
        super.born();
        registerListener();
    }

    // 处理具体的事件（调取服务接口）
    private void registerListener() {
        initTimer();
    }

    /**
     * 【定时器】轮寻任务
     */
    private void initTimer() {
        // The no-argument Handler binds to the calling thread's Looper, so born() must run on a
        // thread that has one, and both tasks then run on that thread.
        handler = new Handler();
        runnableTime = new Runnable() {
            @Override
            public void run() {
                // 定时器，每【5分钟】在有网络时上传日志
                if (ToolSystemMain.getInstance().servApi.isNetworkAvalible(WzFramworkApplication.getmContext())) {
                    mMain.pControlApp.upLoadLog(false, false);
                    MyObject.i("WANGZHE_LOG", "每5分钟刷新数据");
                }
                // Reschedules itself after every run, whether or not the network was up, so an
                // upload missed while offline waits for the next 300000 ms tick.
                handler.postDelayed(this, refreshTime);
            }
        };

        // The first upload comes only after a full interval, unlike the whitelist query below.
        handler.postDelayed(runnableTime, refreshTime);

        /** 用于查询白名单的定时器轮询任务 */
        runnableWhiteList = new Runnable() {
            @Override
            public void run() {
                isNeedUsersLog();
                MyObject.i("QQQQQ", "每2分钟查询白名单");
                handler.postDelayed(this, refreshWhiteList);
            }
        };

        // A delay of 0 queues the first whitelist query for the looper's next pass, and later runs
        // follow every 120000 ms.
        handler.postDelayed(runnableWhiteList, 0);
    }

    /**
     * 请求网络获取动态更新的白名单列表
     */
    private void isNeedUsersLog() {
        if (ToolSystemMain.getInstance().servApi.isNetworkAvalible(WzFramworkApplication.getmContext())) {
            HashMap<String, String> store = new HashMap();
            NetHttpMain.getInstance().getServApi().reqGetResByWzApi(JBase.class, "/user/wzlog", store
                    , new IResCallback<JBase>() {
                        @Override
                        public void onFinish(CommonRes<JBase> res) {
                            int code = res.getErrorCode();
                            // Cleared on every finished reply before any check, so it ends true
                            // only when this reply carries a WZLog object; onFailure leaves it as
                            // it was.
                            mMain.pControlApp.isMark = false;
                            if (code == 0) {
                                String rr = res.getResult();
                                // Any parse failure, including a missing error_code whose null
                                // Integer fails to unbox, lands in the catch, so nothing is
                                // uploaded and isMark stays false.
                                try {
                                    JSONObject backResult = JSONObject.parseObject(rr);
                                    int mCode = backResult.getInteger("error_code");
                                    if (mCode == 0) {  //判断返回码是否为0，0表示成功
                                        JSONObject mRes = backResult.getJSONObject("WZLog");
                                        if (mRes != null) {  //如果有【WZLog】字段代表在白名单中，需要上传您的日志详情记录
                                            LogUpload.getInstance().upLoad(true, false);
                                            mMain.pControlApp.isMark = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                        }
                    });
        }
    }
}

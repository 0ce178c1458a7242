/*
 * Records one app start per session: the launch duration in seconds and the current network type
 * are put into a JSON object and handed to CommonAnalysisStore under the session ID. The singleton
 * is created lazily under a class lock, and any failure while building or storing the record is
 * only printed.
 */
package com.evlalio.performance.AppPerformance.common;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.DataManager.store.CommonAnalysisStore;
import com.evlalio.performance.Utils.PerformanceConst;
import com.evlalio.performance.Utils.PerformanceUtils;

import org.json.JSONObject;

/**
 * 名字：通用信息统计<br>
 * 功能：记录App启动时长和网络环境，存入会话目录的common.txt<br>
 */
public class CommonUtils {

    public static CommonUtils commonUtils;

    public static CommonUtils getInstance() {
        if (null == commonUtils) {
            synchronized (CommonUtils.class) {
                if (null == commonUtils) {
                    commonUtils = new CommonUtils();
                }
            }
        }
        return commonUtils;
    }

    /**
     * 记录启动时长
     *
     * @param context    上下文
     * @param launchTime App启动到第一个页面可交互的时长(ms)，按秒存储，和页面的loadTime一致
     * @param sessionId  会话ID，即存储目录的名称
     */
    public void analysis(Context context, long launchTime, String sessionId) {
        try {
            JSONObject object = new JSONObject();
            // Milliseconds become seconds before formatting; for example, 2350 ms is passed on as
            // 2.35.
            object.put(PerformanceConst.JLaunchtime, PerformanceUtils.format(launchTime / 1000.0));
            object.put(PerformanceConst.JNetworkEnvironment, PerformanceUtils.getNetWorkType(context));
            CommonAnalysisStore.getInstance().store(context, sessionId, object.toString());
            Log.i(PerformanceConst.Tag, "@@ Sampler 记录启动时长  " + launchTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

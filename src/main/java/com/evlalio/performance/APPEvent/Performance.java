/*
 * Acts as the single entry point that an app calls from its Application and page lifecycle
 * callbacks to drive performance collection. onAppicationCreate must run first: it records the
 * enable flag and, when enabled, stores the context, start time and session, starts the CPU,
 * memory and FPS samplers, binds battery and page storage to the session, and runs app data
 * analysis when the network is available. Every later callback returns at once unless that flag
 * was set, and otherwise forwards to PageAnalysisStore, NetworkUtils or BatteryUtils. The current
 * page name is shared state, set by onPageCreate and onPageRestart and read by the other page
 * callbacks.
 */
package com.evlalio.performance.APPEvent;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.AppPerformance.battery.BatteryUtils;
import com.evlalio.performance.AppPerformance.common.CommonUtils;
import com.evlalio.performance.AppPerformance.cpu.CpuUtils;
import com.evlalio.performance.AppPerformance.fps.FpsUtils;
import com.evlalio.performance.AppPerformance.memory.MemoryUtils;
import com.evlalio.performance.AppPerformance.network.NetworkUtils;
import com.evlalio.performance.DataManager.analysis.AppDataAnalysis;
import com.evlalio.performance.DataManager.store.PageAnalysisStore;
import com.evlalio.performance.Utils.PageNameUtils;
import com.evlalio.performance.Utils.PerformanceUtils;

public class Performance {

    public static Performance performance;

    private String pageName;
    private long appStartTime;
    private String sessionId;
    private Context context;

    /**
     * Stays false until onAppicationCreate passes true; while false every public callback is a
     * no-op, so calls made before that are dropped.
     */
    private boolean isPerformance = false;

    /**
     * Cleared by the first onPageResume, so the launch time is reported only once for the
     * singleton's life.
     */
    private boolean isFirstPage = true;


    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test keeps two racing threads from both constructing one.
     */
    public static Performance getInstance() {
        if (performance == null) {
            synchronized (Performance.class) {
                if (performance == null) {
                    performance = new Performance();
                }
            }
        }
        return performance;
    }

    /**
     * 程序启动，需在Application中调用
     * context       上下文
     * isPerformance 是否监听启动
     * appStartTime  App启动时间
     * appKey        App标识
     * appVersion    App版本号
     * channelId     渠道ID
     * sessionId     会话ID
     * versionCode   App版本号
     * deviceId      设备唯一ID
     * userId        用户ID
     * extra         其他字段
     */
    public void onAppicationCreate(Context context, boolean isPerformance, long appStartTime, String appKey, String appVersion,
                                   String channelId, String deviceId, String sessionId, int versionCode, String userId, String extra) {
        this.isPerformance = isPerformance;
        // Returning here leaves context, start time and session unset, and every later callback
        // also stays disabled.
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** onAppicationCreate 开启CPU/Memory/FPS/电量监听");
        this.context = context;
        this.appStartTime = appStartTime;
        this.sessionId = sessionId;

        // App data analysis is attempted only at startup and only when a network is available
        // then; it is not retried later.
        if (PerformanceUtils.isNetworkAvailable(context)) {
            AppDataAnalysis.getInstance().analysis(context, sessionId, appKey, appVersion, channelId, deviceId, versionCode, userId, extra);
        }
        // CPU, memory and FPS sampling each use a 1000 ms period, and battery and page storage
        // receive the session id so their records are grouped under it.
        CpuUtils.getInstance().statCpu(context, 1000);
        MemoryUtils.getInstance().statMemory(context, 1000);
        FpsUtils.getInstance().statFPS(context, 1000);
        BatteryUtils.getInstance().statBattery(context, sessionId);
        PageAnalysisStore.getInstance().setStoreRootPath(context, sessionId);
    }


    /**
     * 每次页面创建后调用
     * className  页面class名
     * url        page Url
     */
    public void onPageCreate(String className, String url) {
        if (!isPerformance) {
            return;
        }
        // The page name stored here is what the start, resume, pause and destroy callbacks later
        // log or use, so a page must be created or restarted first to be attributed to it.
        this.pageName = getPageName(className, url);
        Log.i("PerformanceStat", "** " + pageName + " onPageCreate 页面创建");
        PageAnalysisStore.getInstance().onPageCreate(this.pageName, className);
    }

    /**
     * 每页面开始后调用
     * className  页面class名
     * url        page Url
     */
    public void onPageStart(String className, String url) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onPageStart 页面开始");
        PageAnalysisStore.getInstance().onPageStart();

    }


    /**
     * 页面恢复可见时，call
     * className  页面class名
     * url        page Url
     */
    public void onPageResume(String className, String url) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onPageResume 页面交互");
        PageAnalysisStore.getInstance().onPageResume();
        //进入第一个页面记录一次启动时间
        if (isFirstPage) {
            // Launch time is the gap from the Application start time to the first resume; for
            // example, appStartTime 1000 and a clock of 3500 gives 2500 ms. A zero start time, or
            // a clock earlier than the start time, reports 0 instead.
            if (appStartTime != 0 && System.currentTimeMillis() - appStartTime >= 0) {
                CommonUtils.getInstance().analysis(context, System.currentTimeMillis() - appStartTime, sessionId);
            } else {
                CommonUtils.getInstance().analysis(context, 0L, sessionId);
            }
            isFirstPage = false;
        }
    }

    /**
     * Pause时，call
     * className  页面class名
     * url        page Url
     */
    public void onPagePause(String className, String url) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onPageResume 页面交互");
        PageAnalysisStore.getInstance().onPagePause();
    }

    /**
     * 页面停止时，call
     * className  页面class名
     * url        page Url
     * navgation  页面路径到此页面
     */
    public void onPageStop(String className, String url, String navgation) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onPageStop 页面停止");
        // Unlike destroy, stop recomputes the name from its own arguments rather than the stored
        // field, and passes it with the navigation path.
        PageAnalysisStore.getInstance().onPageStop(getPageName(className, url), className, navgation);
    }

    /**
     * 页面重新开始时，call
     * className  页面class名
     * url        页面url
     */
    public void onPageRestart(String className, String url) {
        if (!isPerformance) {
            return;
        }
        this.pageName = getPageName(className, url);
        Log.i("PerformanceStat", "** " + pageName + " onPageRestart 页面重新开始");
        PageAnalysisStore.getInstance().onPageRestart(this.pageName, className);
    }

    /**
     * 页面销毁时，call
     * className  页面class名
     * url        页面url
     */
    public void onPageDestory(String className, String url) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onPageDestory 页面销毁");
        // Destroy reports under the stored name from the last create or restart, not under its own
        // arguments.
        PageAnalysisStore.getInstance().onPageDestory(this.pageName);
    }

    /**
     * 页面网络请求，call
     * url        网络请求url
     * requestStart 开始请求时间
     * requestEnd 请求结束时间
     * statusCode 返回状态码
     */
    public void onNetwork(String url, Long requestStart, Long requestEnd, int statusCode) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onNetwork 网络请求");
        NetworkUtils.getInstance().statNetwork(url, requestStart, requestEnd, statusCode);
    }

    /**
     * 记录电量统计，call
     * startBattery App打开时电量
     * endBattery   App结束时电量
     * appStartTime App打开时间
     * appEndTime   App结束时间
     */
    public void onBattery(int startBattery, int endBattery, String appStartTime, String appEndTime) {
        if (!isPerformance) {
            return;
        }
        Log.i("PerformanceStat", "** " + pageName + " onBattery 电量统计");
        BatteryUtils.getInstance().selectBattery(startBattery, endBattery, appStartTime, appEndTime);
    }


    /**
     * Builds the name from PageNameUtils with an empty url and, only for the one H5 activity
     * class, appends a shortened url. className must be non-null because equals is called on it,
     * and url must be non-null when that class matches.
     */
    private static String getPageName(String className, String url) {
        String pageName = PageNameUtils.getPageName(className, "");
        if (className.equals("com.renrotix.app.activity.CommonH5Activity")) {
            // An empty url leaves the name as PageNameUtils returned it.
            if (url.length() > 0) {
                StringBuilder builder = new StringBuilder(pageName);
                String shortUrl = url;
                if (shortUrl.startsWith("https://shop.example/")) {
                    shortUrl = shortUrl.substring(21);
                }
                if (shortUrl.startsWith("https://")) {
                    shortUrl = shortUrl.substring(8);
                }
                builder.append("(").append(shortUrl).append("}");
                pageName = builder.toString();
            }
        }
        return pageName;
    }
}

/*
 * Holds shared string constants: log tags, data file names, lifecycle event labels, and the JSON
 * key names for app-level, page-level and device fields. None of these values is computed or
 * changed at run time. Renaming a value changes the text written wherever the constant is used, so
 * keys and file names should stay stable.
 */
package com.evlalio.performance.Utils;

/**
 * 名字：上传Json字段/字符有关常量<br>
 * 功能：定义上传字段名字/字符常量<br>
 */
public class PerformanceConst {
    // 日志tag
    public static final String Tag = "PerformanceStat";
    /**
     * This is a second tag, separate from Tag, so log lines written under it can be filtered apart
     * from the rest.
     */
    public static final String TagTime = "PerformanceStatTime";

    // 文件名
    public static final String FilePage = "page.txt";
    /**
     * The file names are bare names with no directory. A path has to be joined to them before use,
     * for example the directory returned by PerformanceUtils.getDiskFileDir.
     */
    public static final String FileBattery = "battery.txt";
    public static final String FileCommon = "common.txt";

    // 行为数据
    public static final String OnCreate = "OnCreate";
    /**
     * These lifecycle labels are plain strings. Their spelling and case, including OnDestory, are
     * exactly what gets recorded.
     */
    public static final String OnStart = "OnStart";
    public static final String OnResume = "OnResume";
    public static final String OnFocus = "OnFocus";
    public static final String OnPause = "OnPause";
    public static final String OnStop = "OnStop";
    public static final String OnRestart = "OnRestart";
    public static final String OnDestory = "OnDestory";

    // 数据性能
    public static final String JAppPerformanceCollect = "AppPerformanceCollect";
    /**
     * JSON keys are case-sensitive and not all in lower camel case; for example, JCPU is CPU and
     * JNetworkEnvironment is NetworkEnvironment. A reader of the output must use these exact
     * spellings.
     */
    public static final String JDataStructureVersion = "dataStructureVersion";
    public static final String JAppVersion = "appVersion";
    public static final String JDevice = "device";
    public static final String JBatteryExpend = "batteryExpend";
    public static final String JStartBattery = "startBattery";
    public static final String JEndBattery = "endBattery";
    public static final String JMonitorTime = "monitorTime";
    public static final String JLaunchtime = "launchtime";
    public static final String JAppStartTime = "appStartTime";
    public static final String JAppEndTime = "appEndTime";
    public static final String JCPU = "CPU";
    public static final String JMemory = "memory";
    public static final String JNetworkEnvironment = "NetworkEnvironment";
    public static final String JFPS = "FPS";
    /**
     * This key contains an underscore, unlike the keys around it.
     */
    public static final String JTimeExpend_avg = "timeExpend_avg";
    public static final String JAvg = "avg";
    public static final String JTop = "top";
    public static final String JPage = "page";
    public static final String JSourceData = "sourceData";

    //页面性能
    public static final String JPagePerformanceCollect = "PagePerformanceCollect";
    /**
     * The page-level keys follow the JPagePerformanceCollect key name declared just above.
     */
    public static final String JMark = "mark";
    public static final String JLoadTime = "loadTime";
    public static final String JCount = "count";
    public static final String JPageLoadTime = "pageLoadTime";
    public static final String JFail = "fail";
    public static final String JTimeout = "timeout";
    public static final String JRepeat = "repeat";

    // 设备信息
    public static final String JSystemVersion = "systemVersion";
    /**
     * Device-information keys sit beside JDevice and JSystemVersion as separate string names.
     */
    public static final String JApiVersion = "apiVersion";
    public static final String JNetwork = "network";

}

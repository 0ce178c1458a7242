/*
 * Gathers performance samples for the page on screen and turns each visit into one JSON summary.
 * Lifecycle hooks drive it: onPageCreate or onPageRestart set the start time and empty the CPU,
 * memory, FPS and network lists, the store methods fill those lists, onPageResume fixes the load
 * time, onPagePause builds the summary in joPreData, and onPageStop tags it and appends it as a
 * line to page.txt. setStoreRootPath must run before a stop, since it supplies the context and
 * folder the write uses. All state sits in the one shared instance, so one page is tracked at a
 * time.
 */
package com.evlalio.performance.DataManager.store;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.DataManager.file.FileUtils;
import com.evlalio.performance.Utils.PerformanceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageAnalysisStore {
    private static PageAnalysisStore analysisStore;
    private Context context;

    public static PageAnalysisStore getInstance() {
        if (analysisStore == null) {
            synchronized (PageAnalysisStore.class) {
                if (analysisStore == null) {
                    analysisStore = new PageAnalysisStore();
                }
            }
        }
        return analysisStore;
    }

    /**
     * Folder name passed to FileUtils on each stop; null until setStoreRootPath runs.
     */
    private String rootPathName;//根路径的名称

    //-------------------- 流程的开始 ---------------------------
    //页面当前的名称
    private String pageName = "";
    private String pageClassName = "";
    private String lcMethodName = "";
    private long pageStartTime;//页面的开始时间
    private long pageLoadTime;//页面加载的时长 = onResume 时间 - 开始时间

    //存储当前页面的CPU
    private List<Double> cpus = new ArrayList<Double>();
    //存储当前页面的内存
    private List<Double> memorys = new ArrayList<Double>();
    //存储帧率信息
    private List<Double> fpss = new ArrayList<Double>();
    //存储网络协议
    private List<NetworkInfo> networks = new ArrayList<NetworkInfo>();

    /**
     * Must be called before onPageStop can write: the context and folder name stored here are what
     * the write uses, and a null context makes the write a no-op.
     */
    public void setStoreRootPath(Context context, String rootPathName) {
        this.context = context;
        this.rootPathName = rootPathName;
    }

    /**
     * onCreate
     */
    public void onPageCreate(String pageName, String pageClassName) {
        // Start of the window that onPageResume measures for the load time.
        pageStartTime = System.currentTimeMillis();
        Log.i("PerformanceStat", "## " + pageName + "页面开始, 记录新的页面性能数据：");
        Log.i("PerformanceStat", "## " + pageName + "页面开始时间：" + pageStartTime);
        this.pageName = pageName;
        this.pageClassName = pageClassName;
        //重置CPU信息
        cpus.clear();
        //重置Memory信息
        memorys.clear();
        //重置FPS信息
        fpss.clear();
        //重置Network信息
        networks.clear();
        lcMethodName = "OnCreate";
    }

    /**
     * Page Stop
     * OnStop 可能不会执行
     *
     * @param page        页面名称
     * @param mark        标示
     * @param monitorTime 检测间隔
     */
    public void onPageStop(String page, String mark, String monitorTime) {
        lcMethodName = "OnCreate";
        // Nothing is written if no pause has built a summary yet, such as a stop with no earlier
        // pause since this instance was made.
        if (joPreData == null) {
            return;
        }
        try {
            // These fields are added to the summary from the last pause, so each appended line of
            // page.txt carries the page name, mark and interval next to the metrics.
            joPreData.put("page", page);
            joPreData.put("mark", mark);
            joPreData.put("monitorTime", monitorTime);
            Log.i("PerformanceStat", "## 存储 " + page + " 页面停止, 汇总JSON数据：" + joPreData.toString());
            //写入到文件
            FileUtils.getInstance().writeFile(context, rootPathName, "page.txt", joPreData.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onStart
     */
    public void onPageStart() {
        lcMethodName = "OnStart";
    }

    /**
     * onResume 和 onRestart 状态后流程一样
     */
    public void onPageResume() {
        lcMethodName = "OnResume";
        //统计页面流程时间
        pageLoadTime = System.currentTimeMillis() - pageStartTime;
        Log.i("PerformanceStat", "## " + pageName + "页面加载时长：" + pageLoadTime);
    }

    /**
     * onPause
     */
    public void onPagePause() {
        lcMethodName = "OnPause";
        // A pause before any create or restart has no page name, so no summary is built and
        // joPreData keeps its previous value.
        if (pageName == null || pageName.length() == 0) {
            return;
        }
        //数据分析
        AnalysisData();
    }

    /**
     * onRestart
     */
    public void onPageRestart(String pageName, String pageClassName) {
        this.pageName = pageName;
        this.pageClassName = pageClassName;
        lcMethodName = "OnRestart";
        this.pageName = pageName;
        this.pageClassName = pageClassName;
        //重置CPU信息
        cpus.clear();
        //重置Memory信息
        memorys.clear();
        //重置FPS信息
        fpss.clear();
        //重置Network信息
        networks.clear();
        // Restart resets the lists and the timer just like create, so the next resume measures
        // from here.
        pageStartTime = System.currentTimeMillis();
        Log.i("PerformanceStat", "## " + pageName + "页面重新开始时间：" + pageStartTime);
    }

    /**
     * onPageDestory
     */
    public void onPageDestory(String pageName) {
        lcMethodName = "OnDestory";
    }
    //-------------------- 流程的结束 ---------------------------

    //--------------------- 存储当前收集到的数据 -------------------------------
    //本次收集到的数据存储到JSON中
    private JSONObject joPreData;

    /**
     * 对收集到的数据进行分析处理
     */
    private void AnalysisData() {
        try {
            // A new object on each pause replaces the previous summary, and a later stop writes
            // this one instead.
            joPreData = new JSONObject();
            //加载页面所花费的时长
            joPreData.put("loadTime", PerformanceUtils.format(pageLoadTime / 1000.0));
            //分析网络数据
            JSONObject joNetwork = getAnalysisNetwork();
            // Each section is added only when its list had samples and its analysis did not throw,
            // so keys may be missing from the summary.
            if (joNetwork != null) {
                joPreData.put("network", joNetwork);
            }
            //分析CPU数据
            JSONObject joCpu = getAnalysisCpu();
            if (joCpu != null) {
                joPreData.put("CPU", joCpu);
            }
            //分析Memory数据
            JSONObject joMemory = getAnalysisMemory();
            if (joMemory != null) {
                joPreData.put("memory", joMemory);
            }
            //分析帧率数据
            JSONObject joFps = getAnalysisFps();
            if (joFps != null) {
                joPreData.put("FPS", joFps);
            }
            Log.i("PerformanceStat", "## " + pageName + " 页面暂停,汇总JSON数据：" + joPreData.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One recorded request; only the success code 1 uses its times, as endTime minus startTime.
     */
    class NetworkInfo {
        String url;//请求的url
        Long startTime;//开始时间
        Long endTime;//结束时间
        int responseCode;//返回code 1成功,2失败,3超时

        /**
         * 构造方法
         *
         * @param url          请求的url
         * @param responseCode 返回code
         */
        public NetworkInfo(String url, Long startTime, Long endTime, int responseCode) {
            this.url = url;
            this.startTime = startTime;
            this.endTime = endTime;
            this.responseCode = responseCode;
        }
    }


    /**
     * 存储页面CPU
     */
    public void storePageCpu(double cpu) {
        Log.i("PerformanceStat", "## storePageCpu CPU存入集合");
        // Samples collect until the next create or restart clears them; no upper bound is kept.
        cpus.add(cpu);
    }

    /**
     * 存储页面Memory
     *
     * @param memory Memory M
     */
    public void storePageMemory(double memory) {
        Log.i("PerformanceStat", "## storePageMemory Memory存入集合");
        memorys.add(memory);
    }

    /**
     * 存储页面帧率，非正值不存储
     */
    public void storePageFps(double fps) {
        // Zero or negative readings are dropped so they cannot pull the average or the minimum
        // down.
        if (fps <= 0) {
            return;
        }
        Log.i("PerformanceStat", "## storePageFps fps存入集合");
        fpss.add(fps);
    }

    /**
     * 存储页面网络协议
     * 协议的回调失败和返回并不是成对出现的
     *
     * @param url          请求的URL
     * @param responseCode 1成功,2失败,3超时
     */
    public void storePageNetwork(String url, Long startTime, Long endTime, int responseCode) {
        Log.i("PerformanceStat", "## storePageNetwork " + url + " 等存入集合");
        networks.add(new NetworkInfo(url, startTime, endTime, responseCode));
    }

    //--------------------- 分别分析不同类型的性能数据 -------------------------------
    //平均  = 总数 / 份数
    //关于 CPU 数据的整理
    private JSONObject getAnalysisCpu() {
        // No samples means no CPU key in the summary.
        if (cpus.size() == 0) {
            return null;
        }
        try {
            double cpuCountSum = 0;//总数
            // Starts at 0, so top equals the largest sample only when some sample is above 0.
            double avgMax = 0;//最大值
            JSONArray joCpuSource = new JSONArray();
            for (int i = 0; i < cpus.size(); i++) {
                double value = cpus.get(i);
                // Raw values are kept only when there are at most 100 samples; with 101 or more,
                // only count, top and avg are reported.
                if (cpus.size() <= 100) {
                    joCpuSource.put(PerformanceUtils.format(value));
                }
                if (value > avgMax) {
                    avgMax = value;
                }
                cpuCountSum += value;
            }
            // Example: samples 10, 30, 20 give sum 60, avg 20 and top 30.
            double avg = cpuCountSum / cpus.size();
            JSONObject joCpu = new JSONObject();
            if (joCpuSource.length() > 0) {
                joCpu.put("sourceData", joCpuSource);
            }
            joCpu.put("count", String.valueOf(cpus.size()));
            joCpu.put("top", String.valueOf(PerformanceUtils.format(avgMax)));
            joCpu.put("avg", String.valueOf(PerformanceUtils.format(avg)));
            return joCpu;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //关于 Memory 数据的整理
    private JSONObject getAnalysisMemory() {
        if (memorys.size() == 0) {
            return null;
        }
        try {
            double memoryCountSum = 0;//总数
            double avgMax = 0;//最大值
            JSONArray joMemorySource = new JSONArray();
            for (int i = 0; i < memorys.size(); i++) {
                double value = memorys.get(i);
                // Same 100-sample limit for the raw list as for CPU.
                if (memorys.size() <= 100) {
                    joMemorySource.put(PerformanceUtils.format(value));
                }
                if (value > avgMax) {
                    avgMax = value;
                }
                memoryCountSum += value;
            }
            // Average over every sample, including those left out of sourceData.
            double avg = memoryCountSum / memorys.size();
            JSONObject joMemory = new JSONObject();
            if (joMemorySource.length() > 0) {
                joMemory.put("sourceData", joMemorySource);
            }
            joMemory.put("count", String.valueOf(memorys.size()));
            joMemory.put("top", String.valueOf(PerformanceUtils.format(avgMax)));
            joMemory.put("avg", String.valueOf(PerformanceUtils.format(avg)));
            return joMemory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //关于 Fps 数据的整理
    private JSONObject getAnalysisFps() {
        if (fpss.size() == 0) {
            return null;
        }
        try {
            double fpsCountSum = 0;//总数
            // Starts at 60, so the reported value is the lowest sample capped at 60: samples 55,
            // 58 give 55, while 62, 70 give 60.
            double avgMin = 60;//最小值
            JSONArray joFpsSource = new JSONArray();
            for (int i = 0; i < fpss.size(); i++) {
                double value = fpss.get(i);
                if (fpss.size() <= 100) {
                    joFpsSource.put(PerformanceUtils.format(value));
                }
                if (value < avgMin) {
                    avgMin = value;
                }
                fpsCountSum += value;
            }
            double avg = fpsCountSum / fpss.size();
            JSONObject joFps = new JSONObject();
            if (joFpsSource.length() > 0) {
                joFps.put("sourceData", joFpsSource);
            }
            joFps.put("count", String.valueOf(fpss.size()));
            // Under the key top this section stores that minimum, not a maximum.
            joFps.put("top", String.valueOf(PerformanceUtils.format(avgMin)));
            joFps.put("avg", String.valueOf(PerformanceUtils.format(avg)));
            return joFps;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //关于 Network 数据的整理
    private JSONObject getAnalysisNetwork() {
        if (networks.size() == 0) {
            return null;
        }
        try {
            int netTimeoutCount = 0;//超时次数
            int netFailCount = 0;//失败次数
            int netRepeatCount = 0;//重复次数
            int netTimeExpendSum = 0;//耗时总和，统计的是成功响应的
            int netSuccessCount = 0;//成功的网络请求次数
            //请求的统计
            for (NetworkInfo networkInfo : networks) {
                // Codes are counted separately, and any code other than 1, 2 or 3 only adds to the
                // total count.
                if (networkInfo.responseCode == 1) {
                    netSuccessCount++;
                    // Only successful requests add their duration, so the average below ignores
                    // failures and timeouts.
                    netTimeExpendSum += networkInfo.endTime - networkInfo.startTime;
                }
                if (networkInfo.responseCode == 2) {
                    netFailCount++;
                }
                if (networkInfo.responseCode == 3) {
                    // A timeout counts as both a failure and a timeout, so fail includes timeout.
                    netFailCount++;
                    netTimeoutCount++;
                }
            }
            //---------- Network 请求时间的整理 开始--------------
            //网络请求的平均时长 = 成功网络的花费总时长 / 成功网络请求的数量
            if (netSuccessCount > 0) {
                // Integer division: 3 successes totalling 1000 give 333, reported below as 333 /
                // 1000.0 = 0.333; with no successes the sum stays 0.
                netTimeExpendSum = netTimeExpendSum / netSuccessCount;
            }
            //---------- Network 请求时间的整理 完毕 --------------

            //---------- Network 请求URL重复性检测 开始-------------
            Map<String, Integer> urlCount = new HashMap<String, Integer>();
            for (NetworkInfo networkInfo : networks) {
                // Counts how many times each URL appears across all recorded requests, whatever
                // their result.
                int count = 1;
                if (urlCount.containsKey(networkInfo.url)) {
                    count = urlCount.get(networkInfo.url);
                    count++;
                }
                urlCount.put(networkInfo.url, count);
            }
            for (Map.Entry<String, Integer> stringIntegerEntry : urlCount.entrySet()) {
                // repeat is the number of distinct URLs seen more than once, not the number of
                // extra calls: A, A, A, B, B, C gives 2.
                if (stringIntegerEntry.getValue() > 1) {
                    netRepeatCount++;
                }
            }
            //---------- Network 请求URL重复性检测 完毕-------------
            JSONObject joNetwork = new JSONObject();
            joNetwork.put("count", String.valueOf(networks.size()));//总数
            joNetwork.put("timeout", String.valueOf(netTimeoutCount));//超时
            joNetwork.put("repeat", String.valueOf(netRepeatCount));//重复
            joNetwork.put("fail", String.valueOf(netFailCount));//失败
            joNetwork.put("timeExpend_avg", String.valueOf(PerformanceUtils.format(netTimeExpendSum / 1000.0)));//平均耗时s
            return joNetwork;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}

/*
 * Builds and uploads performance reports from per-session entries under the app's disk file dir in
 * /performance/. analysis lists those entries and skips the one named filePath. For each remaining
 * entry it joins an app-level JSON line, summarised from common.txt, battery.txt and page.txt,
 * with one JSON line per page record, then hands the text to FileUpload along with this class's
 * Handler. When that Handler receives result code 204 or 0, it deletes the directory. The context,
 * device and version fields are shared state that analysis or getAppAnalysis must set before
 * getPerformanceFile and analysisCommon read them.
 */
package com.evlalio.performance.DataManager.analysis;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evlalio.performance.DataManager.file.FileUpload;
import com.evlalio.performance.DataManager.file.FileUtils;
import com.evlalio.performance.Utils.PerformanceUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class AppDataAnalysis {

    /**
     * Written into every summary as dataStructureVersion by analysisCommon.
     */
    private String dataStructureVersion = "1";

    private static AppDataAnalysis dataAnalysis;

    private Context context;

    private String device;

    private String appVersion;

    private String apiVersion;

    private String systemVersion;

    public static AppDataAnalysis getInstance() {
        if (null == dataAnalysis) {
            synchronized (AppDataAnalysis.class) {
                if (null == dataAnalysis) {
                    dataAnalysis = new AppDataAnalysis();
                }
            }
        }
        return dataAnalysis;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first creates the singleton, and upload results are handled on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();

            // A missing resultCode reads as 0, which is treated the same as 204, so the directory
            // is deleted in both cases.
            int resultCode = bundle.getInt("resultCode", 0);

            if (resultCode == 204 || resultCode == 0) {
                String filePath = bundle.getString("filePath");
                // An absent or empty path leaves everything on disk.
                if (null != filePath && filePath.length() > 0) {
                    Log.i("PerformanceUpload", "文件上传成功204: " + filePath);

                    deleteDirWihtFile(new File(filePath));
                    Log.i("PerformanceUpload", "文件删除成功！: " + filePath);
                }
            }
        }
    };

    /**
     * Deletes files first and recurses into subdirectories before removing dir itself, because
     * File.delete cannot remove a non-empty directory. Anything that is not an existing directory
     * is left alone.
     */
    private void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * filePath is compared to each entry's bare name, not a full path, and the matching entry is
     * neither uploaded nor deleted. device and the version values are stored for analysisCommon.
     * uid and did go into every record.
     */
    public void analysis(Context context, String filePath, String device, String appVersion, String apiVersion, String systemVersion, int uid, String did, String url){

        this.context = context;
        this.device = device;
        this.appVersion = appVersion;
        this.apiVersion = apiVersion;
        this.systemVersion = systemVersion;

        // Must come after the assignments above, because getPerformanceFile reads the context
        // field. A missing directory gives null, and nothing is sent.
        File[] info = getPerformanceFile();
        if (info == null) {
            return;
        }

        for (File file :info) {
            String name = file.getName();

            if (name.equals(filePath)) {
                continue;
            }

            String appData = getUploadAppData(file.getPath(), uid, did, name);
            String pageData = getUploadPageData(file.getPath(), uid, did, name);

            StringBuilder sb = new StringBuilder();
            // The body is the app line, a newline, then the page lines. If page.txt has no lines,
            // the page part is empty and the body ends with that newline.
            sb.append(appData).append("\n").append(pageData);

            Log.i("PerformanceUpload","文件上传: " + sb.toString());
            // One upload starts per entry. Its result comes back asynchronously through handler,
            // which deletes the entry on success.
            FileUpload.getInstance().uploadData(file.getPath(), url, apiVersion, sb.toString(), handler);

        }
    }

    /**
     * Wraps the getAnalysis summary as a string in more.performance. When getAnalysis returns
     * null, performance is an empty string, so an app record is still sent.
     */
    private String getUploadAppData(String path, int uid, String did, String name) {
        JSONObject appData = getAnalysis(path);
        JSONObject data = new JSONObject();

        try {

            data.put("ctime", PerformanceUtils.getTime());
            data.put("clientId", 1030);
            data.put("key", "AppPerformanceCollect");
            data.put("id", "");
            data.put("effect1", "");
            data.put("effect2", "");
            data.put("uid", uid);
            data.put("did", did);

            JSONObject more = new JSONObject();
            more.put("sessionId", name);
            more.put("type", "AppPerformanceCollect");

            if (appData != null) {
                more.put("performance", appData.toString());
            }else {
                more.put("performance", "");
            }


            data.put("more", more);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    private String getUploadPageData(String path, int uid, String did, String name) {
        // Each line of page.txt is one page record and becomes one upload line.
        List<String> pageData = FileUtils.getInstance().ReadFile(path + "/page.txt");
        if (pageData.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        try {

            for (int i = 0; i < pageData.size(); i++) {
                String data = pageData.get(i);

                // Falls back to the current time when a record has no readable monitorTime.
                String monitorTime = PerformanceUtils.getTime();
                try {
                    // A line that is not JSON is still sent, as the raw performance string with
                    // the fallback time.
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.isNull("monitorTime")) {
                        monitorTime = jsonObject.getString("monitorTime");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An exception while building an entry exits the loop through the outer catch, so
                // only the lines built before it are returned.
                JSONObject entry = new JSONObject();
                entry.put("ctime", monitorTime);
                entry.put("clientId", 1030);
                entry.put("key", "PagePerformanceCollect");
                entry.put("id", "");
                entry.put("effect1", "");
                entry.put("effect2", "");
                entry.put("uid", uid);
                entry.put("did", did);

                JSONObject more = new JSONObject();
                more.put("sessionId", name);
                more.put("type", "PagePerformanceCollect");
                more.put("performance", data);

                entry.put("more", more);

                // Lines are separated by newlines, with none before the first or after the last.
                if (i>0) {
                    sb.append("\n");
                }
                sb.append(entry.toString());
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return  sb.toString();
    }

    /**
     * Returns the summary without uploading anything. It first sets the same shared fields that
     * analysisCommon copies into the summary, then summarises the directory at path.
     */
    public JSONObject getAppAnalysis(Context context, String device, String appVersion, String apiVersion, String systemVersion, String path){

        this.context = context;
        this.device = device;
        this.appVersion = appVersion;
        this.apiVersion = apiVersion;
        this.systemVersion = systemVersion;

       return getAnalysis(path);
    }

    /**
     * Returns null if the directory is missing or getDiskFileDir throws. Entries come back in
     * whatever order listFiles gives, and each is later read as a directory holding the .txt
     * files.
     */
    private File[] getPerformanceFile() {
        String path = null;
        File[] fileInfo = null;

        try {
            path = PerformanceUtils.getDiskFileDir(context);
            File file = new File(path + "/performance/");
            if (file.exists()) {
                 fileInfo = file.listFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    /**
     * Returns null for an empty path or when page.txt has no lines. Otherwise all three parts are
     * written into one object. Empty common content leaves its keys out, and empty battery content
     * gives batteryExpend "0,0,0".
     */
    private JSONObject getAnalysis(String path) {

        if (path == null || path.length() == 0) {
            return null;
        }

        try {

            String common = FileUtils.getInstance().ReadFileContent(path + "/common.txt");
            String battery = FileUtils.getInstance().ReadFileContent(path + "/battery.txt");
            List<String> page = FileUtils.getInstance().ReadFile(path + "/page.txt");

            if (page == null || page.size() == 0) {
                return null;
            }

            JSONObject data = new JSONObject();

            analysisCommon(common, data);
            analysisBattery(battery, data);
            analysisPages(page, data);

            return data;

        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }



    /**
     * Both required keys are read before anything is written. If either is missing, getString
     * throws, and the summary gets none of the version, device or launch fields.
     */
    private void analysisCommon(String common, JSONObject data) {
        try {

            if (common == null || common.length() == 0 || data == null) {
                return;
            }

            JSONObject jsonObject = new JSONObject(common);
            String launchtime = jsonObject.getString("launchtime");
            String networkEnvironment = jsonObject.getString("NetworkEnvironment");

            data.put("dataStructureVersion", dataStructureVersion);
            data.put("device", device);
            data.put("appVersion", appVersion);
            data.put("apiVersion", apiVersion);
            data.put("systemVersion", systemVersion);
            data.put("launchtime", launchtime);
            data.put("NetworkEnvironment", networkEnvironment);


        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes batteryExpend as three comma-separated values: levels used, duration divided by 1000,
     * and the rate worked out below. A missing key or a non-numeric time makes parsing throw, and
     * then no batteryExpend is written at all.
     */
    private void analysisBattery(String battery, JSONObject data) {

        try {

            if (battery == null || battery.length() == 0 || data == null) {
                data.put("batteryExpend", "0,0,0");
                return;
            }

            JSONObject jsonObject = new JSONObject(battery);

            int startBattery = jsonObject.getInt("startBattery");
            int endBattery = jsonObject.getInt("endBattery");

            long appStartTime = Long.parseLong(jsonObject.getString("appStartTime"));
            long appEndTime = Long.parseLong(jsonObject.getString("appEndTime"));

            // This is start minus end, the levels used. E.g. 85 -> 80 over 600000 gives
            // "5.0,format(600),format(5/600000/1000)".
            double powerConsumption = startBattery - endBattery;
            double expend = appEndTime - appStartTime;

            // A zero or negative duration gives "0,0,0", which also keeps the rate below from
            // dividing by zero.
            if (expend <= 0) {
                data.put("batteryExpend", "0,0,0");
                return;
            }

            // If the level did not drop, the duration is kept and the rest is zeroed: 90 -> 90
            // over 120000 gives "0,format(120),0".
            if (powerConsumption <= 0) {
                data.put("batteryExpend", "0," + PerformanceUtils.format(expend/1000) + ",0");
                return;
            }
            data.put("batteryExpend", powerConsumption + "," + PerformanceUtils.format(expend/1000) + "," + PerformanceUtils.format(powerConsumption/expend/1000));

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Folds every page record into one summary and writes network, pageLoadTime, CPU, memory and
     * FPS objects to data. Counts are summed and tops are maxima, except for FPS. The CPU, memory,
     * FPS and load averages are per-page avg (or loadTime) sums divided by pageCount. So a page
     * without a section still lowers that section's average: CPU avg 30 on one page and no CPU on
     * another gives 30 / 2 = 15.
     */
    private void analysisPages(List<String> pageData, JSONObject data) {

        try {

            //页面个数
            int pageCount = pageData.size();
            int pageFPSCount = 0;
            int pageCPUCount = 0;
            int pageMemoryCount = 0;
            int pageNetworkCount = 0;
            int pageNetworkTimeOutCount = 0;
            int pageNetworkRepeatCount = 0;
            int pageNetworkFailCount = 0;

            // The FPS top tracks the minimum, starting from 60. Page tops of 55 and 48 give 48,
            // and with no FPS data it stays 60.
            double pageFPSTop = 60;
            double pageCPUTop = 0;
            double pageMemoryTop = 0;
            double pageLoadTimeTop = 0;
            double pageFPSAll = 0;
            double pageCPUAll = 0;
            double pageMemoryAll = 0;
            double pageNetworkTimeAll = 0;
            double pageLoadTimeAll = 0;
            // Only pages with at least one request count here, but every page's network time is
            // summed. For example, timeExpend_avg values of 200 and 400 on two such pages, plus a
            // count-0 page with 0, give 600 / 2 = 300.
            double pagesWithRequests = 0;

            for (String item : pageData) {
                // A line that is not JSON is skipped and not counted as a page.
                JSONObject json;
                try {
                    json = new JSONObject(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    pageCount--;
                    continue;
                }
                JSONObject json_network = null;
                JSONObject json_memory = null;
                JSONObject json_cpu = null;
                JSONObject json_fps = null;

                if (!json.isNull("network")) {
                    json_network = json.getJSONObject("network");
                }
                if (!json.isNull("memory")) {
                    json_memory = json.getJSONObject("memory");
                }
                if (!json.isNull("CPU")) {
                    json_cpu = json.getJSONObject("CPU");
                }
                if (!json.isNull("FPS")) {
                    json_fps = json.getJSONObject("FPS");
                }


                // loadTime is required. A page without it, or with any section field missing or
                // not numeric, throws to the outer catch, and the method then writes nothing.
                double pageLoadTime = Double.parseDouble(json.getString("loadTime"));

                if (pageLoadTime > pageLoadTimeTop) {
                    pageLoadTimeTop = pageLoadTime;
                }
                pageLoadTimeAll += pageLoadTime;

                if (json_network != null) {
                    int networkCount = Integer.parseInt(json_network.getString("count"));
                    int networkTimeOut = Integer.parseInt(json_network.getString("timeout"));
                    int networkRepeat = Integer.parseInt(json_network.getString("repeat"));
                    int networkFail = Integer.parseInt(json_network.getString("fail"));
                    double networkTimeExpend = Double.parseDouble(json_network.getString("timeExpend_avg"));

                    if (networkCount > 0) {
                        pagesWithRequests = pagesWithRequests + 1d;
                    }
                    pageNetworkCount = pageNetworkCount + networkCount;
                    pageNetworkTimeOutCount = pageNetworkTimeOutCount + networkTimeOut;
                    pageNetworkRepeatCount = pageNetworkRepeatCount + networkRepeat;
                    pageNetworkFailCount = pageNetworkFailCount + networkFail;
                    pageNetworkTimeAll = pageNetworkTimeAll + networkTimeExpend;
                }

                if (json_memory != null) {
                    int memoryCount = Integer.parseInt(json_memory.getString("count"));
                    double memoryTop = Double.parseDouble(json_memory.getString("top"));
                    double memoryAvg = Double.parseDouble(json_memory.getString("avg"));
                    pageMemoryCount = pageMemoryCount + memoryCount;
                    if (memoryTop > pageMemoryTop) {
                        pageMemoryTop = memoryTop;
                    }
                    pageMemoryAll = pageMemoryAll + memoryAvg;

                }

                if (json_cpu != null) {
                    int cpuCount = Integer.parseInt(json_cpu.getString("count"));
                    double cpuTop = Double.parseDouble(json_cpu.getString("top"));
                    double cpuAvg = Double.parseDouble(json_cpu.getString("avg"));
                    pageCPUCount = pageCPUCount + cpuCount;
                    if (cpuTop > pageCPUTop) {
                        pageCPUTop = cpuTop;
                    }
                    pageCPUAll = pageCPUAll + cpuAvg;
                }

                if (json_fps != null) {
                    int fpsCount = Integer.parseInt(json_fps.getString("count"));
                    double fpsTop = Double.parseDouble(json_fps.getString("top"));
                    double fpsAvg = Double.parseDouble(json_fps.getString("avg"));
                    pageFPSCount = pageFPSCount + fpsCount;
                    if (fpsTop < pageFPSTop) {
                        pageFPSTop = fpsTop;
                    }
                    pageFPSAll = pageFPSAll + fpsAvg;
                }
            }
            // Reached when every line failed to parse as JSON. Nothing is written, which also
            // keeps the divisions below away from zero.
            if (pageCount == 0) {
                return;
            }

            JSONObject network = new JSONObject();
            network.put("count", String.valueOf(pageNetworkCount));
            network.put("timeout", String.valueOf(pageNetworkTimeOutCount));
            network.put("repeat", String.valueOf(pageNetworkRepeatCount));
            network.put("fail", String.valueOf(pageNetworkFailCount));
            if (pagesWithRequests > 0) {
                network.put("timeExpend_avg", PerformanceUtils.format(pageNetworkTimeAll/pagesWithRequests));
            }else {
                network.put("timeExpend_avg", PerformanceUtils.format(0.0));
            }
            data.put("network", network);


            JSONObject pageLoadTime = new JSONObject();
            // This count excludes the lines skipped as non-JSON.
            pageLoadTime.put("count", String.valueOf(pageCount));
            pageLoadTime.put("top", PerformanceUtils.format(pageLoadTimeTop));
            pageLoadTime.put("avg", PerformanceUtils.format(pageLoadTimeAll/pageCount));
            data.put("pageLoadTime", pageLoadTime);

            JSONObject cpu = new JSONObject();
            cpu.put("count", String.valueOf(pageCPUCount));
            cpu.put("top", PerformanceUtils.format(pageCPUTop));
            cpu.put("avg", PerformanceUtils.format(pageCPUAll/pageCount));
            data.put("CPU", cpu);

            JSONObject memory = new JSONObject();
            memory.put("count", String.valueOf(pageMemoryCount));
            memory.put("top", PerformanceUtils.format(pageMemoryTop));
            memory.put("avg", PerformanceUtils.format(pageMemoryAll/pageCount));
            data.put("memory", memory);

            JSONObject FPS = new JSONObject();
            FPS.put("count", String.valueOf(pageFPSCount));
            FPS.put("top", PerformanceUtils.format(pageFPSTop));
            FPS.put("avg", PerformanceUtils.format(pageFPSAll/pageCount));
            data.put("FPS", FPS);

        }catch (Exception e) {
            e.printStackTrace();
        }

    }
}

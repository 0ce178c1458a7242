/*
 * Builds a spreadsheet report from one data directory. writeData reads page.txt there, where each
 * line is a JSON record for one page, and turns the records into page-load, CPU, memory, FPS and
 * network rows. It also adds summary lines taken from the passed app JSON. All rows and the file
 * name go to ExcelUtil.writeData in one call. A single shared instance is reused, so its lists are
 * cleared at the start of every run.
 */
package com.renrotix.app.performance;

import android.content.Context;
import android.widget.Toast;

import com.renrotix.app.performance.excelsheet.CPUInfo;
import com.renrotix.app.performance.excelsheet.ExcelUtil;
import com.renrotix.app.performance.excelsheet.FPSInfo;
import com.renrotix.app.performance.excelsheet.MemoryInfo;
import com.renrotix.app.performance.excelsheet.NetworkAnalysisInfo;
import com.renrotix.app.performance.excelsheet.PageloadTimeInfo;
import com.renrotix.app.performance.utils.FileUtils;
import com.renrotix.app.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenerateReport {

	private Context context;
	private JSONObject data;

	private List<String> appData;
	List<PageloadTimeInfo> pageloadTimeData = new ArrayList<>();
	List<CPUInfo> cpuInfoList = new ArrayList<>();
	List<MemoryInfo> memoryInfoList = new ArrayList<>();
	List<FPSInfo> fpsInfoList = new ArrayList<>();
	List<NetworkAnalysisInfo> networkAnalysisInfoList = new ArrayList<>();

	List<String> normalList = new ArrayList<>();

	public static GenerateReport generateReport;

	/**
	 * Lazily creates the shared instance under the class lock, so two first callers cannot make
	 * two instances.
	 */
	public static GenerateReport getIntence() {
		synchronized (GenerateReport.class) {
			if (generateReport == null) {
				generateReport = new GenerateReport();
			}
		}
		return generateReport;
	}

	public void writeData(Context context, JSONObject data, String file) {
		this.context = context;
		this.data = data;
		// The instance outlives each report, so without these clears the rows of an earlier report
		// would be written again.
		pageloadTimeData.clear();
		cpuInfoList.clear();
		memoryInfoList.clear();
		fpsInfoList.clear();
		networkAnalysisInfoList.clear();
		normalList.clear();

		// The report name is the last path segment: "/sdcard/perf/run1" gives "run1", while a path
		// ending in "/", or one whose only slash is at index 0, keeps "app".
		String fileName = "app";
		if (file.lastIndexOf("/") > 0
				&& file.lastIndexOf("/") + 1 < file.length()) {
			fileName = file.substring(file.lastIndexOf("/") + 1);
		}

		if (file == null || file.length() == 0) {
			Toast.makeText(context, "文件目录为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		// An empty list here ends the run with a toast, and no file is written.
		appData = FileUtils.ReadFile(file + "/page.txt");
		if (appData.size() == 0) {
			Toast.makeText(context, "数据文件不存在或内容为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Summary lines are built first, so normalList is filled before the sheets are written.
		analyticData();

		writeExcelData(fileName);
	}

	private void writeExcelData(String path) {
		try {

			// Each sheet reparses every line on its own. A line that is not valid JSON throws,
			// which skips the remaining passes and the ExcelUtil call and shows only the failure
			// toast.
			for (int i = 0; i < appData.size(); i++) {
				JSONObject pageRecord = new JSONObject(appData.get(i));

				String page = JsonUtil.getString(pageRecord, "page");
				String loadTime = JsonUtil.getString(pageRecord, "loadTime");
				PageloadTimeInfo pageloadTime = new PageloadTimeInfo(page,
						loadTime);
				pageloadTimeData.add(pageloadTime);
			}

			for (int i = 0; i < appData.size(); i++) {
				JSONObject pageRecord = new JSONObject(appData.get(i));
				JSONObject metrics = JsonUtil.getJsonObject(pageRecord, "CPU");

				String page = JsonUtil.getString(pageRecord, "page");
				String count = JsonUtil.getString(metrics, "count");
				String top = JsonUtil.getString(metrics, "top");
				String avg = JsonUtil.getString(metrics, "avg");

				// CPU peak and average get a "%" suffix here; the other sheets pass their values
				// unchanged.
				CPUInfo cpuInfo = new CPUInfo(page, count, top + "%", avg + "%");
				cpuInfoList.add(cpuInfo);
			}

			for (int i = 0; i < appData.size(); i++) {
				JSONObject pageRecord = new JSONObject(appData.get(i));
				JSONObject metrics = JsonUtil.getJsonObject(pageRecord, "memory");

				String page = JsonUtil.getString(pageRecord, "page");
				String count = JsonUtil.getString(metrics, "count");
				String top = JsonUtil.getString(metrics, "top");
				String avg = JsonUtil.getString(metrics, "avg");

				MemoryInfo memoryInfo = new MemoryInfo(page, count, top, avg);
				memoryInfoList.add(memoryInfo);
			}

			for (int i = 0; i < appData.size(); i++) {
				JSONObject pageRecord = new JSONObject(appData.get(i));
				JSONObject metrics = JsonUtil.getJsonObject(pageRecord, "FPS");

				String page = JsonUtil.getString(pageRecord, "page");
				String count = JsonUtil.getString(metrics, "count");
				String top = JsonUtil.getString(metrics, "top");
				String avg = JsonUtil.getString(metrics, "avg");

				FPSInfo fpsInfo = new FPSInfo(page, count, top, avg);
				fpsInfoList.add(fpsInfo);
			}

			for (int i = 0; i < appData.size(); i++) {
				JSONObject pageRecord = new JSONObject(appData.get(i));
				JSONObject metrics = JsonUtil.getJsonObject(pageRecord, "network");

				String page = JsonUtil.getString(pageRecord, "page");
				String count = JsonUtil.getString(metrics, "count");
				String timeout = JsonUtil.getString(metrics, "timeout");
				String repeat = JsonUtil.getString(metrics, "repeat");
				String fail = JsonUtil.getString(metrics, "fail");
				String timeExpend_avg = JsonUtil.getString(metrics,
						"timeExpend_avg");

				NetworkAnalysisInfo networkAnalysisInfo = new NetworkAnalysisInfo(
						page, count, timeout, repeat, fail, timeExpend_avg);
				networkAnalysisInfoList.add(networkAnalysisInfo);
			}

			// The last argument is the report title; context is the one stored by writeData.
			ExcelUtil.writeData(context, path, pageloadTimeData, cpuInfoList,
					memoryInfoList, fpsInfoList, networkAnalysisInfoList,
					normalList, "APP性能分析");

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "报告生成失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the device and app summary from the passed JSON into labelled lines. Any exception is
	 * only printed, so the report is still written with the lines added before it.
	 */
	private void analyticData() {
		try {
			String dataStructureVersion = JsonUtil.getString(data,
					"dataStructureVersion");
			String device = JsonUtil.getString(data, "device");
			String appVersion = JsonUtil.getString(data, "appVersion");
			String apiVersion = JsonUtil.getString(data, "apiVersion");
			String systemVersion = JsonUtil.getString(data, "systemVersion");
			String launchtime = JsonUtil.getString(data, "launchtime");
			String NetworkEnvironment = JsonUtil.getString(data,
					"NetworkEnvironment");
			String batteryExpend = JsonUtil.getString(data, "batteryExpend");

			normalList.add("数据结构版本号：" + dataStructureVersion);
			normalList.add("机型：" + device);
			normalList.add("APP版本：" + appVersion);
			normalList.add("API版本：" + apiVersion);
			normalList.add("手机系统版本：" + systemVersion);
			normalList.add("APP启动时间：" + launchtime);
			normalList.add("网络环境：" + NetworkEnvironment);
			normalList.add("电量消耗：" + batteryExpend);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows the performance-analysis menu. Each button logs a click through UserActionManager and
 * opens an analysis screen, passing the current data directory as the "file" extra. The directory
 * starts as a performance folder under the SD file path and can be replaced by picking one in
 * MyFileManager, whose result comes back through onActivityResult. The report button instead
 * builds the app summary JSON from AppDataAnalysis and hands it, with the directory, to
 * GenerateReport.
 */
package com.renrotix.app.performance;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalio.performance.DataManager.analysis.AppDataAnalysis;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.performance.openfile.MyFileManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import org.json.JSONObject;

public class PerformanceActivity extends Activity {

	/**
	 * Serves as the request code when opening MyFileManager and as the result code
	 * onActivityResult expects. Only resultCode is compared there, so the picker has to answer
	 * with this value.
	 */
	public int RESULT_CODE = 100; // 这里的resultCode随意写，不要和系统的冲突，
	// 此值在A界面是请求码，在B界面相当于结果码，回传至A是属于结果码
	private TextView tv_back;
	private Button btn_launch, btn_cpu, btn_memory, btn_time, btn_fps,
			btn_report, btn_network, bt_select, btn_app;
	/**
	 * Current data directory, read when each button is pressed, so a new pick affects only screens
	 * opened afterwards.
	 */
	private String file = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_performance);
		// Ends with "/", which makes GenerateReport name the report "app".
		file = ToolFileMain.getInstance().mControl
				.getFilePath(FilePathType.SD_FILE) + "/performance/";
		initView();
		initEvent();
	}

	// 接受自定义文件夹目录
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (RESULT_CODE == resultCode && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				String resultDate = bundle.getString("file");
				// The picked value replaces file even when it is null or empty. The label is then
				// left unchanged, and the report button refuses to run until a usable folder is
				// chosen.
				file = resultDate;
				if (file != null && file.length() > 0) {
					// After a pick the label shows the bare path, without the default-directory
					// prefix set in initView.
					bt_select.setText(file);
				}
			}
		}
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		btn_launch = (Button) findViewById(R.id.btn_launch);
		btn_cpu = (Button) findViewById(R.id.btn_cpu);
		btn_memory = (Button) findViewById(R.id.btn_memory);
		btn_time = (Button) findViewById(R.id.btn_time);
		btn_fps = (Button) findViewById(R.id.btn_fps);
		btn_report = (Button) findViewById(R.id.btn_report);
		btn_network = (Button) findViewById(R.id.btn_network);
		bt_select = (Button) findViewById(R.id.bt_select);
		btn_app = (Button) findViewById(R.id.btn_app);

		// Runs after file is set in onCreate, so the label shows the default path on first
		// display.
		if (file != null && file.length() > 0) {
			bt_select.setText("默认数据目录（可点击修改）： " + file);
		}
	}

	private void initEvent() {

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("返回");
				finish();
			}
		});

		btn_launch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("启动时长分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceLaunchActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		btn_cpu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("cpu分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceCpuActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		btn_memory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("内存分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceMemoryActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		btn_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("页面时长分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceTimeActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		btn_fps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("页面帧率分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceFpsActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		btn_report.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("生成APP性能分析报告");

				// Catches an empty directory left by onActivityResult; GenerateReport reads
				// page.txt from this path.
				if (file == null || file.length() == 0) {
					Toast.makeText(PerformanceActivity.this, "请选择正确的性能分析数据目录",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Device model, app version name, API version and OS release describe the device.
				// The JSON built here is what GenerateReport reads its summary lines from.
				JSONObject app_data = AppDataAnalysis.getInstance().getAppAnalysis(
						PerformanceActivity.this, Build.MODEL,
						AppTools.getVersionName(), AppTools.getApiVersion(),
						android.os.Build.VERSION.RELEASE, file);
				// Failures are shown as toasts by GenerateReport rather than reported back here.
				GenerateReport.getIntence().writeData(PerformanceActivity.this,
						app_data, file);
			}
		});

		btn_network.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("网络分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceNetworkActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		btn_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("APP性能分析");
				Intent intent = new Intent(PerformanceActivity.this,
						PerformanceAppActivity.class);
				intent.putExtra("file", file);
				startActivity(intent);
			}
		});

		bt_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionManager.getInstance().collectEvent("选择文件夹");
				startActivityForResult(new Intent(PerformanceActivity.this,
						MyFileManager.class), RESULT_CODE);
			}
		});
	}
}

/*
 * Shows a summary of one recorded performance session. onCreate reads a directory path from the
 * "file" intent extra. AppDataAnalysis turns that path, plus the current device model, app
 * version, API version and OS release, into a JSONObject, which is kept in data for all later
 * reads. analyticData fills the header rows once, and the radio buttons switch a shared table of
 * label/value TextViews between the network section and the pageLoadTime, CPU, memory and FPS
 * sections of the same object. initView must run before initData and initEvent, because both use
 * the view fields it assigns.
 */
package com.renrotix.app.performance;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalio.performance.DataManager.analysis.AppDataAnalysis;
import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.userbehave.UserActionManager;

import org.json.JSONObject;

public class PerformanceAppActivity extends Activity {

    /**
     * Header rows; setText hides each one whose value is empty, so only the fields present in the
     * analysis are shown.
     */
    private TextView tv_data_version;
    private TextView tv_device;
    private TextView tv_appversion;
    private TextView tv_apiversion;
    private TextView tv_systemversion;
    private TextView tv_launchtime;
    private TextView tv_networkenvironment;
    private TextView tv_batteryexpend;

    private RadioButton rb_network;
    private RadioButton rb_page;
    private RadioButton rb_cpu;
    private RadioButton rb_memory;
    private RadioButton rb_fps;

    /**
     * Label half of a reused five-row table. initNetworkData and initRbData rewrite these labels
     * whenever the section changes, so tv_top and tv_avg show timeouts and failures in network
     * mode but maximum and average values elsewhere.
     */
    private TextView tv_count;
    private TextView tv_top;
    private TextView tv_repeat;
    private TextView tv_avg;
    private TextView tv_timeexpend;
    /**
     * Value half of the same table, filled from whichever JSON section is selected.
     */
    private TextView tv_count_value;
    private TextView tv_top_value;
    private TextView tv_repeat_value;
    private TextView tv_avg_value;
    private TextView tv_timeexpend_value;

    private TextView tv_back;

    /**
     * Directory of recorded data taken from the intent; a null or empty value stops initData
     * before any analysis runs.
     */
    private String filePath = "";
    /**
     * Parsed analysis result read by every section renderer; it stays null if the path was empty
     * or the analysis returned nothing.
     */
    private JSONObject data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_app);

        // getStringExtra returns null when the extra is absent, and initData checks for that case.
        filePath = getIntent().getStringExtra("file");

        initView();
        initData();
        initEvent();
    }

    /**
     * Sets the network-mode labels first, so the table has headings even when loading fails and
     * returns early. It then loads the analysis and renders the header and the network section.
     */
    private void initData(){
        tv_count.setText("网络请求总次数");
        tv_top.setText("总超时次数");
        tv_avg.setText("总失败次数");
        tv_timeexpend.setVisibility(View.VISIBLE);
        tv_timeexpend_value.setVisibility(View.VISIBLE);
        tv_repeat.setVisibility(View.VISIBLE);
        tv_repeat_value.setVisibility(View.VISIBLE);
        tv_timeexpend.setText("平均请求时长");

        if(filePath == null || filePath.length() == 0){
            Toast.makeText(PerformanceAppActivity.this, "文件目录为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The analysis receives the running device's model, app version, API version and OS
        // release rather than values from the file, and its result is stored in data.
        data = AppDataAnalysis.getInstance().getAppAnalysis(this, Build.MODEL, AppTools.getVersionName(), AppTools.getApiVersion(), Build.VERSION.RELEASE, filePath);
        if(data == null){
            Toast.makeText(PerformanceAppActivity.this, "数据文件不存在或内容为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Renders the header first, then the network section as the initial table content.
        analyticData();
        initNetworkData();
    }

    /**
     * Reads eight top-level keys and passes each through setText with its label prefix. Any
     * exception skips the remaining rows, which keep their layout state.
     */
    private void analyticData(){

        try {
            String data_version = JsonUtil.getString(data, "dataStructureVersion");
            String device = JsonUtil.getString(data, "device");
            String appVersion = JsonUtil.getString(data, "appVersion");
            String apiVersion = JsonUtil.getString(data, "apiVersion");
            String systemVersion = JsonUtil.getString(data, "systemVersion");
            String launchtime = JsonUtil.getString(data, "launchtime");
            String networkEnvironment = JsonUtil.getString(data, "NetworkEnvironment");
            String batteryExpend = JsonUtil.getString(data, "batteryExpend");

            setText(tv_data_version, data_version, "数据结构版本号：");
            setText(tv_device, device, "机型：");
            setText(tv_appversion, appVersion, "APP版本：");
            setText(tv_apiversion, apiVersion, "API版本：");
            setText(tv_systemversion, systemVersion, "手机系统版本：");
            setText(tv_launchtime, launchtime, "APP启动时间：");
            setText(tv_networkenvironment, networkEnvironment, "网络环境：");
            setText(tv_batteryexpend, batteryExpend, "电量消耗：");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each radio button logs a user action and re-renders the shared table; the back button logs
     * and then finishes the activity.
     */
    private void initEvent(){
        rb_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("网络");
                // Network has its own renderer because it fills five values, including repeat and
                // average duration, while the other sections fill three.
                initNetworkData();
            }
        });

        rb_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("页面加载时长");
                initRbData("pageLoadTime");
            }
        });

        rb_cpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("CPU");
                initRbData("CPU");
            }
        });

        rb_memory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("内存");
                initRbData("memory");
            }
        });

        rb_fps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("FPS");
                initRbData("FPS");
            }
        });

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });
    }

    /**
     * Makes visible again the repeat and average-duration rows that initRbData hides, so switching
     * back from another section shows all five rows. The average-duration label gains a seconds
     * unit here, replacing the one set in initData.
     */
    private void initNetworkData(){
        tv_count.setText("网络请求总次数");
        tv_top.setText("总超时次数");
        tv_avg.setText("总失败次数");
        tv_timeexpend.setVisibility(View.VISIBLE);
        tv_timeexpend_value.setVisibility(View.VISIBLE);
        tv_repeat.setVisibility(View.VISIBLE);
        tv_repeat_value.setVisibility(View.VISIBLE);
        tv_timeexpend.setText("平均请求时长(S)");

        try {
            // Key mapping: count to the count row, timeout to the top row, repeat to the repeat
            // row, fail to the avg row, and timeExpend_avg to the duration row.
            JSONObject jsonObject = JsonUtil.getJsonObject(data, "network");
            String count = JsonUtil.getString(jsonObject, "count");
            tv_count_value.setText(count);
            String timeout = JsonUtil.getString(jsonObject, "timeout");
            tv_top_value.setText(timeout);
            String repeat = JsonUtil.getString(jsonObject, "repeat");
            tv_repeat_value.setText(repeat);
            String fail = JsonUtil.getString(jsonObject, "fail");
            tv_avg_value.setText(fail);
            String timeExpend_avg = JsonUtil.getString(jsonObject, "timeExpend_avg");
            tv_timeexpend_value.setText(timeExpend_avg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a three-value section. dataType both selects the labels and names the JSON
     * sub-object, so it must match the keys passed by the click handlers: pageLoadTime, CPU, FPS
     * and memory.
     */
    private void initRbData(String dataType){
        // Generic labels, kept when dataType matches none of the branches below.
        String count = "总次数";
        String top = "最大值";
        String avg = "平均值";

        if(dataType.equals("pageLoadTime")){
            count = "页面统计总次数";
            top = "页面耗时最大值(S)";
            avg = "页面耗时平均值(S)";
        } else if(dataType.equals("CPU")){
            count = "CPU统计总次数";
            top = "CPU最大值(%)";
            avg = "CPU平均值(%)";
        } else if(dataType.equals("FPS")){
            count = "FPS统计总次数";
            // For FPS the top value is labeled as a minimum, while the other sections label it as
            // a maximum.
            top = "FPS最小值";
            avg = "FPS平均值";
        } else if(dataType.equals("memory")){
            count = "内存统计总次数";
            top = "内存最大值(MB)";
            avg = "内存平均值(MB)";
        }

        tv_count.setText(count);
        tv_top.setText(top);
        tv_avg.setText(avg);
        // These two rows exist only in the network section; initNetworkData makes them visible
        // again.
        tv_timeexpend.setVisibility(View.GONE);
        tv_timeexpend_value.setVisibility(View.GONE);
        tv_repeat.setVisibility(View.GONE);
        tv_repeat_value.setVisibility(View.GONE);

        try{
            // Every section is read with the same three keys: count, top and avg.
            JSONObject jsonObject = JsonUtil.getJsonObject(data, dataType);
            String countValue = JsonUtil.getString(jsonObject, "count");
            tv_count_value.setText(countValue);
            String topValue = JsonUtil.getString(jsonObject, "top");
            tv_top_value.setText(topValue);
            String avgValue = JsonUtil.getString(jsonObject, "avg");
            tv_avg_value.setText(avgValue);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the row when text is null or empty; otherwise shows the prefix followed by the text.
     * For example, the prefix "机型：" with text "X1" gives "机型：X1".
     */
    private void setText(TextView textView, String text, String prefix){
        if(TextUtils.isEmpty(text)){
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(prefix + text);
        }
    }

    /**
     * Binds every view field from the layout, so it must come before every other init step.
     */
    private void initView(){
        tv_data_version = findViewById(R.id.tv_data_version);
        tv_device = findViewById(R.id.tv_device);
        tv_appversion = findViewById(R.id.tv_appversion);
        tv_apiversion = findViewById(R.id.tv_apiversion);
        tv_systemversion = findViewById(R.id.tv_systemversion);
        tv_launchtime = findViewById(R.id.tv_launchtime);
        tv_networkenvironment = findViewById(R.id.tv_networkenvironment);
        tv_batteryexpend = findViewById(R.id.tv_batteryexpend);

        rb_network = findViewById(R.id.rb_network);
        rb_page = findViewById(R.id.rb_page);
        rb_cpu = findViewById(R.id.rb_cpu);
        rb_memory = findViewById(R.id.rb_memory);
        rb_fps = findViewById(R.id.rb_fps);

        tv_count = findViewById(R.id.tv_count);
        tv_top = findViewById(R.id.tv_top);
        tv_repeat = findViewById(R.id.tv_repeat);
        tv_avg = findViewById(R.id.tv_avg);
        tv_timeexpend = findViewById(R.id.tv_timeexpend);

        tv_count_value = findViewById(R.id.tv_count_value);
        tv_top_value = findViewById(R.id.tv_top_value);
        tv_repeat_value = findViewById(R.id.tv_repeat_value);
        tv_avg_value = findViewById(R.id.tv_avg_value);
        tv_timeexpend_value = findViewById(R.id.tv_timeexpend_value);

        tv_back = findViewById(R.id.tv_back);
    }
}

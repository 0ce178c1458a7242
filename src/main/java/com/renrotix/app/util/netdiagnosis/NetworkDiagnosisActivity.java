/*
 * Screen that runs network checks against an address typed by the user and shows their output in a
 * single shared result view. onCreate requests phone-state permission, binds the views, then wires
 * the click handlers. Each button first logs a user action, then builds a fresh task from the
 * current address text and the result view, and calls doTask on it. The two trace buttons start
 * identical tasks and differ only in the label they log.
 */
package com.renrotix.app.util.netdiagnosis;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.netdiagnosis.Task.DnsTask;
import com.renrotix.app.util.netdiagnosis.Task.InfoTask;
import com.renrotix.app.util.netdiagnosis.Task.PingTask;
import com.renrotix.app.util.netdiagnosis.Task.TraceTask;
import com.renrotix.app.util.userbehave.UserActionManager;

/**
 * 网络诊断
 */
public class NetworkDiagnosisActivity extends Activity {
    private TextView tv_back, tv_title, tv_result;
    private EditText et_url;
    private Button bt_trace, bt_ping, bt_dns, bt_trace1, bt_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, or its findViewById calls return null and
        // the font setup would fail.
        setContentView(R.layout.activity_network_diagnosis);
        // The permission request does not block: views and handlers are set up whether or not the
        // user grants it, and no result callback is handled here.
        initPermission();
        initView();
        initEvent();
    }

    private void initPermission() {
        // The request is made only when the permission is not yet granted, using request code 0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        et_url = findViewById(R.id.et_url);
        bt_trace = findViewById(R.id.bt_trace);
        bt_ping = findViewById(R.id.bt_ping);
        bt_dns = findViewById(R.id.bt_dns);
        bt_trace1 = findViewById(R.id.bt_trace1);
        bt_info = findViewById(R.id.bt_info);
        tv_result = findViewById(R.id.tv_result);

        // Only the back and title views get the custom font, at sizes 15 and 20 in white; the
        // other views keep their layout styling.
        FontUtils.setFontStyle(NetworkDiagnosisActivity.this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(NetworkDiagnosisActivity.this, tv_title, FontEnum.PingFang, 20, Color.parseColor("#FFFFFF"));
    }

    /**
     * Each listener reads et_url when it is clicked, so edits made after setup are used, and every
     * click creates a new task object.
     */
    private void initEvent() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
            }
        });

        bt_trace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("网络诊断");
                // Appending "" turns the Editable into a String; an empty field passes "" on
                // unchanged. Only the trace tasks receive the activity itself as an extra
                // argument.
                TraceTask traceTask = new TraceTask(NetworkDiagnosisActivity.this, et_url.getText() + "", tv_result);
                traceTask.doTask();
            }
        });

        bt_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("PING诊断");
                PingTask pingTask = new PingTask(et_url.getText() + "", tv_result);
                pingTask.doTask();
            }
        });

        bt_dns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("DNS诊断");
                DnsTask dnsTask = new DnsTask(et_url.getText() + "", tv_result);
                dnsTask.doTask();
            }
        });

        bt_trace1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("TRACE诊断");
                // This builds the same task as bt_trace; only the logged event label differs.
                TraceTask traceTask = new TraceTask(NetworkDiagnosisActivity.this, et_url.getText() + "", tv_result);
                traceTask.doTask();
            }
        });
        bt_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("INFO诊断");
                InfoTask infoTask = new InfoTask(et_url.getText() + "", tv_result);
                infoTask.doTask();
            }
        });
    }
}

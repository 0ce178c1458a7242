/*
 * Shows a crash screen, counts crashes per calendar day in the key-value store, and from the third
 * crash on the same stored day offers to wipe the app's data. onCreate inflates the layout, binds
 * the views, updates the day's count, forwards the crash message and stack traces from the
 * launching intent to the collection module, then wires the two buttons. Both buttons end by
 * killing the process.
 */
package com.quaromex.WzFramwork.mod.core.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.tool.time.ToolTimeMain;
import com.quaromex.wzframwork.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CrashActivity extends WzBaseActivity {

    /**
     * 奔溃显示
     */
    private TextView tv_title;
    /**
     * 确认按钮
     */
    private Button bt_ensure;
    /**
     * 关闭按钮
     */
    private Button bt_close;

    /**
     * 闪退阀值监控
     */
    private final String CRASH_TIME = "CRASH_TIME";
    /**
     * Key for the number of crashes counted on the day stored under CRASH_TIME.
     */
    private final String CRASH_COUNT = "CRASH_COUNT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        // initView must run before initData, because initData writes to tv_title and both buttons.
        initView();
        initData();
        intEvent();
    }

    @Override
    protected String getPageName() {
        return "CrashActivity";
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        bt_ensure = (Button) findViewById(R.id.bt_ensure);
        bt_close = (Button) findViewById(R.id.bt_close);

    }

    private void initData() {

        // 当天首次崩溃时重置计数，否则累加
        String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String data = (String) IoKvdbMain.getInstance().getParam(CRASH_TIME, "");
        // A missing day string, or a nonzero result from compareDataToNow, starts a new day at
        // count 1. Example on one day: the first crash stores 1, the second reads 1 and stores 2,
        // and the third reads 2, shows the reset prompt and stores 3.
        if (TextUtils.isEmpty(data) || ToolTimeMain.getInstance().compareDataToNow(data) != 0) {
            IoKvdbMain.getInstance().setParam(CRASH_COUNT, 1);
            IoKvdbMain.getInstance().setParam(CRASH_TIME, time);
        } else {
            // The default of 1 covers a day string that was stored without a count.
            int count = (Integer) IoKvdbMain.getInstance().getParam(CRASH_COUNT, 1);
            if (count >= 2) {
                tv_title.setText("检测到您的应用多次崩溃，建议您恢复版本初始数据！");
                bt_ensure.setVisibility(View.VISIBLE);
                bt_close.setText("关闭应用");
            }
            IoKvdbMain.getInstance().setParam(CRASH_COUNT, count + 1);
        }

        Intent intent = getIntent();
        String message = intent.getStringExtra("message");
        ArrayList<String> stackTraces = intent.getStringArrayListExtra("stackTraces");
        // The crash is reported under the fixed tag "uncaughtException". Either extra may be null
        // if the intent did not carry it.
        BizCollectMain.getInstance().getpControlApp()
                .catchException(message, stackTraces, "uncaughtException");
    }


    private void intEvent() {
        // 关闭
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1退出当前进程  2退出虚拟机
                Process.killProcess(Process.myPid());
                // Killing our own pid ends the process, and System.exit(1) follows with a nonzero
                // status.
                System.exit(1);
            }
        });
        // 清空数据
        bt_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityManager activityManager = (ActivityManager) WzFramworkApplication.getmContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);

                // clearApplicationUserData exists only from API 19. On older devices the button
                // only kills the process and leaves the data in place.
                if (Build.VERSION.SDK_INT >= 19) {
                    // 只会清空应用数据的目录，但不会清空外部存储卡中的目录
                    activityManager.clearApplicationUserData();
                }

                //1退出当前进程  2退出虚拟机
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        });
    }


}

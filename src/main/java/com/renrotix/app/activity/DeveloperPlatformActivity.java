/*
 * Builds a tools screen whose rows come from the "devconfig" JSON supplied by ConfigListUtil,
 * followed by a fixed performance-analysis row. onCreate binds the header views, chooses the title
 * from the "level" extra, asks for overlay permission when needed and sets the back listener.
 * onResume rebuilds the row list each time the screen comes to the front. Each row is a newly
 * inflated dev_tool_item whose views are held in shared fields that initItemView overwrites, so a
 * row must be fully set up before the next call. Row taps dispatch by title to log upload,
 * shortcut creation, a floating window or a route by URL.
 */
package com.renrotix.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.performance.PerformanceActivity;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.ShortcutUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.FloatedWindow;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeveloperPlatformActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_title;
    private LinearLayout ll_develop_tools;
    private TextView tv_dev_tool_item;
    private TextView tv_dev_tool_cache;
    private RelativeLayout rl_dev_tool_item;
    /**
     * 0 selects the user-assistance title; any other value selects the developer title.
     */
    private int tool_level = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_tools);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        // initData runs on every resume, so returning from a tool page reloads the config and
        // redraws the list.
        initData();
        super.onResume();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        ll_develop_tools = findViewById(R.id.ll_develop_tools);

        Intent intent = getIntent();
        if (intent != null) {
            // level arrives as a string: "1" parses to 1 and sets the developer title, while a
            // missing or empty extra keeps 0.
            String level = intent.getStringExtra("level");
            if (!TextUtils.isEmpty(level))
                tool_level = Integer.parseInt(level);
        }
        if (tool_level == 0) {
            tv_title.setText("用户协助工具");
        } else {
            tv_title.setText("开发者工具");
        }

        // From API 23 on, drawing overlays needs a runtime grant; if it is missing, the system
        // settings page for this package opens with request code 10, which onActivityResult
        // checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent2 = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent2, 10);
            }
        }

        FontUtils.setFontStyle(this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang, 20, Color.parseColor("#FFFFFF"));
    }

    /**
     * Like the item fields above, these point only at the most recently inflated row.
     */
    View dev_tool_view;
    View line_dev_tool_item;

    private void initItemView() {
        // Inflating with a null parent gives a new detached view on each call; initToolView
        // attaches it with addView.
        dev_tool_view = LayoutInflater.from(this).inflate(R.layout.dev_tool_item, null);
        rl_dev_tool_item = dev_tool_view.findViewById(R.id.rl_dev_tool_item);
        tv_dev_tool_item = dev_tool_view.findViewById(R.id.tv_dev_tool_item);
        tv_dev_tool_cache = dev_tool_view.findViewById(R.id.tv_dev_tool_cache);
        line_dev_tool_item = dev_tool_view.findViewById(R.id.line_dev_tool_item);
        FontUtils.setFontStyle(this, tv_dev_tool_item, FontEnum.PingFang, 17, Color.parseColor("#2A2A2A"));
        FontUtils.setFontStyle(this, tv_dev_tool_cache, FontEnum.PingFang, 15, Color.parseColor("#696969"));
    }

    private void initData() {
        initToolView();
    }

    /**
     * 初始化开发者工具列表。new一个Item 进行重复利用 add
     */
    private void initToolView() {
        ConfigListUtil urlListUtil = ConfigListUtil.getUrlListUtil();
        Objects.requireNonNull(urlListUtil);
        String jsonData = urlListUtil.getJsonData(DeveloperPlatformActivity.this, "devconfig");
        if (jsonData != null && jsonData.length() > 0) {
            try {
                // Clearing the container first keeps repeated onResume calls from stacking
                // duplicate rows.
                ll_develop_tools.removeAllViews();
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "items");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A fresh row is inflated for each item, because addView rejects a child
                        // that already has a parent.
                        initItemView();
                        String title = JsonUtil.getString(jsonArray.getJSONObject(i), "title");
                        String url = JsonUtil.getString(jsonArray.getJSONObject(i), "url");
                        JsonUtil.getInt(jsonArray.getJSONObject(i), "level");
                        tv_dev_tool_item.setText(title);
                        // Only the two cache tool URLs show the second label; on every other row
                        // that label is hidden.
                        if (url.equals("renrotix.app://native/devtool/tool_cacheClean")) {
                            String allCache = getALLCache();
                            tv_dev_tool_cache.setText(allCache);
                        } else if (url.equals("renrotix.app://native/devtool/tool_cacheList")) {
                            tv_dev_tool_cache.setText("0条");
                        } else {
                            tv_dev_tool_cache.setVisibility(View.GONE);
                        }
                        // title and url are locals of this iteration, so each listener keeps its
                        // own row's values even though the fields are reassigned.
                        rl_dev_tool_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The three built-in actions are matched by displayed title, not
                                // by URL; any other title is routed through its url.
                                if (title.equals("上传日志")) {
                                    //上传日志操作
                                    BizCollectMain.getInstance().getpControlApp().upLoadLog(true, true);
                                } else if (title.equals("创建斗K快捷方式")) {
                                    //创建快捷方式
                                    ShortcutUtils.getShortcutUtils().createMustShortCut(DeveloperPlatformActivity.this, url);
                                } else if (title.equals("浮层弹窗")) {
                                    FloatedWindow.getInstance().createFloatView(DeveloperPlatformActivity.this);
                                } else {
                                    //跳转页面
                                    BizRouteMain.getInstance().longLinkJumpPage(DeveloperPlatformActivity.this, url, false);
                                }
                                // The event is logged after the action runs, with the row title as
                                // its name.
                                UserActionManager.getInstance().collectEvent(title);
                            }
                        });
                        ll_develop_tools.addView(dev_tool_view);
                    }
                    // The performance row is appended only when items is non-empty, so with 3
                    // items the container ends up with 4 children.
                    initItemView();
                    tv_dev_tool_item.setText("性能分析");
                    rl_dev_tool_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DeveloperPlatformActivity.this, PerformanceActivity.class);
                            startActivity(intent);
                            UserActionManager.getInstance().collectEvent("性能分析");
                        }
                    });
                    ll_develop_tools.addView(dev_tool_view);
                }
            } catch (Exception e) {
                // Any parse failure is reported through catchException; rows added before the
                // failure stay in the container.
                BizCollectMain.getInstance().getpControlApp().catchException(e, "initToolView");
            }
        }
    }

    private void initEvent() {
        tv_back.setOnClickListener(new MyOnClickListener(DeveloperPlatformActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                UserActionManager.getInstance().collectEvent("返回");
            }
        }));

    }

    /**
     * 全部缓存大小
     */
    public String getALLCache() {
        return CommonUtils.FormetFileSize(0.0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 is the overlay settings launch; if permission is still not granted on return,
        // a short toast is shown and the screen stays open.
        if (requestCode == 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {

                    Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

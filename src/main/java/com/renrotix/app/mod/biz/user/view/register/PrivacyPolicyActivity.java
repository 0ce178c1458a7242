/*
 * Shows the privacy policy in a full-screen web view loaded from a fixed address. It styles the
 * title and back labels, and the back button closes the screen with a fade animation.
 */
package com.renrotix.app.mod.biz.user.view.register;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

/**
 * 功能描述 隐私协议
 */
public class PrivacyPolicyActivity extends BaseActivity {

    private TextView tv_title;
    private TextView tv_back;
    private MyAppX5WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        initView();
        initEvent();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        tv_back = findViewById(R.id.tv_back);

        webview.setVerticalScrollBarEnabled(true);
        // The page loads once when the screen is created; nothing reloads it later.
        webview.loadUrl("https://app.example/poster/pub/app-privacy/");

        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
        // The back label gets the PingFang font at size 15 in white.
        FontUtils.setFontStyle(this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));

    }

    private void initEvent() {
        tv_back.setOnClickListener(new MyOnClickListener(PrivacyPolicyActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                finish();
                // Called right after finish so the closing screen fades instead of using the
                // default animation.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }));
    }
}

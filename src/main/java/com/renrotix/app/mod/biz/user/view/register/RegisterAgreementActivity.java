/*
 * Shows the registration agreement in an X5 web view, with a back button that closes the page
 * using a fade.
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
 * 注册协议
 */
public class RegisterAgreementActivity extends BaseActivity {
    private TextView tv_title;
    private MyAppX5WebView webview;
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);
        initView();
        initEvent();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        tv_back = findViewById(R.id.tv_back);
        webview.setVerticalScrollBarEnabled(true);

        // When the X5 core has loaded, the bundled agreement.html asset is shown; otherwise the
        // agreement is fetched from the remote page instead.
        if (webview.isX5WebViewLoadSucess()) {
            webview.loadUrl("file:///android_asset/agreement.html");
        }else {
            //加载URL
            webview.loadUrl("https://app.example/poster/pub/register-agreement/");
        }

        FontUtils.setFontStyle(this, tv_title, FontEnum.PingFang);
        // Only the back label gets an explicit size of 15 and white text; the title gets just the
        // font.
        FontUtils.setFontStyle(this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
    }

    private void initEvent() {
        tv_back.setOnClickListener(new MyOnClickListener(RegisterAgreementActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("返回");
                // The fade pair is applied right after finish, so the closing uses it instead of
                // the default transition.
                finish();
                RegisterAgreementActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }));
    }
}

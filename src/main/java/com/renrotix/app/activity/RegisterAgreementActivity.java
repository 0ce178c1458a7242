/*
 * Shows an agreement page bundled in the app's assets inside a WebView, with a back button that
 * closes the screen. onCreate sets up the WebView and loads the page, then wires the back button.
 */
package com.renrotix.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register_agreement)
public class RegisterAgreementActivity extends BaseActivity {

    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initEvent();
    }

    private void initView() {
        // These settings are applied before loadUrl, so the first load already reads the page as
        // UTF-8 and skips the WebView cache.
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setVerticalScrollBarEnabled(true);
        // 加载注册协议
        webview.loadUrl("file:///android_asset/agreement.html");
    }

    private void initEvent() {
        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs first, then the fade pair replaces the default closing animation.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

}

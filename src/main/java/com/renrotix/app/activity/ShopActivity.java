/*
 * Opens the shop page at AppConstants.SHOP_URL in a YouzanBrowser, with a top progress bar shown
 * while pages load. The chrome client reveals the page and its shadow line once progress reaches
 * 100. It also starts file uploads from the page through startActivityForResult, and
 * onActivityResult hands the result back to the browser.
 */
package com.renrotix.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.youzan.sdk.web.plugin.YouzanBrowser;
import com.youzan.sdk.web.plugin.YouzanChromeClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 简介：有赞店铺
 * 
 */
@ContentView(R.layout.activity_shop)
public class ShopActivity extends BaseActivity {
    // url
    public static final String SIGN_URL = AppConstants.SHOP_URL;

    // Title
    @ViewInject(R.id.imgBtn_back)
    private ImageButton imgBtn_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.line_shadow)
    private View line_shadow; // 阴影线

    // webview
    @ViewInject(R.id.webview)
    private YouzanBrowser mWebView;
    
    // 顶部进度条
    @ViewInject(R.id.pb_progressBar)
    private ProgressBar pb_progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // setupWebView runs before openWebview so the chrome client is in place for the first
        // load's progress and upload calls.
        setupWebView();
        openWebview();
        initEvent();
    }

    /**
     * Passes the request code, which is the requestId given to onStartActivityForUpload, and the
     * returned data on to mWebView.receiveFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将选择的文件交回网页
        mWebView.receiveFile(requestCode, data);
    }

    private void setupWebView() {
        mWebView.setWebChromeClient(new YouzanChromeClient() {
            @Override
            public void onStartActivityForUpload(Intent intent, int requestId)
                    throws ActivityNotFoundException {
                startActivityForResult(intent, requestId);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 网页加载完毕，隐藏加载菊花
                if (newProgress == 100) {
                    // At 100 the bar is hidden and the web view and shadow are shown; a value such
                    // as 40 only moves the bar to 40.
                    pb_progressBar.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    line_shadow.setVisibility(View.VISIBLE);
                } else {
                    // A hidden bar, INVISIBLE or GONE after a full load, is shown again for later
                    // loads.
                    if (View.VISIBLE != pb_progressBar.getVisibility()) {
                        pb_progressBar.setVisibility(View.VISIBLE);
                    }
                    pb_progressBar.setProgress(newProgress);
                }
                // The superclass handler still runs after the local bar updates.
                super.onProgressChanged(view, newProgress);
            }
        });
        
    }

    private void openWebview() {
        String url = SIGN_URL;
        // An empty or null shop URL loads nothing.
        if(!TextUtils.isEmpty(url)){
            mWebView.loadUrl(url);
        }
    }

    private void initEvent() {
        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }


}

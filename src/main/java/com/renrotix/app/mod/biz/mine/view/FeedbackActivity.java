/*
 * Shows the feedback forum page in an embedded web view, with a title bar, back and close controls
 * and a post button. initView appends an fid parameter to the list URL, loads it, and installs web
 * view callbacks: leaving that exact URL hides the post button, a finished page with history
 * reveals the close control, and fullscreen video swaps the title bar and web view for a separate
 * container. initEvent wires the buttons. Back, from the button or the hardware key, walks web
 * history before finishing, and reaching the start of history shows the post button again.
 * Lifecycle hooks forward activity results to the web view and tell the page when the app goes to
 * background or foreground.
 */
package com.renrotix.app.mod.biz.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.enums.WebViewPageEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.network.h5.NetWorkH5Utils;
import com.renrotix.app.util.permission.PermissionUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.webview.CustomWebView;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IOnPageFinished;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IShouldOverrideUrlLoading;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IWebChromeClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：意见反馈
 */

public class FeedbackActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_close;
    private ImageView iv_post_note;
    private TextView tv_title;
    private CustomWebView cwv_webview;
    /**
     * Holds the page's custom fullscreen view while it is shown and stays GONE otherwise.
     */
    private FrameLayout video_fullView;
    private RelativeLayout rl_title;

    /**
     * Both base URLs later get "&fid=..." appended, so each must already carry a query string for
     * the result to be well formed.
     */
    private String url = AppConstants.BBS_FEEDBACK_URL;
    private String postNoteUrl = AppConstants.BBS_FEEDBACK_POST_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before initEvent, because initEvent dereferences views and the web
        // view that initView looks up.
        setContentView(R.layout.activity_mine_feedback_h5);
        initView();
        initEvent();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_close = (TextView) findViewById(R.id.tv_close);
        iv_post_note = (ImageView) findViewById(R.id.iv_post_note);
        tv_title = (TextView) findViewById(R.id.tv_title);
        cwv_webview = (CustomWebView) findViewById(R.id.cwv_webview);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);

        // The close control starts hidden and is revealed in onPageFinished once the web view has
        // history to go back from.
        tv_close.setVisibility(View.GONE);
        FontUtils.setFontStyle(FeedbackActivity.this, tv_title, FontEnum.PingFang, 21, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(FeedbackActivity.this, tv_back, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));
        FontUtils.setFontStyle(FeedbackActivity.this, tv_close, FontEnum.PingFang, 15, Color.parseColor("#FFFFFF"));

        // sb is final so the override callback below can compare every requested URL against this
        // exact initial URL.
        final StringBuilder sb = new StringBuilder(url);
        // The fid value depends on IS_DEVELOPMENT: 7191 when it is true, 7211 otherwise. For
        // example, a base of "...?a=1" becomes "...?a=1&fid=7211" when the flag is false.
        sb.append("&fid=").append(AppConstants.IS_DEVELOPMENT ? 7191 : 7211);
        NetWorkH5Utils net = new NetWorkH5Utils();
        net.loadURL(FeedbackActivity.this, cwv_webview.webview, sb.toString(), 0, WebViewPageEnum.InActivity);

        // Returning false lets the web view load every URL itself. The callback only hides the
        // post button when the target differs from the initial list URL.
        cwv_webview.webview.setShouldOverrideUrlLoading(new IShouldOverrideUrlLoading() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (!url.equals(sb.toString())) {
                    iv_post_note.setVisibility(View.GONE);
                }
                return false;
            }
        });

        cwv_webview.webview.setmIOnPageFinished(new IOnPageFinished() {
            @Override
            public void onPageFinished(String url) {
                cwv_webview.onWebViewReceivedFinish();
                // This only ever turns the close control on; nothing in this class hides it again
                // once it is shown.
                if (cwv_webview.webview.canGoBack()) {
                    tv_close.setVisibility(View.VISIBLE);
                }

            }
        });

        // 视频全屏时隐藏标题栏和网页，退出全屏时恢复
        cwv_webview.webview.setWebChromeClient(FeedbackActivity.this, null, ToolSystemMain.getInstance().getControlApp().getExternalFileDir(), new IWebChromeClient() {
            @Override
            public void onShowCustomView(View view) {
                // Hides the title and makes the web view INVISIBLE rather than GONE, so its layout
                // space is kept while the fullscreen view is attached.
                rl_title.setVisibility(View.GONE);
                cwv_webview.setVisibility(View.INVISIBLE);
                video_fullView.addView(view);
                video_fullView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView(View view) {
                // Undoes exactly the four changes made in onShowCustomView, so the two handlers
                // must be changed together.
                video_fullView.removeView(view);
                video_fullView.setVisibility(View.GONE);
                cwv_webview.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(String webURL, int newProgress) {

            }

            @Override
            public void onReceivedTitle(String title) {

            }
        });
    }

    private void initEvent() {
        tv_back.setOnClickListener(new MyOnClickListener(FeedbackActivity.class, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("返回");
                onBackClick();
            }
        }));

        tv_close.setOnClickListener(new MyOnClickListener(FeedbackActivity.class, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("关闭");
                finish();
            }
        }));

        // Builds the post URL only for the click-tracking label; the click handler rebuilds the
        // same URL on its own.
        final StringBuilder sb = new StringBuilder(postNoteUrl);
        sb.append("&fid=").append(AppConstants.IS_DEVELOPMENT ? 7191 : 7211);
        iv_post_note.setOnClickListener(new MyOnClickListener(FeedbackActivity.class, "发帖,url" + sb.toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionManager.getInstance().collectEvent("发帖");
                // Asks for camera permission before loading the post form, but the load below goes
                // ahead without waiting for the permission result.
                requestPermissions.requestPermissions(FeedbackActivity.this, new String[]{"android.permission.CAMERA"}, PermissionUtils.ResultCode1);
                StringBuilder sb = new StringBuilder(postNoteUrl);
                sb.append("&fid=").append(AppConstants.IS_DEVELOPMENT ? 7191 : 7211);
                cwv_webview.webview.loadUrl(sb.toString());
                // The post button is hidden once the web view leaves the list page; onBackClick
                // shows it again when the history runs out.
                iv_post_note.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for BACK only; every other key reaches the default handling. Only BACK triggers
        // any action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the hardware back key through the same history logic as tv_back, so the
            // activity finishes only when the web view has nothing to go back to.
            onBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击返回，如果可以返回就继续返回，不可以就关闭这个页面
    private void onBackClick() {
        // If history exists, goes back one step, and if no history is left after that, the page is
        // treated as the list and the post button is restored. With no history at all, the
        // activity finishes.
        if (cwv_webview.webview.canGoBack()) {
            cwv_webview.webview.goBack();
            if (!cwv_webview.webview.canGoBack()) {
                iv_post_note.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //控制webview返回相应的file文件
        cwv_webview.webview.onActivityResult(requestCode, resultCode, data);

        // Also passes the result to the framework's app controller, with this activity as the
        // context.
        ToolSystemMain.getInstance().getControlApp().onActivityResult(requestCode, resultCode, data, FeedbackActivity.this);
    }


    @Override
    public void backStageToForeground() {
        super.backStageToForeground();
        // Both lifecycle notices depend on the application-wide obtainBackStage flag; when it is
        // false the page hears nothing.
        if (BaseApplication.getInstance().obtainBackStage) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The page receives backStage 0 from this method and 1 from foregroundToBackStage,
                // both under the event name "notice.backStage".
                jsonObject.put("backStage", 0);
            } catch (JSONException e) {
                // A put failure is only printed, and the push below still runs with whatever the
                // object holds.
                e.printStackTrace();
            }
            H5Push("notice.backStage", jsonObject, cwv_webview.webview);
        }
    }

    @Override
    public void foregroundToBackStage() {
        super.foregroundToBackStage();
        if (BaseApplication.getInstance().obtainBackStage) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("backStage", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            H5Push("notice.backStage", jsonObject, cwv_webview.webview);
        }
    }
}

/*
 * Hosts a live-streaming screen in which a web page drives a camera push: the page sends broadcast
 * actions that this activity turns into calls on the shared live-push control app. Start-up sets
 * the orientation and a screen wake lock, lays out the views and asks for permissions. Only after
 * permissions are granted does it start the SDK, register the receiver and load the page. Resume
 * and pause forward to the control app and the web view, and the wake lock is held only while the
 * screen is in front. Closing during a live broadcast goes through a confirm dialog, and
 * destroying the activity tears down the engine, the receiver and the web view.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.sdk.live.push.SdkLivePushMain;
import com.quaromex.WzFramwork.mod.sdk.live.push.control.SdkLivePushControlApp;
import com.quaromex.WzFramwork.mod.sdk.live.push.listener.IPushPermissionListener;
import com.quaromex.WzFramwork.mod.sdk.live.push.listener.OnDialogListener;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IFloatingWindowPermissionListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IEventListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IOnPageFinished;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.wzframwork.R;

/**
 * 直播推流视图
 */
public class PushActivity extends WzBaseActivity {

    /**
     * Created only when the power service is available; each acquire in onResume is paired with a
     * release in onPause, which keeps this reference-counted lock balanced.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Set only inside the permission-granted branch; it handles JavaScript-triggered actions for
     * the rest of the activity's life.
     */
    private MyLongReceiver myLongReceiver;
    private SurfaceView live_surface;
    private MyAppX5WebView web_view;
    private ImageView iv_close;
    private IntentFilter intentFilter;
    /**
     * Page to load, taken from the launching intent and replaced by each later intent that carries
     * extras.
     */
    private String pageUrl;
    private SdkLivePushControlApp control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the module singleton's control app, so the calls here, in the dialog callback and
        // in the receiver all share one controller.
        control = SdkLivePushMain.getInstance().getControlApp();
        WzFramworkApplication.getmAppStatus().setTabName("push");
        Intent intent = this.getIntent();
        if (intent == null) {
            finish();
        }

        pageUrl = intent.getStringExtra("pageUrl");
        // isPortrait defaults to 1 when the extra is absent, and the value goes straight to the
        // orientation helper.
        int isPortrait = intent.getIntExtra("isPortrait",1);
        //设置屏幕方向
        ToolSystemMain.getInstance().getControlApp().setScreenOrient(PushActivity.this,isPortrait);
        //保持屏幕唤醒
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // FULL_WAKE_LOCK keeps the screen fully on while held; it is only created here and is
            // acquired in onResume.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        // The layout must be set before initView, because findViewById returns null until then,
        // and iv_close must exist before the close listener below is attached.
        setContentView(R.layout.activity_push);
        initView();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close tap during a live push shows the confirm dialog instead of leaving;
                // otherwise the activity finishes at once.
                boolean isShow = showDialog();
                if (!isShow) {
                    finish();
                }
            }
        });

        // Everything that needs the camera and the page waits for the permission result: the SDK
        // is bound to the web view, then the receiver is registered, then the page is loaded, so
        // page-sent actions can only arrive after the SDK exists. On refusal only a toast is shown
        // and none of these steps run.
        control.initPermission(this, new IPushPermissionListener() {
            @Override
            public void onPermissionReq(Boolean granted) {
                if (granted) {
                    control.initLiveSDK(PushActivity.this, web_view);
                    initReceiver();
                    initData();
                } else {
                    Toast.makeText(PushActivity.this, "请授权后再开启直播", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {

        web_view.setNoNetUrl("file:///android_asset/page/livenonet.html");
        web_view.loadUrl(pageUrl);
        // The listener lets the page open an image scan, another activity, an external browser or
        // the common web view; showCommonWebview returns true after starting it.
        web_view.setEventListener(new IEventListener() {
            @Override
            public void identifyPic(String imgSrc) {
                WzFramworkApplication.getmImageRecognit().showPicScan(imgSrc);
            }

            @Override
            public void openActivity(Intent intent) {
                startActivity(intent);
            }

            @Override
            public void openBrowser(String url) {
                web_view.openBrowser(url, PushActivity.this);
            }

            @Override
            public boolean showCommonWebview(String url) {
                WzFramworkApplication.getmRouter().startWebview(PushActivity.this, url, "", false, false);
                return true;
            }
        });
        web_view.setmIOnPageFinished(new IOnPageFinished() {
            @Override
            public void onPageFinished(String result) {
                // Every finished page load calls the web view's cancleDownLoad with this activity.
                web_view.cancleDownLoad(PushActivity.this);
            }

        });
        // The chrome client receives the external file directory supplied by the system tool
        // module.
        web_view.setWebChromeClient(this, null, ToolSystemMain.getInstance().getControlApp().getExternalFileDir(), null);
    }

    private boolean showDialog() {

        // The dialog is offered only while the control app reports an active push; a false result
        // tells callers to close or to pass the key on normally.
        if (control.isPublishing()) {
            //创建一个Dialog
            control.showDialog(this, 2, "当前正在直播，您是否要关闭当前直播间",
                    "结束直播", "继续直播", new OnDialogListener() {
                        @Override
                        public void toDetarmine() {
                            control.reqLiveOprate();
                            finish();
                        }

                        @Override
                        public void toCancle() {
                        }
                    });
            return true;
        }
        return false;
    }

    private void initReceiver() {
        //注册广播接收者
        myLongReceiver = new MyLongReceiver();
        intentFilter = new IntentFilter();
        //切换摄像头
        intentFilter.addAction(FMAppConstants.DO_SWITCHCAMERA);
        //开始推流
        intentFilter.addAction(FMAppConstants.LIVE_START_PUSH);
        //暂停推流
        intentFilter.addAction(FMAppConstants.LIVE_PAUSE_PUSH);
        //停止推流
        intentFilter.addAction(FMAppConstants.LIVE_STOP_PUSH);
        //隐藏X
        intentFilter.addAction(FMAppConstants.LIVE_HIDE_CLOSEICON);
        //显示X
        intentFilter.addAction(FMAppConstants.LIVE_SHOW_CLOSEICON);
        //关闭普通webview
        intentFilter.addAction(FMAppConstants.WEBVIEW_CLOSE);
        //直播分享
        intentFilter.addAction(FMAppConstants.WEBVIEW_LIVE_SHARE);
        //悬浮窗权限
        intentFilter.addAction(FMAppConstants.FLOATWINDOW_PERMISSION);
        //分享
        intentFilter.addAction(FMAppConstants.WEBVIEW_DOSHARETO_ACTION);

        // Android 13 (API 33) and later need an export flag for receivers registered at runtime;
        // marking it not exported keeps other apps from sending these actions. Before that, the
        // app's own signature permission does.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myLongReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myLongReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void initView() {
        live_surface = (SurfaceView) findViewById(R.id.live_surface);
        web_view = (MyAppX5WebView) findViewById(R.id.web_view);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The control app resumes pushing before the web view resumes, and both steps run on every
        // return to the foreground.
        control.resumePush();
        if (web_view != null) {
            web_view.onResume();
        }
        if (mWakeLock != null) {
            // acquire() without a timeout holds the lock until onPause releases it.
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The control app receives the web view along with the pause request, and it is called
        // before the web view itself pauses.
        control.pausePush(web_view);
        if (web_view != null) {
            web_view.onPause();
        }
        if (null != mWakeLock) {
            // Releasing on every pause keeps the screen from being held awake while the activity
            // is hidden.
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the "push" tab name set in onCreate.
        WzFramworkApplication.getmAppStatus().setTabName("");
        // The engine is torn down first, before the receiver is removed and the web view is
        // destroyed.
        control.destroyEngine();

        // 未授权时接收者没有注册
        if (myLongReceiver != null) {
            unregisterReceiver(myLongReceiver);
        }
        web_view.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the key-down event is checked, so a shown dialog consumes the press. In all
            // other cases the default handling runs, which for the back key ends the activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean isShow = showDialog();
                if (isShow) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 过滤JavaScript发起多次动作
     */
    private boolean checkMethod(Intent intent) {
        // WEB_METHOD_KEY names the JavaScript call that sent this broadcast. If the web view has
        // that key registered, the key is removed and the method returns false, so the action
        // proceeds. An unregistered or already consumed key returns true and the broadcast is
        // ignored, so a repeated call acts only once.
        String url = intent.getStringExtra("WEB_METHOD_KEY");
        if (!web_view.isJsMethodReceive(url)) {
            return true;
        } else {
            web_view.removeJsMethodReceive(url);
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the web view, then to the floating-window permission helper with an
        // empty success callback, then to the system tool module, in that order.
        web_view.onActivityResult(requestCode, resultCode, data);
        PermissionUtils.onActivityResult(this, requestCode, new IFloatingWindowPermissionListener() {
            @Override
            public void onSucess() {
            }
        });
        ToolSystemMain.getInstance().getControlApp().onActivityResult(requestCode, resultCode, data, PushActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this new intent.
        setIntent(intent);
        // Intents without extras leave the current page and orientation unchanged.
        if (intent != null && intent.getExtras() != null) {
            pageUrl = intent.getStringExtra("pageUrl");
            int isPortrait = intent.getIntExtra("isPortrait",1);
            //设置屏幕方向
            ToolSystemMain.getInstance().getControlApp().setScreenOrient(PushActivity.this,isPortrait);
            web_view.loadUrl(pageUrl);
        }
    }

    private class MyLongReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An empty action is skipped before checkMethod can consume any key.
            if (!TextUtils.isEmpty(action)) {
                if (checkMethod(intent)) {
                    return;
                }
                if (action.equals(FMAppConstants.WEBVIEW_CLOSE)) {
                    finish();
                } else if (action.equals(FMAppConstants.DO_SWITCHCAMERA)) {
                    control.switchCamera();
                } else if (action.equals(FMAppConstants.LIVE_START_PUSH)) {
                    // lsId falls back to 0 when the extra is absent; the preview is opened with
                    // the surface view and the web view.
                    int lsId = intent.getIntExtra("lsId", 0);
                    control.openPreview(PushActivity.this, web_view, live_surface,lsId);
                } else if (action.equals(FMAppConstants.LIVE_PAUSE_PUSH)) {
                    // The pause action stops through the control app but keeps the activity open,
                    // unlike LIVE_STOP_PUSH, which finishes it.
                    control.stop(web_view);
                } else if (action.equals(FMAppConstants.LIVE_STOP_PUSH)) {
                    finish();
                } else if (action.equals(FMAppConstants.LIVE_HIDE_CLOSEICON)) {
                    // Hiding the close icon leaves the back key in place, and that key still goes
                    // through showDialog.
                    iv_close.setVisibility(View.GONE);
                } else if (action.equals(FMAppConstants.LIVE_SHOW_CLOSEICON)) {
                    iv_close.setVisibility(View.VISIBLE);
                } else if (action.equals(FMAppConstants.WEBVIEW_DOSHARETO_ACTION)) {
                    if (web_view != null) {
                        WzFramworkApplication.getmShare().doShareTo(PushActivity.this, web_view);
                    }
                } else if (action.equals(FMAppConstants.WEBVIEW_LIVE_SHARE)) {
                    if (web_view != null) {
                        String data = intent.getStringExtra("data");
                        WzFramworkApplication.getmShare().liveShare(PushActivity.this,data, web_view);
                    }
                } else if (action.equals(FMAppConstants.FLOATWINDOW_PERMISSION)) {
                    PermissionUtils.reqFloatingWindowPermission(PushActivity.this);
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return "SdkLive";
    }
}

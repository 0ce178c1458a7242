/*
 * Hosts a live-stream room: a SurfaceView shows video from the shared SdkLivePlayMain player, and
 * a MyAppX5WebView loads the room page at pageUrl, taken from the launching intent. onCreate
 * stores pageUrl in the live model, initializes the player and registers LongReceiver for the
 * activity's whole life. It then binds views, loads the page and wires web and player listeners.
 * Playback, the wake lock and MyReceiver follow visibility: onResume starts them and saves
 * liveUrl, pageUrl and isPlaying to IoKvdbMain, and onPause undoes them. Broadcasts from the page
 * drive navigation, screen mode, sharing and play control, and onDestroy tears down the player and
 * the web view.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.io.kvdb.IoKvdbMain;
import com.quaromex.WzFramwork.mod.sdk.live.play.SdkLivePlayMain;
import com.quaromex.WzFramwork.mod.sdk.live.play.control.SdkLivePlayControlApp;
import com.quaromex.WzFramwork.mod.sdk.live.play.model.LivePlayInfo;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.webview.MyWebviewMain;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IEventListener;
import com.quaromex.WzFramwork.mod.tool.webview.interfaces.IOnPageFinished;
import com.quaromex.WzFramwork.mod.tool.webview.model.IWebviewGoListener;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;
import com.quaromex.wzframwork.R;

public class VideoPlayerActivity extends WzBaseActivity {

    private SurfaceView video_view;
    private FrameLayout fl_video;
    private RelativeLayout rl_reload;
    private ImageView iv_close;

    /**
     * 页面可见期间注册的广播接收器
     */
    private MyReceiver mReceiver;

    /**
     * One filter is shared by both receivers, so each receives every listed action and ignores the
     * ones it has no branch for.
     */
    private IntentFilter mIntentFilter;

    /**
     * Room page URL; the retry button and the return of the network reload it, and onNewIntent
     * replaces it when a different URL arrives.
     */
    private String pageUrl;

    private MyAppX5WebView web_view;
    private TextView tv_error;

    /**
     * Full wake lock held while the activity is resumed; it stays null if no PowerManager is
     * available, hence the null checks around acquire and release.
     */
    private PowerManager.WakeLock mWakeLock;


    /**
     * Kept with surfaceCallback so that onDestroy removes exactly the callback that initView
     * added.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback surfaceCallback;
    private SdkLivePlayMain main;
    private SdkLivePlayControlApp controlApp;
    private LongReceiver mLongReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player and its controller are process-wide singletons, so state such as pause flags
        // and the live model outlives this activity.
        main = SdkLivePlayMain.getInstance();
        controlApp = main.getControlApp();
        // Marks the current tab as "room" for the app status; onDestroy clears it back to an empty
        // string.
        WzFramworkApplication.getmAppStatus().setTabName("room");
        Intent dataIntent = getIntent();
        if (dataIntent == null) {
            Toast.makeText(this, "直播页面数据为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        setContentView(R.layout.activity_video_player);
        pageUrl = dataIntent.getStringExtra("pageUrl");

        // The model starts with only the page URL; a later LIVE_START_PLAY broadcast supplies the
        // rest of the live data.
        LivePlayInfo livePlayInfo = new LivePlayInfo();
        livePlayInfo.setPageUrl(pageUrl);
        main.modelApi.setLiveInfo(livePlayInfo);
        controlApp.initPlayer(this);
        registerReceivers();

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }

        // initView must run first, because initData and iniEvent use web_view, tv_error, iv_close
        // and the video views it looks up.
        initView();
        initData();
        iniEvent();
    }

    private void registerReceivers() {
        mReceiver = new MyReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(FMAppConstants.WZAPP_ROOTER_GOAPPHOME);
        mIntentFilter.addAction(FMAppConstants.DO_SETSCREENMODE);
        mIntentFilter.addAction(FMAppConstants.HISTORY_GO);
        mIntentFilter.addAction(FMAppConstants.FLOATWINDOW_PERMISSION);
        mIntentFilter.addAction(FMAppConstants.DO_LANDSCAPE);
        mIntentFilter.addAction(FMAppConstants.DO_UNLANDSCAPE);
        mIntentFilter.addAction(FMAppConstants.FS_CHOOSE_LOCALFILE);
        mIntentFilter.addAction(FMAppConstants.WEBVIEW_DOSHARETO_ACTION);
        mIntentFilter.addAction(FMAppConstants.WEBVIEW_LIVE_SHARE);
        mIntentFilter.addAction(FMAppConstants.BIZ_WEBVIEW_UIUPDATE);
        mIntentFilter.addAction("LIVE_CANNOTCONNECT");
        mIntentFilter.addAction(FMAppConstants.LIVE_START_PLAY);
        mIntentFilter.addAction(FMAppConstants.LIVE_PAUSE_PLAY);
        mIntentFilter.addAction(FMAppConstants.LIVE_HIDE_CLOSEICON);
        mIntentFilter.addAction(FMAppConstants.LIVE_SHOW_CLOSEICON);
        mIntentFilter.addAction(FMAppConstants.WEBVIEW_CLOSE);

        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);   //监听home键
        mLongReceiver = new LongReceiver();
        registerAppReceiver(mLongReceiver, mIntentFilter);

    }

    /**
     * On API 33 (TIRAMISU) and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from
     * this app and the system. Older versions lack the flags overload, so there the senders must
     * hold the app's own signature permission.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    private void initData() {
        // If there is no network, the web view shows this bundled asset page instead of pageUrl.
        web_view.setNoNetUrl("file:///android_asset/page/livenonet.html");
        web_view.loadUrl(pageUrl);
        loadWebViewInfo();
    }

    /**
     * Forwards surface events to the player: creation attaches the holder as the video display, a
     * size or format change asks for a redraw, and destruction detaches it.
     */
    private SurfaceHolder.Callback getSurfaceCallback() {
        return new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                controlApp.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                controlApp.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // When the app is in the background the display is left attached, so the player is
                // not told to drop its surface then.
                if (!WzFramworkApplication.getmAppStatus().isBackGround()) {
                    controlApp.setDisplay(null);
                }
            }
        };
    }


    private void loadWebViewInfo() {
        // Gives the page's chrome client the app's external file directory, which it receives as
        // its storage location.
        web_view.setWebChromeClient(this, null, ToolSystemMain.getInstance().getControlApp().getExternalFileDir(), null);
    }

    /**
     * Routes page requests to browser, image scan, activity and web view launches, and hooks the
     * player's rendering, prepared, error and completion events to the page.
     */
    private void iniEvent() {
        web_view.setEventListener(new IEventListener() {
            @Override
            public void openBrowser(String url) {
                web_view.openBrowser(url, VideoPlayerActivity.this);
            }

            @Override
            public void identifyPic(String s) {
                // 识别图片
                WzFramworkApplication.getmImageRecognit().showPicScan(s);
            }

            @Override
            public void openActivity(Intent intent) {
                startActivity(intent);
            }

            @Override
            public boolean showCommonWebview(String url) {
                // Opens the URL in a separate common web view with an empty title and both flags
                // false; returning true reports the request as handled.
                WzFramworkApplication.getmRouter().startWebview(
                        VideoPlayerActivity.this,
                        url,
                        "",
                        false,
                        false);
                return true;
            }
        });
        web_view.setmIOnPageFinished(new IOnPageFinished() {
            @Override
            public void onPageFinished(String url) {
                // Any pending download is cancelled on every finished page load, including
                // reloads.
                web_view.cancleDownLoad(VideoPlayerActivity.this);
                // isPlaying is the flag onResume saves as true; it defaults to false when absent,
                // so a fresh install sends nothing.
                boolean isPlaying = (Boolean) IoKvdbMain.getInstance().getParam("isPlaying", false);
                if (isPlaying) {
                    // 通知网页当前直播正在播放
                    int lsId = main.modelApi.getLiveInfo().getLsId();
                    // A zero lsId sends nothing; otherwise the page gets a "live.room.playing"
                    // event whose data holds the lsId.
                    if (lsId != 0) {
                        JSONObject webData = new JSONObject();
                        webData.put("lsId", lsId);
                        BusEventMain.getInstance().getpControlApp().appToWebpush(web_view, "live.room.playing", "live.room.playing", webData);
                    }
                }
            }
        });

        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web_view.loadUrl(pageUrl);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each player listener gets the web view so player events can be reported to the page; the
        // prepared listener also gets the video container and surface.
        controlApp.setOnRenderingStartListener(web_view);
        controlApp.setOnPreparedListener(this, web_view, fl_video, video_view);
        controlApp.setOnErrorListener(pageUrl, web_view);
        controlApp.setOnCompletionListener(web_view);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Coming to the foreground hides the small floating live window and saves
        // isShowSmallScreen as true.
        controlApp.hideSmallScreenLive();   //隐藏小窗口直播
        IoKvdbMain.getInstance().setParam("isShowSmallScreen", true);
        // Registered here and unregistered in onPause, so network and cannot-connect handling only
        // run while the activity is visible.
        registerAppReceiver(mReceiver, mIntentFilter);
        if (mWakeLock != null) {
            // The wake lock is acquired without a timeout and released in onPause, one release for
            // each acquire.
            mWakeLock.acquire();
        }
        controlApp.start();

        // Persists the current live and page URLs and marks playback as active; onPageFinished
        // later reads isPlaying.
        LivePlayInfo livePlayInfo = main.modelApi.getLiveInfo();
        // 数据储存
        IoKvdbMain.getInstance().setParam("liveUrl", livePlayInfo.getLiveUrl());
        IoKvdbMain.getInstance().setParam("pageUrl", livePlayInfo.getPageUrl());
        IoKvdbMain.getInstance().setParam("isPlaying", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes what onResume did: the visible-only receiver, playback and the wake lock.
        unregisterReceiver(mReceiver);
        controlApp.pause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The long-lived receiver registered in onCreate goes first, so no broadcast reaches a
        // player or web view that is being torn down.
        unregisterReceiver(mLongReceiver);
        controlApp.resetRunnable();
        WzFramworkApplication.getmAppStatus().setTabName("");
        // Player teardown runs stop, then reset, then release.
        controlApp.stop();
        controlApp.reset();
        controlApp.release();
        // Removing the callback keeps later surface events from reaching the released player.
        surfaceHolder.removeCallback(surfaceCallback);
        web_view.destroy();
    }

    /**
     * 初始化
     */
    private void initView() {
        video_view = (SurfaceView) findViewById(R.id.video_view);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        web_view = (MyAppX5WebView) findViewById(R.id.web_view);
        tv_error = (TextView) findViewById(R.id.tv_error);

        if (surfaceHolder == null) {
            surfaceHolder = video_view.getHolder();
            surfaceCallback = getSurfaceCallback();
            surfaceHolder.setFormat(PixelFormat.UNKNOWN);
            surfaceHolder.addCallback(surfaceCallback);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on in turn to permission handling, the web view (for example a file
        // chooser result) and the system tool controller.
        PermissionUtils.onActivityResult(this, requestCode, null);
        web_view.onActivityResult(requestCode, resultCode, data);
        ToolSystemMain.getInstance().getControlApp().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Set when the user leaves by choice, for example through the home key; nothing in this
        // activity clears it again.
        controlApp.isHomeClick = true;
    }

    /**
     * Asks the web view control whether the intent is for this web view; each broadcast branch
     * below returns early when this gives true.
     */
    private boolean checkMethod(Intent intent) {
        return MyWebviewMain.getInstance().getpControl().checkMethod(web_view, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-entry hides the small live window just as onResume does.
        controlApp.hideSmallScreenLive();   //隐藏小窗口直播
        IoKvdbMain.getInstance().setParam("isShowSmallScreen", true);
        if (intent != null) {
            String pageUrlNew = intent.getStringExtra("pageUrl");
            // Example: the current room "a" re-launched with "a" resumes playback and saves the
            // state again; a launch with "b", an empty or a missing URL replaces pageUrl and loads
            // that instead.
            if (!TextUtils.isEmpty(pageUrlNew) && pageUrlNew.equals(pageUrl)) {
                controlApp.start();

                LivePlayInfo livePlayInfo = main.modelApi.getLiveInfo();
                // 数据储存
                IoKvdbMain.getInstance().setParam("liveUrl", livePlayInfo.getLiveUrl());
                IoKvdbMain.getInstance().setParam("pageUrl", livePlayInfo.getPageUrl());
                IoKvdbMain.getInstance().setParam("isPlaying", true);
            } else {
                // The player is not started here; the new page is expected to start it through a
                // LIVE_START_PLAY broadcast.
                pageUrl = pageUrlNew;
                web_view.loadUrl(pageUrl);
            }
        }
    }

    /**
     * 页面名称
     */
    @Override
    protected String getPageName() {
        return "VideoPlayerActivity";
    }

    /**
     * 广播接收器 - 页面可见时处理网络变化与直播无法连接
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one that is not available, shows the reload overlay.
                if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                    rl_reload.setVisibility(View.VISIBLE);
                } else {
                    // Only a network return while the overlay is showing stops the player and
                    // reloads the page, so repeated connectivity broadcasts while online do
                    // nothing.
                    if (rl_reload.getVisibility() == View.VISIBLE) {
                        rl_reload.setVisibility(View.GONE);
                        controlApp.stop();
                        web_view.loadUrl(pageUrl);  //有网络时刷新直播请求
                    }
                }
            } else if (action.equals("LIVE_CANNOTCONNECT")) {
                // Lets the player controller handle a stream that cannot be reached, with this
                // activity as context.
                controlApp.liveCantConnect(VideoPlayerActivity.this);
            }
        }
    }

    /**
     * 广播接收器 - 页面存活期间处理app内部广播及系统弹窗关闭广播
     */
    private class LongReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The system puts the cause in the "reason" extra; only "homekey" shows a toast
                // here.
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey")) {
                    Toast.makeText(getApplicationContext(), "home", Toast.LENGTH_LONG).show();
                } else if (TextUtils.equals(reason, "recentapps")) {

                }
            } else if (action.equals(FMAppConstants.HISTORY_GO)) {
                if (checkMethod(intent)) return;
                if (web_view != null) {
                    // delta gives the history step, with 0 when absent; if the controller reports
                    // the web view has to close, the activity finishes.
                    ToolSystemMain.getInstance().getControlApp().goBackOrForward(
                            intent.getIntExtra("delta", 0),
                            web_view,
                            new IWebviewGoListener() {
                                @Override
                                public void webviewClose() {
                                    finish();
                                }
                            });
                }
            } else if (action.equals(FMAppConstants.FS_CHOOSE_LOCALFILE)) {
                if (checkMethod(intent)) return;
                ToolSystemMain.getInstance().getControlApp().chooseLocalFile(VideoPlayerActivity.this);
            } else if (action.equals(FMAppConstants.DO_SETSCREENMODE)) {

                if (checkMethod(intent)) return;
                // A reset request applies mode 0 with no status bar color; otherwise the mode
                // (default 0) and the statusBarColor extra are used.
                if (intent.getBooleanExtra("isReset", false)) {
                    ToolSystemMain.getInstance().getControlApp().setScreenMode(VideoPlayerActivity.this, 0, null, null);
                } else {
                    ToolSystemMain.getInstance().getControlApp().setScreenMode(
                            VideoPlayerActivity.this,
                            intent.getIntExtra("mode", 0),
                            intent.getStringExtra("statusBarColor"),
                            null);
                }

            } else if (action.equals(FMAppConstants.WEBVIEW_CLOSE)) {
                if (checkMethod(intent)) return;
                finish();
            } else if (action.equals(FMAppConstants.DO_LANDSCAPE)) {
                if (checkMethod(intent)) return;
                // Orientation code 0 is sent for DO_LANDSCAPE and 1 for DO_UNLANDSCAPE.
                ToolSystemMain.getInstance().getControlApp().setScreenOrient(VideoPlayerActivity.this, 0);
            } else if (action.equals(FMAppConstants.DO_UNLANDSCAPE)) {

                if (checkMethod(intent)) return;
                ToolSystemMain.getInstance().getControlApp().setScreenOrient(VideoPlayerActivity.this, 1);
            } else if (action.equals(FMAppConstants.WZAPP_ROOTER_GOAPPHOME)) {
                if (checkMethod(intent)) return;
                String pageKey = intent.getStringExtra("pageKey");
                // Routes to the main screen with the given pageKey, then closes this room so it
                // does not stay underneath.
                WzFramworkApplication.getmRouter().jumpToMain(VideoPlayerActivity.this, pageKey, "", "", false);
                finish();

            } else if (action.equals(FMAppConstants.LIVE_START_PLAY)) {
                if (checkMethod(intent)) return;

                String liveData = intent.getStringExtra("liveData");
                // The page's liveData JSON becomes the live model, whose pageUrl is overwritten
                // with the current one so it matches the loaded room before the push request.
                LivePlayInfo livePlayInfo = JSONObject.parseObject(liveData, LivePlayInfo.class);
                int lsId = livePlayInfo.getLsId();
                livePlayInfo.setPageUrl(pageUrl);
                controlApp.reqLivePush(lsId, livePlayInfo);
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A network toast is shown only when a network is available: on Wi-Fi only while
                // the player is not paused, on other networks always.
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        //home 中断播放   wifi 状态不做 toast 显示
                        if ((!controlApp.isPause()))
                            ToolSystemMain.getInstance().getControlApp().showToast(VideoPlayerActivity.this, "\u5f53\u524d\u4e3awifi\u7f51\u7edc\u72b6\u6001\uff0c\u60a8\u53ef\u4ee5\u653e\u5fc3\u89c2\u770b\u76f4\u64ad");
                    } else {
                        ToolSystemMain.getInstance().getControlApp().showToast(VideoPlayerActivity.this, "\u5f53\u524d\u4e3a\u975ewifi\u7f51\u7edc\u72b6\u6001\uff0c\u8bf7\u60a8\u6ce8\u610f\u6d41\u91cf\u4f7f\u7528");
                    }
                }
            } else if (action.equals(FMAppConstants.LIVE_PAUSE_PLAY)) {
                if (checkMethod(intent)) return;
                // This pause gets the web view, unlike the plain pause in onPause.
                controlApp.pause(web_view);

            } else if (action.equals(FMAppConstants.LIVE_HIDE_CLOSEICON)) {
                if (checkMethod(intent)) return;
                // The page controls the close icon; hiding it leaves no close button on screen.
                iv_close.setVisibility(View.GONE);
            } else if (action.equals(FMAppConstants.LIVE_SHOW_CLOSEICON)) {
                if (checkMethod(intent)) return;
                iv_close.setVisibility(View.VISIBLE);
            } else if (action.equals(FMAppConstants.WEBVIEW_DOSHARETO_ACTION)) {
                if (checkMethod(intent)) return;
                // Share actions run only while the web view exists, passing it and, for live
                // share, the raw "data" extra.
                if (web_view != null) {
                    WzFramworkApplication.getmShare().doShareTo(VideoPlayerActivity.this, web_view);
                }
            } else if (action.equals(FMAppConstants.WEBVIEW_LIVE_SHARE)) {
                if (checkMethod(intent)) return;
                if (web_view != null) {
                    WzFramworkApplication.getmShare()
                            .liveShare(VideoPlayerActivity.this, intent.getStringExtra("data"), web_view);
                }
            } else if (action.equals(FMAppConstants.FLOATWINDOW_PERMISSION)) {
                if (checkMethod(intent)) return;
                // Asks for the floating window permission needed by the small live window.
                PermissionUtils.reqFloatingWindowPermission(VideoPlayerActivity.this);
            }
        }


    }

}

/*
 * Drives one camera live-stream pusher for a web page shown in a MyWebview. It asks for camera,
 * audio, phone and storage permissions, builds and configures an AlivcLivePusher, opens the camera
 * preview on a SurfaceView, fetches a push URL from the live service and pushes to it. All methods
 * share the pusher, the push URL, the room id and the previewing flag, and initLiveSDK must create
 * the pusher before startPreview uses it. SDK callbacks become named messages to the page, toasts,
 * and connection-lost dialogs whose buttons either end the live or restart the push. stop and
 * destroyEngine tear the pusher down so that a later initLiveSDK builds a new one.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStatsInfo;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.live.pusher.LogUtil;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.sdk.live.SdkLiveMain;
import com.quaromex.WzFramwork.mod.sdk.live.model.JLiveInfo;
import com.quaromex.WzFramwork.mod.sdk.live.push.SdkLivePushMain;
import com.quaromex.WzFramwork.mod.sdk.live.push.control.event.JsLivePushCallDealer;
import com.quaromex.WzFramwork.mod.sdk.live.push.listener.IPushPermissionListener;
import com.quaromex.WzFramwork.mod.sdk.live.push.listener.OnDialogListener;
import com.quaromex.WzFramwork.mod.sdk.live.push.view.PushConnectDialog;
import com.quaromex.WzFramwork.mod.tool.common.img.ToolImgMain;
import com.quaromex.WzFramwork.mod.tool.common.img.listener.CopyBitmapCallback;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.permission.request.RequestPermissions;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.RequestPermissionsResultSetApp;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class SdkLivePushControlApp extends ControlApp {

    /**
     * Holds the single instance; it is created lazily by getInstance and never cleared, so the
     * pusher state below lives for the whole process.
     */
    private static SdkLivePushControlApp mSdkLivePushControlApp = null;
    private SdkLivePushMain mMain;

    protected SdkLivePushControlApp(SdkLivePushMain _main) {
        super(_main);
        mMain = _main;
    }

    /**
     * Only the argument of the first call is kept; later calls return the same instance whatever
     * _main they pass. The class lock stops two threads from each creating an instance.
     */
    public static SdkLivePushControlApp getInstance(SdkLivePushMain _main) {
        synchronized (SdkLivePushControlApp.class) {
            if (mSdkLivePushControlApp == null) {
                mSdkLivePushControlApp = new SdkLivePushControlApp(_main);
            }
        }
        return mSdkLivePushControlApp;
    }

    @Override
    public void born() {
        super.born();
        // Brings up the JS call dealer with the same main object, so page calls can reach this
        // controller.
        JsLivePushCallDealer.getInstance(mMain).born();

    }

    /**
     * The permission set requested by both initPermission and openPreview.
     */
    String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Non-null from initLiveSDK until stop tears it down; every push and preview call goes through
     * it.
     */
    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Kept so usePixelCopy can grab a frame from the current preview surface.
     */
    private SurfaceView mSurfaceView;
    /**
     * Last push URL from startPush; reconnects, retries and the preview-started callback reuse it,
     * and stop resets it to empty so those paths do nothing.
     */
    private String mUrl;
    /**
     * Live room id sent with the heartbeat and the end request; reset to 0 on teardown.
     */
    private int mLsId;
    /**
     * Set only by the preview started and stopped callbacks, not by startPreview itself.
     */
    private boolean isPreviewing = false;
    ////////////////////////////////////////////////////////////////////////////////////////
    //功能方法//
    ////////////////////////////////////////////////////////////////////////////////////////

    public void initPermission(Activity activity, IPushPermissionListener listener) {
        // The result callback is registered before the request so the answer from the system
        // dialog arrives here. It reports true only when results came back and none was denied;
        // for example, grants of GRANTED and DENIED leave one denied entry and report nothing, and
        // an empty result also reports nothing.
        RequestPermissionsResultSetApp.getInstance().getRequestPermissionsResult(new IGetRequestPermissionsResult() {
            @Override
            public void callBack(Activity activity, String[] permissions, int[] grantResults) {
                List<String> noPermissions = new ArrayList<>();// 存储拒绝权限
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        noPermissions.add(permission);
                    }
                }
                if (noPermissions.size() == 0 && grantResults.length > 0) {//权限全部通过
                    if (listener != null) {
                        listener.onPermissionReq(true);
                    }
                }
            }
        });
        // When requestPermissions returns false, the listener hears false now and may hear true
        // later from the callback above; when it returns true, the listener hears true at once.
        if (!RequestPermissions.getInstance().requestPermissions(activity, permission, PermissionUtils.ResultCode1)) {
            if (listener != null) {
                listener.onPermissionReq(false);
            }
        } else {
            if (listener != null) {
                listener.onPermissionReq(true);
            }
        }
    }

    //初始化push sdk
    public void initLiveSDK(final Activity activity, MyWebview webview) {
        // Repeat calls keep the existing pusher, so the activity and webview captured by its
        // listeners stay those of the first call after each teardown.
        if (mAlivcLivePusher != null) {
            return;
        }
        mAlivcLivePusher = new AlivcLivePusher();
        //Step1: 设置配置信息
        AlivcLivePushConfig alivcLivePushConfig = new AlivcLivePushConfig();
        //设置推流的分辨率
        alivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);
        //设置帧率
        alivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);
        //开启码率控制
        alivcLivePushConfig.setEnableBitrateControl(true);
        //开启自动分辨率
        alivcLivePushConfig.setEnableAutoResolution(true);
        //使用后置摄像头
        alivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        activity.getRequestedOrientation();
        //预览方向固定为竖屏
        alivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
        alivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);
        alivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);
        alivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
        //码率设置
        alivcLivePushConfig.setTargetVideoBitrate(1800);
        alivcLivePushConfig.setMinVideoBitrate(300);
        alivcLivePushConfig.setInitialVideoBitrate(800);

        //推流暂停时显示的图片
        alivcLivePushConfig.setPausePushImage("https://imgcdn.example/file/0/1/206240/20220202/7b2db36d9f789b45355647a622e4e4a1.video_play_error.png");

        //预览显示模式：等比填充
        alivcLivePushConfig.setPreviewDisplayMode(
                AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // init is given the application context from WzFramworkApplication, not the activity.
        mAlivcLivePusher.init(WzFramworkApplication.getmContext(), alivcLivePushConfig);
        //设置音频降噪
        mAlivcLivePusher.setAudioDenoise(true);
        //Step2:设置推流事件的监听事件
        mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {   //设置直播推流错误的监听回调事件，通过此监听会收到系统错误和SDK错误
            @Override
            public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {  //系统发生错误的监听回调
                // The page gets live.push.error with errorCode 1021 for system errors (1022 for
                // SDK errors below). The dialog is posted through runOnUiThread because Android
                // views must be touched on the UI thread.
                if (error != null) {
                    JSONObject info = new JSONObject();
                    info.put("errorCode", 1021);
                    appToWebPush(webview, "live.push.error", info);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPushConnectLosedDialog(activity);
                        }
                    });
                }
            }

            @Override
            public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {  //SDK发生错误的监听回调
                if (error != null) {
                    JSONObject info = new JSONObject();
                    info.put("errorCode", 1022);
                    appToWebPush(webview, "live.push.error", info);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPushConnectLosedDialog(activity);
                        }
                    });
                }
            }
        });

        mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {//设置推流过程的监听回调事件
            @Override
            public void onPreviewStarted(AlivcLivePusher pusher) {  //摄像头预览事件回调
                // If startPush stored a URL before the camera was live, the push starts here;
                // startPush only pushes when isPreviewing is already true, so the two paths
                // together cover either call order.
                appToWebPush(webview, "live.push.ready", new JSONObject());
                if (!isPublishing() && !TextUtils.isEmpty(mUrl)) {
                    mAlivcLivePusher.startPush(mUrl);
                }
                // Set after the push attempt; from here on, startPush can push directly.
                isPreviewing = true;
            }

            @Override
            public void onPreviewStoped(AlivcLivePusher pusher) {   //摄像头停止采集事件回调
                isPreviewing = false;
            }

            @Override
            public void onPushStarted(AlivcLivePusher pusher) {   //首次推流开始事件回调
                appToWebPush(webview, "live.push.pushing", new JSONObject());
                // Starts the live heartbeat with the room id as text; onPushStoped resets it
                // again.
                SdkLiveMain.getInstance().getControlApp().reqLiveHeart(String.valueOf(mLsId));
                if (isPublishing()) {
                    showToast(activity, "推流成功");
                }
            }

            @Override
            public void onPushPauesed(AlivcLivePusher pusher) {  //推流暂停事件回调
                appToWebPush(webview, "live.push.paused", new JSONObject());
            }

            @Override
            public void onPushStoped(AlivcLivePusher pusher) {   //停止推流事件回调
                JSONObject info = new JSONObject();
                // The ended message carries the URL the pusher was actually pushing to, read back
                // from the SDK.
                info.put("pushUrl", mAlivcLivePusher.getPushUrl());
                SdkLiveMain.getInstance().getControlApp().resetLiveHeart();
                appToWebPush(webview, "live.push.ended", info);
            }

            @Override
            public void onPushStatistics(AlivcLivePusher pusher, AlivcLivePushStatsInfo alivcLivePushStatsInfo) {
            }

            @Override
            public void onPushRestarted(AlivcLivePusher pusher) {  //重新开始推流
            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            }

            @Override
            public void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft) {
            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher pusher, int currentBR, int targetBR) {  //调整码率回调
            }

            @Override
            public void onAdjustFps(AlivcLivePusher pusher, int currentFps, int targetFps) {
            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
            }

            @Override
            public void onPushResumed(AlivcLivePusher pusher) {   //推流恢复
            }
        });

        mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher pusher) {
                JSONObject info = new JSONObject();
                // Poor network is reported as errorCode 1023 but only shown as a toast; no retry
                // starts here.
                info.put("errorCode", 1023);
                appToWebPush(webview, "live.push.error", info);
                showToast(activity, "网络差");
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher pusher) {
                showToast(activity, "网络恢复");
            }

            @Override
            public void onReconnectStart(AlivcLivePusher pusher) {
                // A reconnect attempt closes any open connect dialog so the user is not asked to
                // choose while it runs.
                PushConnectDialog.getInstance().dismiss();
                showToast(activity, "开始重连");
            }

            @Override
            public void onConnectionLost(AlivcLivePusher pusher) {  //连接断开
                showPushNetLoseDialog(activity);
            }

            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
                return null;
            }

            @Override
            public void onSendMessage(AlivcLivePusher alivcLivePusher) {
            }

            @Override
            public void onPacketsLost(AlivcLivePusher alivcLivePusher) {
            }

            // Reports errorCode 1024, then retries asynchronously with the stored URL if the
            // device is online, or shows the offline dialog if not. onSendDataTimeout (1012) and
            // onConnectFail (1016) follow the same pattern.
            @Override
            public void onReconnectFail(AlivcLivePusher pusher) {  //重连失败
                JSONObject info = new JSONObject();
                info.put("errorCode", 1024);
                appToWebPush(webview, "live.push.error", info);
                if (ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
                    if (mAlivcLivePusher != null && !TextUtils.isEmpty(mUrl)) {
                        mAlivcLivePusher.reconnectPushAsync(mUrl);
                    }
                } else {
                    showPushNetLoseDialog(activity);
                }
            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher pusher) {  //重连成功
                showToast(activity, "重连成功");
                // Cancels the pending five-minute offline check, since the connection is back.
                if (dialogRunnable != null) {
                    WzFramworkApplication.getmThread().getHandler().removeCallbacks(dialogRunnable);
                    dialogRunnable = null;
                }
                PushConnectDialog.getInstance().dismiss();
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher pusher) {
                showToast(activity, "发送数据超时");

                JSONObject info = new JSONObject();
                info.put("errorCode", 1012);
                appToWebPush(webview, "live.push.error", info);
                if (ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
                    if (mAlivcLivePusher != null && !TextUtils.isEmpty(mUrl)) {
                        mAlivcLivePusher.reconnectPushAsync(mUrl);
                    }
                } else {
                    showPushNetLoseDialog(activity);
                }
            }

            @Override
            public void onConnectFail(AlivcLivePusher pusher) {
                showToast(activity, "连接失败");
                JSONObject info = new JSONObject();
                info.put("errorCode", 1016);
                appToWebPush(webview, "live.push.error", info);
                if (ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
                    if (mAlivcLivePusher != null && !TextUtils.isEmpty(mUrl)) {
                        mAlivcLivePusher.reconnectPushAsync(mUrl);
                    }
                } else {
                    showPushNetLoseDialog(activity);
                }
            }
        });
    }

    /**
     * A delayed offline check posted by showPushNetLoseDialog; non-null means one is queued, which
     * keeps it to one at a time. It is cleared when a reconnect succeeds, when a retry runs, or
     * when the user ends the live.
     */
    private Runnable dialogRunnable;

    /**
     * Runs on the framework handler thread, then hops to the UI thread. If the device is still
     * offline, it shows a type 1 dialog whose only action is to leave, since the cancel text is
     * empty.
     */
    private Runnable getDialogRunnable(final Activity activity) {
        return new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
                            showDialog(activity, 1, "当前网络异常，暂时无法重连", "确认离开", "");
                        }
                    }
                });
            }
        };
    }

    /**
     * Supplies the default button actions. Confirm broadcasts LIVE_STOP_PUSH, drops the pending
     * offline check and records the click with the button text, URL and message. Cancel retries
     * the push.
     */
    private void showDialog(final Activity activity, int type, final String text, final String determine,
                            final String cancle) {
        showDialog(activity, type, text, determine, cancle, new OnDialogListener() {
            @Override
            public void toDetarmine() {
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.LIVE_STOP_PUSH);
                WzFramworkApplication.getmContext().sendBroadcast(intent);
                if (dialogRunnable != null) {
                    WzFramworkApplication.getmThread().getHandler().removeCallbacks(dialogRunnable);
                    dialogRunnable = null;
                }
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(activity.getPackageName(), determine
                        , mUrl, text);
            }

            @Override
            public void toCancle() {
                if (ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
                    // The retry waits 1000 ms, then stops the push and starts it again with the
                    // stored URL and room id; startPush pushes right away only if the preview is
                    // still running.
                    WzFramworkApplication.getmThread().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopPush();
                            startPush(activity, mUrl, mLsId);
                            if (dialogRunnable != null) {
                                WzFramworkApplication.getmThread().getHandler().removeCallbacks(dialogRunnable);
                                dialogRunnable = null;
                            }
                        }
                    }, 1000);
                } else {
                    // Still offline, so the offline dialog is shown again instead of retrying.
                    showPushNetLoseDialog(activity);
                }
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(activity.getPackageName(), cancle
                        , mUrl, text);
            }
        });
    }

    /**
     * Wraps the caller's listener so the dialog is dismissed after either button, with or without
     * a listener.
     */
    public void showDialog(final Activity activity, int type, final String text, final String determine,
                           final String cancle, final OnDialogListener dialogListener) {
        PushConnectDialog.getInstance().showDialog(activity, type, text, determine, cancle, new OnDialogListener() {
            @Override
            public void toDetarmine() {
                if (dialogListener != null) {
                    dialogListener.toDetarmine();
                }
                PushConnectDialog.getInstance().dismiss();
            }

            @Override
            public void toCancle() {
                if (dialogListener != null) {
                    dialogListener.toCancle();
                }
                PushConnectDialog.getInstance().dismiss();
            }
        });
    }


    public void openPreview(final Activity activity, MyWebview webview, SurfaceView surfaceView, int lsId) {
        // While already pushing, only a restart is done; permissions, preview and the push URL
        // request are skipped.
        if (isPublishing()) {
            mAlivcLivePusher.restartPush();
            return;
        }

        RequestPermissionsResultSetApp.getInstance().getRequestPermissionsResult(new IGetRequestPermissionsResult() {
            @Override
            public void callBack(Activity activity, String[] permissions, int[] grantResults) {
                List<String> noPermissions = new ArrayList<>();// 存储拒绝权限
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        noPermissions.add(permission);
                    }
                }
                // When permissions are granted through the system dialog, only the preview starts
                // here; no push URL is requested on this path.
                if (noPermissions.size() == 0 && grantResults.length > 0) {//权限全部通过
                    startPreview(activity, webview, surfaceView);
                }
            }
        });
        if (!RequestPermissions.getInstance().requestPermissions(activity, permission, PermissionUtils.ResultCode1)) {
            return;
        }
        // Permissions were already held, so the preview opens and the push URL is requested at
        // once; the push itself starts once both the URL and the preview are ready.
        startPreview(activity, webview, surfaceView);
        reqLivePush(activity, lsId);
    }

    private void startPreview(final Activity activity, MyWebview webview, SurfaceView surfaceView) {
        // The surface is stored even when the preview is already running, so usePixelCopy uses the
        // latest one.
        mSurfaceView = surfaceView;
        if (isPreviewing) {
            return;
        }
        // Requires initLiveSDK to have created the pusher first.
        mAlivcLivePusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        mAlivcLivePusher.startPreview(surfaceView);
        mAlivcLivePusher.setAutoFocus(true);
    }

    //停止预览
    public void stopPreview() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.stopPreview();
        }
    }

    public boolean isPublishing() {
        if (mAlivcLivePusher != null) {
            // False whenever no pusher exists, for example after stop.
            return mAlivcLivePusher.isPushing();
        }
        return false;
    }

    //开始推流
    public void startPush(final Activity activity, final String url, int lsId) {
        // An empty URL is rejected before any state changes. Otherwise the URL and room id are
        // stored first, so the preview callback and reconnects can use them.
        if (TextUtils.isEmpty(url)) {
            showToast(activity, "推流地址不存在...");
            return;
        }
        this.mUrl = url;
        mLsId = lsId;

        // Already pushing means restart. Not yet previewing means nothing more happens now, and
        // onPreviewStarted pushes with the stored URL later.
        if (isPublishing()) {
            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.restartPush();
            }
        } else {
            if (isPreviewing && mAlivcLivePusher != null && !TextUtils.isEmpty(url)) {
                final AlivcLivePusher pusher = mAlivcLivePusher;
                // The pusher is copied to a local so the task keeps using it even if the field is
                // set to null meanwhile. The call runs on the executor, off the caller's thread,
                // and an IllegalStateException is shown as a toast and recorded rather than
                // thrown.
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pusher.startPush(url);
                        } catch (IllegalStateException e) {
                            showToast(activity, e.getMessage());
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "startPushCollect");
                        }
                    }
                });
            }
        }
    }

    /**
     * Pool with five core threads; startPush is its only user here.
     */
    ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(5);

    //停止推流
    public void stopPush() {
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.stopPush();
        }
    }

    public void pausePush(MyWebview webview) {
        // The paused message is sent only while pushing; with no pusher, or when not pushing,
        // nothing happens.
        if (mAlivcLivePusher != null && mAlivcLivePusher.isPushing()) {
            appToWebPush(webview, "live.push.paused", new JSONObject());
            mAlivcLivePusher.pause();
        }
    }

    /**
     * 恢复推流
     */
    public void resumePush() {
        // Resume is sent only while the pusher reports it is pushing.
        if (isPublishing() && mAlivcLivePusher != null) {
            mAlivcLivePusher.resume();
        }
    }

    //停止预览和推流
    public void stop(MyWebview webview) {
        // The page is told the push paused whenever a webview is given, even if no teardown
        // follows.
        if (webview != null) {
            appToWebPush(webview, "live.push.paused", new JSONObject());
        }
        // Teardown happens while pushing, and always when the screen is destroyed (no webview); a
        // paused preview keeps its pusher. After a teardown the next initLiveSDK builds a new one.
        if (mAlivcLivePusher != null && (webview == null || isPublishing())) {
            if (isPublishing()) {
                stopPush();
            }
            if (isPreviewing) {
                stopPreview();
            }

            if (mAlivcLivePusher != null) {
                mAlivcLivePusher.destroy();
            }

            // Resetting these fields makes the reconnect and retry paths skip (empty URL) and lets
            // the next initLiveSDK build a fresh pusher.
            mAlivcLivePusher = null;
            mLsId = 0;
            isPreviewing = false;
            mUrl = "";
            mSurfaceView = null;
        }
    }

    public void destroyEngine() {
        // Passing null forces the full teardown; the heartbeat is reset even when nothing was
        // pushing.
        stop(null);
        SdkLiveMain.getInstance().getControlApp().resetLiveHeart();
    }

    public void switchCamera() {

        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.switchCamera();
        }
    }

    public void usePixelCopy(CopyBitmapCallback callback) {
        // The PixelCopy capture path is only used from API level 24 (N) on; older systems, or a
        // missing preview surface, get a toast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mSurfaceView != null) {
                ToolImgMain.getInstance().mServ.usePixelCopy(mSurfaceView, callback);
            } else {
                showToast("未检测到直播页面");
            }
        } else {
            showToast("当前手机系统版本过低，暂时无法截图");
        }
    }

    public void reqLivePush(final Activity activity, int lsId) {
        // Asks the live service to connect room lsId with a fixed second argument of 1. On success
        // with a non-empty RTMP push URL, it hands off to startPush; every failure path shows the
        // same toast.
        SdkLiveMain.getInstance().getControlApp().reqLiveConnect(lsId, 1, new IResCallback<JLiveInfo>() {
            @Override
            public void onFailure(IOException e) {
                showToast(activity, "创建直播间失败，请退出重试");
            }

            @Override
            public void onFinish(CommonRes<JLiveInfo> res) {
                if (res.isOk()) {
                    // Assumes the response object and its data are present whenever isOk is true.
                    String pushUrl = res.getResObj().getData().getPushRtmp();
                    if (!TextUtils.isEmpty(pushUrl)) {
                        startPush(activity, pushUrl, lsId);
                    } else {
                        showToast(activity, "创建直播间失败，请退出重试");
                    }
                } else {
                    showToast(activity, "创建直播间失败，请退出重试");
                }
            }
        });
    }

    public void reqLiveOprate() {
        // Sends "end" for the stored room id and ignores the result; after a teardown the id is 0.
        SdkLiveMain.getInstance().getControlApp().reqLiveOprate(mLsId, "end", new IResCallback<JBase>() {
            @Override
            public void onFailure(IOException e) {
            }

            @Override
            public void onFinish(CommonRes<JBase> res) {
            }
        });
    }

    private void showToast(Activity activity, final String text) {
        // Toasts are posted through the activity's UI thread so callbacks from SDK threads can use
        // them.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }

    private void showToast(String text) {
        // Shown with the application context rather than the activity.
        ToolSystemMain.getInstance().getControlApp().showToast(WzFramworkApplication.getmContext(), text);
    }

    private void showPushConnectLosedDialog(Activity activity) {
        // Online means a restart-or-end dialog; offline falls through to the offline dialog and
        // its delayed check.
        if (ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
            showDialog(activity, 2, "直播间连接失败,请重启直播间", "结束直播", "重试直播");
        } else {
            showPushNetLoseDialog(activity);
        }
    }

    private void showPushNetLoseDialog(Activity activity) {
        // Does nothing while online. Offline, it shows the dialog and queues at most one follow-up
        // check after 1000*60*5 = 300000 ms (five minutes).
        if (!ToolSystemMain.getInstance().getControlApp().isNetworkAvalible()) {
            showDialog(activity, 2, "当前网络异常，直播间连接失败", "结束直播", "重试直播");
            if (dialogRunnable == null) {
                dialogRunnable = getDialogRunnable(activity);
                WzFramworkApplication.getmThread().getHandler().postDelayed(dialogRunnable, 1000 * 60 * 5);
            }
        }
    }

    private void appToWebPush(MyWebview _web, String _type, JSONObject _info) {
        // The event type is passed as both the second and third arguments.
        BusEventMain.getInstance().getpControlApp().appToWebpush(_web, _type, _type, _info);
    }


    public String getLiveFilePath(Context context, String targetDir) {
        String dir = "";
        //判断SD卡是否可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(targetDir).getAbsolutePath();
        } else {
            dir = context.getFilesDir() + File.separator + targetDir;
        }
        File file = new File(dir);
        // Missing directories are created so the returned path can be written to.
        if (!file.exists()) {
            file.mkdirs();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The name is live_pusher_, the day as yyyy-MM-dd, an underscore, the current epoch
        // milliseconds and .log, so calls on the same day get different files.
        String name = "live_pusher_" + sdf.format(new Date()) + "_" + String.valueOf(System.currentTimeMillis()) + ".log";
        String logFilePath = dir + File.separator + name;
        LogUtil.d("log filePath====>" + logFilePath);
        return logFilePath;
    }
}

/*
 * Wraps a single AlivcLivePusher for camera live streaming, covering permission requests, one-time
 * SDK setup, preview, push control and teardown. initLiveSDK builds a fixed configuration and
 * bridges the SDK's error, info and network listeners to the three IWZ callback interfaces,
 * forwarding each event without the pusher argument. isPreviewing is shared state set by the SDK
 * preview callbacks and by stopPreview and destroyPush, and startPreview and startPush read it.
 * initLiveSDK must come before openPreview. startPush runs the SDK start on mExecutorService, and
 * destroyPush releases the pusher and shuts the executor, after which initLiveSDK rebuilds both.
 */
package com.quaromex.WzFramwork.partern.ali.livepush;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceView;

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
import com.quaromex.WzFramwork.WzBaseActivity;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.sdk.live.push.listener.IPushPermissionListener;
import com.quaromex.WzFramwork.mod.tool.permission.PermissionUtils;
import com.quaromex.WzFramwork.mod.tool.permission.request.RequestPermissions;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.IGetRequestPermissionsResult;
import com.quaromex.WzFramwork.mod.tool.permission.requestresult.RequestPermissionsResultSetApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class LivePush {

    /**
     * True from the SDK's onPreviewStarted until onPreviewStoped, stopPreview or destroyPush; it
     * keeps startPreview from starting twice and keeps startPush from beginning a push with no
     * preview.
     */
    private boolean isPreviewing = false;
    /**
     * Requested by both initPermission and openPreview, each time with request code
     * PermissionUtils.ResultCode1.
     */
    String[] permission = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Runs the SDK startPush off the caller's thread with five core threads; destroyPush shuts it
     * down and initLiveSDK replaces it once it is shut down.
     */
    ScheduledExecutorService mExecutorService = new ScheduledThreadPoolExecutor(5);
    /**
     * Registers a result callback before requesting the permissions, so success can be reported
     * from the direct return below or later from the callback. The callback only ever reports
     * true, never false. The listener may be null.
     */
    public void initPermission(final WzBaseActivity activity, final IPushPermissionListener listener){
        RequestPermissionsResultSetApp.getInstance().getRequestPermissionsResult(new IGetRequestPermissionsResult() {
            @Override
            public void callBack(Activity aty, String[] permissions, int[] grantResults) {
                //判断权限请求是否全部同意，只要有一个拒绝就返回
                List<String> failPermissionlist = new ArrayList<>();
                // Walks the results pairwise by index; a state of -1, Android's
                // PackageManager.PERMISSION_DENIED, puts the permission in the failure list, and
                // any other state counts as granted.
                for (int i = 0; i < permissions.length; i++) {
                    int state = grantResults[i];
                    String p = permissions[i];

                    switch (state){
                        case -1:
                            failPermissionlist.add(p);
                            break;
                    }
                }

                // Success needs an empty failure list and a non-empty result array, so an empty
                // result reports nothing. Example: grants {0, -1, 0} leave one entry in the list
                // and the listener is not called; grants {0, 0, 0, 0, 0} call it with true.
                if(failPermissionlist.size() == 0 && grantResults.length > 0){
                    if (listener != null) {
                        listener.onPermissionReq(true);
                    }
                }
            }
        });
        // Handles the direct return without waiting for the callback: false reports false and
        // returns, true reports true right away.
        if(!RequestPermissions.getInstance().requestPermissions(activity,permission,PermissionUtils.ResultCode1)){
            if (listener != null) {
                listener.onPermissionReq(false);
            }
            return;
        }
        if (listener != null) {
            listener.onPermissionReq(true);
        }
    }

    /**
     * The only SDK pusher; null before initLiveSDK and after destroyPush. Every method that
     * touches it checks for null except startPreview.
     */
    private AlivcLivePusher mAlivcLivePusher;
    /**
     * Sets up the pusher once: while a pusher exists, a repeat call returns at once and the first
     * call's listeners stay in place. Any of the three listeners may be null, and events for a
     * null listener are dropped. Must run before openPreview.
     */
    public void initLiveSDK(final IWZLivePushError iwzLivePushError, final IWZLivePushInfoListener iwzLivePushInfoListener,final IWZLivePushNetworkListener iwzLivePushNetworkListener) {
        if (mAlivcLivePusher != null) {
            return;
        }
        // An earlier destroyPush shut the executor down; without a new one, startPush's execute
        // would throw RejectedExecutionException.
        if (mExecutorService.isShutdown()) {
            mExecutorService = new ScheduledThreadPoolExecutor(5);
        }
        mAlivcLivePusher = new AlivcLivePusher();
        AlivcLivePushConfig mAlivcLivePushConfig = new AlivcLivePushConfig();
        mAlivcLivePushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_720P);//分辨率
        mAlivcLivePushConfig.setFps(AlivcFpsEnum.FPS_20);//帧率
        mAlivcLivePushConfig.setEnableBitrateControl(true);//码率控制
        mAlivcLivePushConfig.setEnableAutoResolution(true);//自适应分辨率
        mAlivcLivePushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);//后置摄像头
        mAlivcLivePushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);//竖屏
        mAlivcLivePushConfig.setAudioProfile(AlivcAudioAACProfileEnum.AAC_LC);//aac编码格式
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_RESOLUTION_FIRST);//分辨率优先
        mAlivcLivePushConfig.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);//自定义清晰度
        // Custom bitrates in the SDK's units: the stream begins at 800, and bitrate control may
        // move it between the floor of 300 and the target of 1800.
        mAlivcLivePushConfig.setTargetVideoBitrate(1800);
        mAlivcLivePushConfig.setMinVideoBitrate(300);
        mAlivcLivePushConfig.setInitialVideoBitrate(800);

        // Image for the SDK to use while the push is paused, given as a remote URL.
        mAlivcLivePushConfig.setPausePushImage("https://imgcdn.livepush.example/file/0/1/206240/20220202/7b2db36d9f789b45355647a622e4e4a1.video_play_error.png");
        mAlivcLivePushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        // Initialises with the application context rather than an activity; the listeners below
        // are attached only after init.
        mAlivcLivePusher.init(WzFramworkApplication.getmContext(), mAlivcLivePushConfig);

        //设置降噪
        mAlivcLivePusher.setAudioDenoise(true);

        // Errors are forwarded only when both the SDK error object and the caller's listener are
        // non-null; the error reaches the listener typed as Object.
        mAlivcLivePusher.setLivePushErrorListener(new AlivcLivePushErrorListener() {
            @Override
            public void onSystemError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
                if (alivcLivePushError != null) {
                    if (iwzLivePushError != null) {
                        iwzLivePushError.onSystemError(alivcLivePushError);
                    }
                }
            }

            @Override
            public void onSDKError(AlivcLivePusher alivcLivePusher, AlivcLivePushError alivcLivePushError) {
                if (alivcLivePushError != null) {
                    if (iwzLivePushError != null) {
                        iwzLivePushError.onSDKError(alivcLivePushError);
                    }
                }
            }
        });
        // Besides forwarding each event, the two preview callbacks keep isPreviewing in step with
        // the SDK.
        mAlivcLivePusher.setLivePushInfoListener(new AlivcLivePushInfoListener() {
            @Override
            public void onPreviewStarted(AlivcLivePusher alivcLivePusher) {
                // Set before notifying, so a startPush made from the listener's onPreviewStarted
                // already sees the preview as running.
                isPreviewing = true;
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPreviewStarted();
                }
            }

            @Override
            public void onPreviewStoped(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPreviewStoped();
                }
                // Cleared after notifying, so the flag still reads true during onPreviewStoped.
                isPreviewing = false;
            }

            @Override
            public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onFirstAVFramePushed();
                }
            }

            @Override
            public void onPushStarted(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPushStarted();
                }
            }

            @Override
            public void onPushPauesed(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPushPauesed();
                }
            }

            @Override
            public void onPushResumed(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPushResumed();
                }
            }

            @Override
            public void onPushStoped(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPushStoped();
                }
            }

            @Override
            public void onPushRestarted(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPushRestarted();
                }
            }

            @Override
            public void onFirstFramePreviewed(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onFirstFramePreviewed();
                }
            }

            @Override
            public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onDropFrame(i,i1);
                }
            }

            @Override
            public void onAdjustBitRate(AlivcLivePusher alivcLivePusher, int i, int i1) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onAdjustBitRate(i,i1);
                }
            }

            @Override
            public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onAdjustFps(i,i1);
                }
            }

            @Override
            public void onPushStatistics(AlivcLivePusher alivcLivePusher, AlivcLivePushStatsInfo alivcLivePushStatsInfo) {
                if(iwzLivePushInfoListener != null){
                    iwzLivePushInfoListener.onPushStatistics(alivcLivePushStatsInfo);
                }
            }
        });
        // Network events are forwarded with the pusher argument dropped, and ignored when no
        // network listener was given.
        mAlivcLivePusher.setLivePushNetworkListener(new AlivcLivePushNetworkListener() {
            @Override
            public void onNetworkPoor(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onNetworkPoor();
                }
            }

            @Override
            public void onNetworkRecovery(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onNetworkRecovery();
                }
            }

            @Override
            public void onReconnectStart(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onReconnectStart();
                }
            }

            @Override
            public void onConnectionLost(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onConnectionLost();
                }
            }

            @Override
            public void onReconnectFail(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onReconnectFail();
                }
            }

            @Override
            public void onReconnectSucceed(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onReconnectSucceed();
                }
            }

            @Override
            public void onSendDataTimeout(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onSendDataTimeout();
                }
            }

            @Override
            public void onConnectFail(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onConnectFail();
                }
            }

            // The listener's string is returned to the SDK as the new push URL after
            // authentication expires; without a listener, null is returned.
            @Override
            public String onPushURLAuthenticationOverdue(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    return iwzLivePushNetworkListener.onPushURLAuthenticationOverdue();
                }
                return null;
            }

            @Override
            public void onSendMessage(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onSendMessage();
                }
            }

            @Override
            public void onPacketsLost(AlivcLivePusher alivcLivePusher) {
                if(iwzLivePushNetworkListener != null){
                    iwzLivePushNetworkListener.onPacketsLost();
                }
            }
        });


    }

    /**
     * Same permission flow as initPermission, but success starts the preview instead of notifying
     * anyone. A true return from requestPermissions starts it at once; a false return leaves it to
     * the registered callback, which starts it only when every result is granted. Needs
     * initLiveSDK to have run first.
     */
    public void openPreview(final WzBaseActivity activity, final SurfaceView previewSurface){
        RequestPermissionsResultSetApp.getInstance().getRequestPermissionsResult(new IGetRequestPermissionsResult() {
            @Override
            public void callBack(Activity aty, String[] permissions, int[] grantResults) {
                //判断权限请求是否全部同意，只要有一个拒绝就返回
                List<String> failPermissionlist = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    int state = grantResults[i];
                    String p = permissions[i];

                    switch (state){
                        case -1:
                            failPermissionlist.add(p);
                            break;
                    }
                }

                // Same rule as initPermission: no -1 entry and a non-empty result. Otherwise the
                // preview is not started and nothing is reported.
                if(failPermissionlist.size() == 0 && grantResults.length > 0){
                    startPreview(previewSurface);
                }
            }
        });
        if(!RequestPermissions.getInstance().requestPermissions(activity,permission,PermissionUtils.ResultCode1)){
            return;
        }
        startPreview(previewSurface);
    }

    /**
     * Does nothing while isPreviewing is true. There is no null check on the pusher, so calling it
     * before initLiveSDK or after destroyPush throws NullPointerException.
     */
    private void startPreview(SurfaceView surface){
        if(isPreviewing){
            return;
        }
        // Re-applies the aspect-fill mode already set in the config before each start.
        mAlivcLivePusher.setPreviewMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        mAlivcLivePusher.startPreview(surface);
        mAlivcLivePusher.setAutoFocus(true);
    }
    /**
     * Clears isPreviewing at once rather than waiting for onPreviewStoped, so a following
     * openPreview is not skipped; without a pusher nothing changes.
     */
    public void stopPreview(){
        if(mAlivcLivePusher != null){
            mAlivcLivePusher.stopPreview();
            isPreviewing = false;
        }
    }
    /**
     * False when there is no pusher; otherwise whatever the SDK's isPushing reports.
     */
    public boolean isPublishing(){
        return mAlivcLivePusher != null ? mAlivcLivePusher.isPushing() : false;
    }
    /**
     * Three cases: if already pushing, it restarts the current push and ignores url; if not
     * previewing, it returns without notice; otherwise a non-empty url is pushed on
     * mExecutorService. Example: with the preview running, no push and a url set, the start runs
     * on a pool thread, and its outcome arrives later through onPushStarted or the error and
     * network callbacks.
     */
    public void startPush(WzBaseActivity activity, final String url){
        if(isPublishing()){
            if(mAlivcLivePusher != null){
                mAlivcLivePusher.restartPush();
            }
            return;
        }
        if(!isPreviewing){
            return;
        }
        // A null or empty url does nothing, with no callback.
        if(mAlivcLivePusher != null && !TextUtils.isEmpty(url)){
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Copies the field to a local, so a destroyPush that nulls it before this task
                    // runs makes the task skip the push instead of failing.
                    AlivcLivePusher pusher = mAlivcLivePusher;
                    if (pusher != null) {
                        pusher.startPush(url);
                    }
                }
            });
        }
    }
    /**
     * Pauses only when a pusher exists and the SDK reports it pushing; otherwise nothing happens.
     */
    public void pausePush(){
        if(mAlivcLivePusher != null){
            if(mAlivcLivePusher.isPushing()){
                mAlivcLivePusher.pause();
            }
        }
    }
    /**
     * Resumes only when isPublishing is true, that is, when a pusher exists and the SDK reports it
     * pushing.
     */
    public void resumePush(){
        if(isPublishing()){
            if(mAlivcLivePusher != null){
                mAlivcLivePusher.resume();
            }
        }
    }
    /**
     * Stops the push but keeps the pusher and leaves isPreviewing unchanged, so startPush may run
     * again without a new initLiveSDK.
     */
    public void stopPush(){
        if(mAlivcLivePusher != null){
            mAlivcLivePusher.stopPush();
        }
    }
    /**
     * Tears everything down: destroys and nulls the pusher, resets isPreviewing and shuts the
     * executor with shutdownNow, which drops queued start tasks and interrupts running ones. Only
     * initLiveSDK makes the object usable again.
     */
    public void destroyPush(){
        isPublishing();
        if(mAlivcLivePusher!= null){
            mAlivcLivePusher.destroy();
        }
        mAlivcLivePusher = null;
        isPreviewing = false;
        mExecutorService.shutdownNow();
    }
    /**
     * Switches the camera, which the config starts on the back one; without a pusher nothing
     * happens.
     */
    public void switchCamera(){
        if(mAlivcLivePusher != null){
            mAlivcLivePusher.switchCamera();
        }
    }
}

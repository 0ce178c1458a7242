// Stand-in for the Aliyun live push SDK (a camera and streaming device; not served by any registry
// here): only the members this app calls, written from the callers. It opens no camera, pushes
// nothing and never calls a listener back.
package com.alivc.live.pusher;

import android.content.Context;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private String mPushUrl;

    public void init(Context context, AlivcLivePushConfig config) {
    }

    public void setAudioDenoise(boolean denoise) {
    }

    public void setAutoFocus(boolean autoFocus) {
    }

    public void setPreviewMode(AlivcPreviewDisplayMode mode) {
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
    }

    public void setLivePushNetworkListener(AlivcLivePushNetworkListener listener) {
    }

    public void startPreview(SurfaceView surfaceView) {
    }

    public void stopPreview() {
    }

    /**
     * Remembers the url only; nothing is pushed.
     */
    public void startPush(String url) {
        mPushUrl = url;
    }

    public void restartPush() {
    }

    public void reconnectPushAsync(String url) {
        mPushUrl = url;
    }

    public void stopPush() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public void switchCamera() {
    }

    public boolean isPushing() {
        return false;
    }

    public String getPushUrl() {
        return mPushUrl;
    }
}

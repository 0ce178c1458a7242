// Stand-in for the Aliyun RTS low-latency live player SDK (a renderer; not served by any registry
// here): only the members this app calls, written from the callers. It renders and plays nothing and
// never calls the observer back.
package com.aliyun.liveplayer;

import android.graphics.Bitmap;

import com.aliyun.liveplayer.define.ErrorInfo;
import com.aliyun.liveplayer.define.FrameInfo;
import com.aliyun.liveplayer.define.InfoBean;

public abstract class AliLivePlayerObserver {

    public void onError(AliLivePlayer player, ErrorInfo errorInfo) {
    }

    public void onRenderingStart(AliLivePlayer player) {
    }

    public void onInfo(AliLivePlayer player, InfoBean infoBean) {
    }

    public void onVideoSizeChanged(AliLivePlayer player, int width, int height) {
    }

    public void onSnapShot(AliLivePlayer player, Bitmap bitmap, int width, int height) {
    }

    public boolean onRenderFrame(AliLivePlayer player, FrameInfo frameInfo) {
        return false;
    }

    public void onSeiData(AliLivePlayer player, int timeMs, byte[] data) {
    }
}

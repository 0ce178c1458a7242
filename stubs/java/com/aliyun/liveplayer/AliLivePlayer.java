// Stand-in for the Aliyun RTS low-latency live player SDK (a renderer; not served by any registry
// here): only the members this app calls, written from the callers. It renders and plays nothing and
// never calls the observer back.
package com.aliyun.liveplayer;

import android.view.SurfaceView;

import com.aliyun.liveplayer.define.AliLivePlayerConfig;

public class AliLivePlayer {

    AliLivePlayer() {
    }

    public void setConfig(AliLivePlayerConfig config) {
    }

    public void setObserver(AliLivePlayerObserver observer) {
    }

    public void setRenderView(SurfaceView view) {
    }

    public void start(String url) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }
}

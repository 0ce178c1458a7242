// Stand-in for the Aliyun video player SDK (a renderer; not served by any registry here): only the
// members this app calls, written from the callers. It renders and plays nothing and never calls a
// listener back.
package com.aliyun.player;

import android.view.SurfaceHolder;

import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    private PlayerConfig mConfig = new PlayerConfig();
    private boolean mAutoPlay;

    AliPlayer() {
    }

    /**
     * The source is ignored here, unlike the real player, which plays it after prepare.
     */
    public void setDataSource(UrlSource source) {
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public void prepare() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void reload() {
    }

    public void release() {
    }

    public void redraw() {
    }

    public void seekTo(long position) {
    }

    public void selectTrack(int index) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Always 0 in this stub, whereas the real player reports the prepared video's width; the same
     * holds for getVideoHeight.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnSnapShotListener(OnSnapShotListener listener) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener listener) {
    }

    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
    }
}

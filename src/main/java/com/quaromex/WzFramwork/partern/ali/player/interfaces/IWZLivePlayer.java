/*
 * Contract for a live-stream player wrapper. The caller hands it a display surface and a URL,
 * drives playback with start, pause, resume, stop, reset and release, and registers one listener
 * per event: prepared, state change, error, completion, snapshot and first rendered frame. Its
 * error callback takes the live-player SDK's ErrorInfo rather than the one IWZPlayer uses, so the
 * two contracts' error listeners can't be swapped.
 */
package com.quaromex.WzFramwork.partern.ali.player.interfaces;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.aliyun.liveplayer.define.ErrorInfo;

public interface IWZLivePlayer {
    /**
     * 准备播放器成功后的回调函数
     */
    public interface OnPreparedListener {
        public void onPrepared();
    }

    /**
     * 播放完成的回调函数
     */
    public interface OnCompletionListener {
        public void onCompletion();
    }

    /**
     * 播放器状态发生变化的回调函数
     */
    public interface OnStateChangedListener {
        /**
         * The int state values are not defined here and come from whatever implements this
         * contract.
         */
        public void onStateChanged(int newState);
    }

    /**
     * 播放器发生错误的回调函数
     */
    public interface OnErrorListener {
        public void onError(ErrorInfo errorInfo);
    }

    /**
     * 主动截图的回调
     */
    public interface OnSnapShotListener {
        /**
         * Gives the captured frame together with its width and height.
         */
        public void onSnapShot(Bitmap bm, int width, int height);
    }

    /**
     * 设置视频图像首次上屏后的监听
     */
    public interface OnRenderingStartListener {
        public void onRenderingStart();
    }

    /**
     * The SurfaceHolder video is drawn into, usually handed over once the surface exists.
     */
    void setDisplay(SurfaceHolder holder);

    void setUrl(String url);

    void start();

    void pause();

    /**
     * Unlike IWZPlayer, this contract has a resume method separate from start.
     */
    void resume();

    void stop();

    void redraw();

    void release();

    void reset();

    /**
     * 重新加载
     */
    void reload();

    /**
     * @param index 第index条live track
     */
    void selectTrack(int index);

    /**
     * Event of prepared 准备成功
     *
     * @param onPreparedListener
     */
    void setOnPreparedListener(OnPreparedListener onPreparedListener);

    /**
     * 播放状态变更事件
     *
     * @param onStateChangedListener
     */
    void setOnStateChangedListener(OnStateChangedListener onStateChangedListener);

    /**
     * Event of error 出现错误
     *
     * @param onErrorListener
     */
    void setOnErrorListener(OnErrorListener onErrorListener);

    /**
     * Event of completion
     * 完成播放
     *
     * @param onCompletionListener
     */
    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    /**
     * 截图回调
     *
     * @param onSnapShotListener
     */
    void setOnSnapShotListener(OnSnapShotListener onSnapShotListener);

    /**
     * 首帧回调
     *
     * @param listener
     */
    void setOnRenderingStartListener(OnRenderingStartListener listener);

    /**
     * seek功能
     */
    void seekTo(long position);
}

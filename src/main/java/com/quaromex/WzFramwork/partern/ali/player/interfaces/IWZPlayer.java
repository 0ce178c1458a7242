/*
 * Contract for a general player wrapper that FloatedWindow drives through WZPlayer. It has the
 * same listener set as IWZLivePlayer, but the errors use com.aliyun.player.bean.ErrorInfo and
 * there is no resume. FloatedWindow calls setDisplay and redraw from its surface callbacks, and
 * calls stop, reset and release in that order when it closes.
 */
package com.quaromex.WzFramwork.partern.ali.player.interfaces;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;

public interface IWZPlayer {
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
        public void onStateChanged(int newState);
    }

    /**
     * 播放器发生错误的回调函数
     */
    public interface OnErrorListener {
        /**
         * FloatedWindow's handler shows a toast and closes the window when this fires.
         */
        public void onError(ErrorInfo errorInfo);
    }

    /**
     * 主动截图的回调
     */
    public interface OnSnapShotListener {
        public void onSnapShot(Bitmap bm, int width, int height);
    }

    /**
     * 设置视频图像首次上屏后的监听
     */
    public interface OnRenderingStartListener {
        public void onRenderingStart();
    }

    /**
     * FloatedWindow passes the holder here from surfaceCreated.
     */
    void setDisplay(SurfaceHolder holder);

    void setUrl(String url);

    void start();

    void pause();

    void stop();

    /**
     * FloatedWindow calls this from surfaceChanged so the picture follows a new surface size.
     */
    void redraw();

    /**
     * The last step of teardown, after stop and reset.
     */
    void release();

    /**
     * 重新加载
     */
    void reload();

    void reset();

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

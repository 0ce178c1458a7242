/*
 * Receives preview and push lifecycle events that LivePush relays one to one from the
 * AlivcLivePusher info listener, with the pusher argument dropped. The int pairs carry before and
 * after values for dropped frames, bitrate and frame rate, and push statistics arrive as an
 * untyped Object.
 */
package com.quaromex.WzFramwork.partern.ali.livepush;

public interface IWZLivePushInfoListener {

    /**
     * 预览开始事件
     */
    void onPreviewStarted();
    /**
     * 预览停止事件
     */
    void onPreviewStoped();
    /**
     * 预览首帧回调事件
     */
    void onFirstFramePreviewed();
    /**
     * 推流首包回调事件
     */
    void onFirstAVFramePushed();
    /**
     * 推流开始事件
     */
    void onPushStarted();
    /**
     * 推流暂停事件
     */
    void onPushPauesed();
    /**
     * 推流恢复事件
     */
    void onPushResumed();
    /**
     * 推流停止事件
     */
    void onPushStoped();
    /**
     * 推流重启事件
     */
    void onPushRestarted();
    /**
     * 丢帧事件
     */
    void onDropFrame(int beforeCount,int afterCount);
    /**
     * 码率调整事件
     */
    void onAdjustBitRate(int beforeBr, int afterBr);
    /**
     * 推流统计
     */
    void onPushStatistics(Object statsInfo);
    /**
     * 帧率调整事件
     */
    void onAdjustFps(int beforeFps, int afterFps);
}

/*
 * Follows one recording part from prepare through start, ending with either the limit report or an
 * error.
 */
package com.quaromex.WzFramwork.mod.biz.audio.model;

/**
 * 开始或继续录音的过程回调；recordOver 在达到最长时长时给出总时长（秒）。
 */
public interface IStartRecordCallBack {

    void onPrepare();

    void onStart();

    void recordOver(int duration);

    void onError(Object context, String error);
}

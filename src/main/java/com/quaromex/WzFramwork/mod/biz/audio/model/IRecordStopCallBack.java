/*
 * Receives the outcome of pausing or ending a recording; paths lists the kept parts in recording
 * order.
 */
package com.quaromex.WzFramwork.mod.biz.audio.model;

import java.util.List;

/**
 * 暂停或结束录音的结果：最后一段的路径、所有分段路径、总时长（秒）。
 */
public interface IRecordStopCallBack {

    void onSuccess(String audioPath, List paths, int duration);

    void onError(Object context, String error);
}

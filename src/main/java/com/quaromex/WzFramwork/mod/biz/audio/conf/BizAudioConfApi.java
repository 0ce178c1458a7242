/*
 * Keeps the audio module's recording format as one shared setting that starts as "amr". The
 * control layer writes it when a caller passes a type, and reads it when starting a part or naming
 * a decoded playback file.
 */
package com.quaromex.WzFramwork.mod.biz.audio.conf;

import com.quaromex.WzFramwork.base.api.ConfApi;
import com.quaromex.WzFramwork.mod.biz.audio.BizAudioMain;

/**
 * 录音配置：录音格式 "amr"（MediaRecorder）或 "wzspx"（AudioRecord + Speex）。
 */
public class BizAudioConfApi extends ConfApi {
    private static BizAudioConfApi mBizAudioConfApi;
    private final BizAudioMain mMain;
    /**
     * Marked volatile so that a value set on one thread is seen by readers on other threads
     * without locking.
     */
    private volatile String recordType = "amr";

    protected BizAudioConfApi(BizAudioMain main) {
        super(main);
        mMain = main;
    }

    public static BizAudioConfApi getInstance(BizAudioMain main) {
        synchronized (BizAudioConfApi.class) {
            if (mBizAudioConfApi == null) {
                mBizAudioConfApi = new BizAudioConfApi(main);
            }
        }
        return mBizAudioConfApi;
    }

    @Override
    public void born() {
        super.born();
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}

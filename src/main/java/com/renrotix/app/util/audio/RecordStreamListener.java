package com.renrotix.app.util.audio;

/**
 * @description 录音数据回调监听
 */
public interface RecordStreamListener {

    /**
     * @param buffer    录音数据
     * @param bufferReadResult 录音数据的index
     * @param maxAmplitude 录音音量
     */

    void recordOfByte(byte[] buffer, int bufferReadResult, int maxAmplitude);

}

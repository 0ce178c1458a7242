// Stand-in for the Aliyun video player SDK (a renderer; not served by any registry here): only the
// members this app calls, written from the callers. It renders and plays nothing and never calls a
// listener back.
// The numbers are this stand-in's own (distinct values only); callers compare getValue() results.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN_ERROR(1),
    ERROR_GENERAL_EPERM(2),
    ERROR_GENERAL_ENOENT(3),
    ERROR_GENERAL_EIO(4),
    ERROR_DEMUXER_OPENURL(5),
    ERROR_DEMUXER_NO_VALID_STREAM(6),
    ERROR_DEMUXER_OPENSTREAM(7),
    ERROR_LOADING_TIMEOUT(8),
    ERROR_DATASOURCE_EMPTYURL(9),
    ERROR_DECODE_VIDEO(10),
    ERROR_DECODE_AUDIO(11),
    ERROR_NETWORK_UNKNOWN(12),
    ERROR_NETWORK_UNSUPPORTED(13),
    ERROR_NETWORK_RESOLVE(14),
    ERROR_NETWORK_CONNECT_TIMEOUT(15),
    ERROR_NETWORK_COULD_NOT_CONNECT(16),
    ERROR_NETWORK_HTTP_RANGE(17),
    ERROR_CODEC_UNKNOWN(18),
    ERROR_CODEC_VIDEO_NOT_SUPPORT(19),
    ERROR_CODEC_AUDIO_NOT_SUPPORT(20);

    private final int mValue;

    ErrorCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}

package com.renrotix.app.util.screenrecord.video;

import android.media.MediaCodecInfo;

/**
 * Video settings of a screen recording: frame size in pixels, bit rate in bits per second, frame
 * rate, key-frame interval in seconds, encoder name, MIME type (AppTools.VIDEO_AVC) and the
 * encoder profile/level (profile 0: the encoder's default).
 */
public class VideoEncodeConfig {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    public final int iframeInterval;
    public final String codecName;
    public final String mimeType;
    public final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    public VideoEncodeConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                             String codecName, String mimeType,
                             MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }
}

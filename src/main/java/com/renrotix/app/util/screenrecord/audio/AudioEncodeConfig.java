package com.renrotix.app.util.screenrecord.audio;

/**
 * Audio settings of a screen recording: encoder name, MIME type (AppTools.AUDIO_AAC), bit rate
 * in bits per second, sample rate in Hz, channel count, and the caller's sixth value (kept as
 * given, ScreenRecordManager passes 1).
 */
public class AudioEncodeConfig {
    public final String codecName;
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    public final int channelCount;
    public final int duration;

    public AudioEncodeConfig(String codecName, String mimeType, int bitRate, int sampleRate,
                             int channelCount, int duration) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.duration = duration;
    }
}

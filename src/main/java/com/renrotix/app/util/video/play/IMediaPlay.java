package com.renrotix.app.util.video.play;

/**
 * Tells the screen when playback starts, pauses or stops, so it can set its controls.
 */
public interface IMediaPlay {
    void startPaly();

    void pausePlay();

    void stopPlay();
}

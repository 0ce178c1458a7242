package com.renrotix.app.util.video.play;

import android.media.MediaPlayer;

/**
 * Player events: the source is prepared (ready to start), or it has played to its end.
 */
public interface IMediaPlayerPrepared {
    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);
}

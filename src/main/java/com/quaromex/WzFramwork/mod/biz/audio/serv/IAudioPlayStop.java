package com.quaromex.WzFramwork.mod.biz.audio.serv;

public interface IAudioPlayStop {

    /**
     * Reports the file path, current position and total duration on pause.
     */
    void pauseAudioPlay(String path,int current,int duration);

    void stopAudioPlay(String path,int current,int duration);

}

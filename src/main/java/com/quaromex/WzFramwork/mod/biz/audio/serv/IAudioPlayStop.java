package com.quaromex.WzFramwork.mod.biz.audio.serv;

public interface IAudioPlayStop {

    /**
     * Reports the call's method, cid and the play position (s) on pause.
     */
    void pauseAudioPlay(String method,int cid,int place);

    void stopAudioPlay(String method,int cid,int place);

}

/*
 * Two no-argument hooks, breakAudioPlay and startAudioPlay, for implementers to supply.
 */
package com.quaromex.WzFramwork.mod.biz.audio.serv;

public interface IAudiioPlay {

    void breakAudioPlay();

    void startAudioPlay();

}

package com.renrotix.app.mod.biz.device.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Query of the JS call voice.stopRecord: state 0 cancels the recording, any other value keeps it.
 */
public class VoiceStopRecordInfo extends JBase {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

package com.renrotix.app.mod.biz.device.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Query of the JS call voice.startRecord: the longest recording (maxDuration) and the audio type.
 */
public class VoiceStartRecordInfo extends JBase {
    private int maxDuration;
    private String type;

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

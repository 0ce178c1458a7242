/*
 * Plain holder for the voice.playVoice parameters, filled from JSON through its getters and
 * setters.
 */
package com.quaromex.WzFramwork.mod.biz.audio.model;

/**
 * voice.playVoice 的参数（fastjson 解析）：音频地址、播放类型（录音格式）、消息 id 与位置。
 */
public class AudioStartInfo {
    private String src;
    /**
     * The JSON key follows the setter name, so it must be spelled palyType.
     */
    private String palyType;
    private String msgId;
    /**
     * Kept as a string, unlike the integer seconds reported by pause and stop.
     */
    private String place;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPalyType() {
        return palyType;
    }

    public void setPalyType(String palyType) {
        this.palyType = palyType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}

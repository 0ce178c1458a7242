/*
 * Plain holder for one live stream's id, poster image, stream address and page address. Each field
 * starts with a placeholder value, the id as -1 and each string as empty, so the getters return
 * null only after a setter has stored null.
 */
package com.quaromex.WzFramwork.mod.sdk.live.play.model;

/**
 * 直播播放信息
 *
 */
public class LivePlayInfo {
    //直播id
    private int lsId = -1;
    //直播海报图
    private String posterUrl = "";
    //直播流url地址
    private String liveUrl = "";
    //直播页地址
    private String pageUrl = "";

    public int getLsId() {
        return lsId;
    }

    public void setLsId(int lsId) {
        this.lsId = lsId;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}

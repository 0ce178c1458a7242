/*
 * Holds one medal as a JBase: its numeric id, picture, main and sub titles, the condition text and
 * its wear status. Numbers start at 0 and strings empty, and values are stored without checks.
 */
package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;

/**
 * A new medal (MEDAL_NEW_LIST): id, picture, titles, condition and wear status.
 */
public class MedalInfo extends JBase {
    /**
     * 0 until set, so an unfilled medal has id 0.
     */
    private int mid;
    private String picture = "";
    private String mainTitle = "";
    private String subTitle = "";
    private String condition = "";
    /**
     * An int whose values are not checked or named here; 0 when unset.
     */
    private int wearStatus;

    public MedalInfo() {
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(int wearStatus) {
        this.wearStatus = wearStatus;
    }
}

/*
 * Holds the mine-page profile values, including exp, contribution and gold as strings, mark and
 * frame as ints, and cover-image state made up of two flags, a URL string and a picture list.
 */
package com.renrotix.app.mod.biz.mine.model;

import java.util.ArrayList;

public class MineUserInfo {
    /**
     * The three string counters default to "0" instead of null, so they can be displayed before
     * any data is set.
     */
    private String exp="0";
    private String contribution="0";
    private String gold="0";
    private int mark=0;//爵位
    private int frame=0;//框

    private boolean isCoverClicked=false;
    private boolean isShowCoverTips=false;
    /**
     * Starts as an empty list, but the getter returns this same list, so callers that add to it
     * change this object; the setter may also replace it with null.
     */
    private ArrayList<ModalPicture> modalPictures=new ArrayList<ModalPicture>();
    /**
     * Empty rather than null until set.
     */
    private String coverImg="";

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public ArrayList<ModalPicture> getModalPictures() {
        return modalPictures;
    }

    public void setModalPictures(ArrayList<ModalPicture> modalPictures) {
        this.modalPictures = modalPictures;
    }

    public boolean isShowCoverTips() {
        return isShowCoverTips;
    }

    public void setShowCoverTips(boolean showCoverTips) {
        isShowCoverTips = showCoverTips;
    }

    public boolean isCoverClicked() {
        return isCoverClicked;
    }

    public void setCoverClicked(boolean coverClicked) {
        isCoverClicked = coverClicked;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getContribution() {
        return contribution;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }
}

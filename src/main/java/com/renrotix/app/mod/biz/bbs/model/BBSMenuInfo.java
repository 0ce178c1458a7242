/*
 * Holds one menu item as four text fields with getters and setters, each starting as "". Nothing
 * is checked or derived, and an unset field reads as the empty string.
 */
package com.renrotix.app.mod.biz.bbs.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * An item of the community header menu.
 */
public class BBSMenuInfo extends JBase {
    private String title = "";
    private String img = "";
    /**
     * highlightImg is separate from img, and the class does not choose between them; the caller
     * picks which one to show.
     */
    private String highlightImg = "";
    private String jumpUrl = "";

    public BBSMenuInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHighlightImg() {
        return highlightImg;
    }

    public void setHighlightImg(String highlightImg) {
        this.highlightImg = highlightImg;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}

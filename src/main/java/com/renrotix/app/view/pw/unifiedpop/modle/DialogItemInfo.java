/*
 * Holds one popup entry parsed from the fetch response. getName, getJumpUrl and getImgUrl turn a
 * null field into an empty string, so callers need no null check.
 */
package com.renrotix.app.view.pw.unifiedpop.modle;

public class DialogItemInfo {
    private int id;
    private String name;
    private int imgType = 0;
    private String jumpUrl;
    private String imgUrl;

    /**
     * Argument order is id, name, imgType, jumpUrl, imgUrl; swapping the two URLs still compiles
     * since both are strings.
     */
    public DialogItemInfo(int id, String name, int imgType, String jumpUrl, String imgUrl) {
        this.id = id;
        this.name = name;
        this.imgType = imgType;
        this.jumpUrl = jumpUrl;
        this.imgUrl = imgUrl;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJumpUrl() {
        if (jumpUrl == null) {
            return "";
        }
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImgUrl() {
        if (imgUrl == null) {
            return "";
        }
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

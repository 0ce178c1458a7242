package com.renrotix.app.entity;

import java.io.Serializable;

/**
 * A photo album. pics holds the picture urls separated by "|", abstracts the matching notes
 * separated by "||", outPics the cover pictures of the list row separated by ",", and
 * outPicFlag the number of the row layout.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String url = "";
    private String pics = "";
    private String abstracts = "";
    private String outPics = "";
    private String outPicFlag = "";
    private String time = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    /** The cover pictures, e.g. "a,b,c" gives {"a", "b", "c"}. */
    public String[] getOutPics() {
        return outPics == null ? new String[0] : outPics.split(",");
    }

    public void setOutPics(String outPics) {
        this.outPics = outPics;
    }

    public String getOutPicFlag() {
        return outPicFlag;
    }

    public void setOutPicFlag(String outPicFlag) {
        this.outPicFlag = outPicFlag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** Number of pictures in pics. */
    public int getPhotoCount() {
        if (pics == null || pics.length() == 0) {
            return 0;
        }
        return pics.split("\\|").length;
    }

    /** The picture shown with a share: the first one of pics ("" when there is none). */
    public String getSharePicture() {
        if (pics == null || pics.length() == 0) {
            return "";
        }
        return pics.split("\\|")[0];
    }
}

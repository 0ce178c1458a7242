package com.renrotix.app.entity;

import java.io.Serializable;

/**
 * An ad or promoted page opened in the web view screen: its title, url and pictures.
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private String url = "";
    private String img_480_800 = "";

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

    public String getImg_480_800() {
        return img_480_800;
    }

    public void setImg_480_800(String img_480_800) {
        this.img_480_800 = img_480_800;
    }
}

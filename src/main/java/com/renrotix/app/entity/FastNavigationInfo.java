/*
 * Holds one fast-navigation item: its label, picture and target page, all strings that start
 * empty. It is filled either field by field after the no-argument constructor or in one step
 * through the three-argument one.
 */
package com.renrotix.app.entity;

/**
 * An item of the fast-navigation panel: name, picture and the page it opens.
 */
public class FastNavigationInfo {
    private String name = "";
    private String img = "";
    private String page = "";

    public FastNavigationInfo() {
    }

    /**
     * Values are stored as given, so a null argument replaces the empty default with null.
     */
    public FastNavigationInfo(String name, String img, String page) {
        this.name = name;
        this.img = img;
        this.page = page;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}

/*
 * Describes one bottom tab: its title, the image and title colour for the normal and selected
 * states, the page it opens and its sort position. The fields match the keys of each entry in the
 * tabbarInfoItem array of the tab bar JSON.
 */
package com.renrotix.app.mod.biz.home.model;

public class TabbarInfoItem {

    private String itemTitle;
    private String itemNormalImage;
    private String itemNormalTitleColor;
    private String itemSelectedImage;
    private String itemSelectedTitleColor;
    private String itemPage;
    /**
     * In the built-in audit layout, the values run from 1 to 5 in tab order.
     */
    private int sort;

    /**
     * Every string starts empty rather than null, so a field the data leaves out reads as an empty
     * string, and sort defaults to 0.
     */
    public TabbarInfoItem() {
        itemTitle = "";
        itemNormalImage = "";
        itemNormalTitleColor = "";
        itemSelectedImage = "";
        itemSelectedTitleColor = "";
        itemPage = "";
        sort = 0;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemNormalImage() {
        return itemNormalImage;
    }

    public void setItemNormalImage(String itemNormalImage) {
        this.itemNormalImage = itemNormalImage;
    }

    public String getItemNormalTitleColor() {
        return itemNormalTitleColor;
    }

    public void setItemNormalTitleColor(String itemNormalTitleColor) {
        this.itemNormalTitleColor = itemNormalTitleColor;
    }

    public String getItemSelectedImage() {
        return itemSelectedImage;
    }

    public void setItemSelectedImage(String itemSelectedImage) {
        this.itemSelectedImage = itemSelectedImage;
    }

    public String getItemSelectedTitleColor() {
        return itemSelectedTitleColor;
    }

    public void setItemSelectedTitleColor(String itemSelectedTitleColor) {
        this.itemSelectedTitleColor = itemSelectedTitleColor;
    }

    public String getItemPage() {
        return itemPage;
    }

    public void setItemPage(String itemPage) {
        this.itemPage = itemPage;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}

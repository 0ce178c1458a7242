/*
 * Holds one item of the find tab's recommended row as a JBase, with eight string fields that start
 * empty and two int fields, sort and flag, that start at 0. Each field has a plain getter and
 * setter with no checks or conversions, so the title, the itemImage, v2ItemImage and v3ItemImage
 * pictures, the tag picture, title styling, target page, sort and flag are all kept exactly as
 * supplied.
 */
package com.renrotix.app.entity;

import com.quaromex.WzFramwork.base.JBase;

/**
 * An item of the find tab's recommended row (discoveryHotItemArray).
 */
public class FindRecommendedInfo extends JBase {
    private String itemTitle = "";
    private String itemImage = "";
    private String v2ItemImage = "";
    private String v3ItemImage = "";
    private String itemTagImage = "";
    /**
     * Title color and font size are kept as strings; nothing here parses them, so any format the
     * data uses passes through unchanged.
     */
    private String itemTitleColor = "";
    private String itemTitleFontSize = "";
    private String itemPage = "";
    /**
     * sort and flag are 0 when not set, which cannot be told apart from a real 0.
     */
    private int sort;
    private int flag;

    /**
     * Leaves every field at its default, so an item filled only in part holds empty strings rather
     * than null.
     */
    public FindRecommendedInfo() {
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getV2ItemImage() {
        return v2ItemImage;
    }

    public void setV2ItemImage(String v2ItemImage) {
        this.v2ItemImage = v2ItemImage;
    }

    public String getV3ItemImage() {
        return v3ItemImage;
    }

    public void setV3ItemImage(String v3ItemImage) {
        this.v3ItemImage = v3ItemImage;
    }

    public String getItemTagImage() {
        return itemTagImage;
    }

    public void setItemTagImage(String itemTagImage) {
        this.itemTagImage = itemTagImage;
    }

    public String getItemTitleColor() {
        return itemTitleColor;
    }

    public void setItemTitleColor(String itemTitleColor) {
        this.itemTitleColor = itemTitleColor;
    }

    public String getItemTitleFontSize() {
        return itemTitleFontSize;
    }

    public void setItemTitleFontSize(String itemTitleFontSize) {
        this.itemTitleFontSize = itemTitleFontSize;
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

    /**
     * Ordering by sort is not done here; the value is only stored.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

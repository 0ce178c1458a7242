/*
 * Holds one navigation-bar layout description: three plain strings (page, base, background) that
 * start out empty, and three lists of NavItemInfo for the left, center and right zones that start
 * out as empty lists rather than null. Each getter returns the live list, so callers that add to
 * it change this object. Each setter stores the given reference as it is, so a list set here stays
 * shared with the caller, and passing null replaces the empty default.
 */
package com.renrotix.app.view.navbar.layout.data;

import java.util.ArrayList;
import java.util.List;

public class NavInfo {
    //页面
    private String page = "";
    //基准
    private String base = "";
    //背景色
    private String backgroud = "";
    //左侧
    private List<NavItemInfo> leftItems = new ArrayList<>();
    //中间
    private List<NavItemInfo> centerItems = new ArrayList<>();
    //右侧
    private List<NavItemInfo> rightItems = new ArrayList<>();

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public List<NavItemInfo> getLeftItems() {
        return leftItems;
    }

    public void setLeftItems(List<NavItemInfo> leftItems) {
        this.leftItems = leftItems;
    }

    public List<NavItemInfo> getCenterItems() {
        return centerItems;
    }

    public void setCenterItems(List<NavItemInfo> centerItems) {
        this.centerItems = centerItems;
    }

    public List<NavItemInfo> getRightItems() {
        return rightItems;
    }

    public void setRightItems(List<NavItemInfo> rightItems) {
        this.rightItems = rightItems;
    }
}

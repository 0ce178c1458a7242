/*
 * Top-level table config: a background color, two header heights, a cell height and the list of
 * groups. TableView reads the background, both header heights and the groups; a null or empty
 * group list makes it build no cells.
 */
package com.renrotix.app.customlist.table.cellinfo;

import java.util.List;

/**
 * 表格数据的实体类
 */
public class TableDataInfo {
    private String backgroundColor = ""; // 表格的背景色
    private double heightSectionHeader = 0;   // 表格中头视图的高度
    /**
     * Used only for the first group's header; every later group uses heightSectionHeader.
     */
    private double heightSectionHeaderForZore = 0;  // 表格中第一组的头视图的高度
    private double heightcell = 0;    // 表格中cell的高度
    /**
     * Starts null; setGroups stores the given list reference as is.
     */
    private List<TableGroupInfo> groups;   // 表格的组数据

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public double getHeightSectionHeader() {
        return heightSectionHeader;
    }

    public void setHeightSectionHeader(double heightSectionHeader) {
        this.heightSectionHeader = heightSectionHeader;
    }

    public double getHeightSectionHeaderForZore() {
        return heightSectionHeaderForZore;
    }

    public void setHeightSectionHeaderForZore(double heightSectionHeaderForZore) {
        this.heightSectionHeaderForZore = heightSectionHeaderForZore;
    }

    public double getHeightcell() {
        return heightcell;
    }

    public void setHeightcell(double heightcell) {
        this.heightcell = heightcell;
    }

    public List<TableGroupInfo> getGroups() {
        return groups;
    }

    public void setGroups(List<TableGroupInfo> groups) {
        this.groups = groups;
    }
}

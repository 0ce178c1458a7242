/*
 * Wraps one group's ordered list of cell configs; TableView builds that group's cells in this list
 * order.
 */
package com.renrotix.app.customlist.table.cellinfo;

import java.util.List;

public class TableGroupInfo {

    private List<TableCellDataInfo> cells; // 数组，每个item中（一个cell）为一组数据，通过解析每一组的数据，映射到对应的cell页面


    public List<TableCellDataInfo> getCells() {
        return cells;
    }

    public void setCells(List<TableCellDataInfo> cells) {
        this.cells = cells;
    }
}

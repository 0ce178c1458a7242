/*
 * Holds one table cell's event wiring: the event it sends on click, the events it sends on init,
 * and the update events it listens for, each mapped to a view type. Fields are set and read as
 * given, with no checks.
 */
package com.renrotix.app.customlist.table.cellinfo;

import java.util.HashMap;
import java.util.List;

/**
 * 存储Cell的事件信息：点击事件、初始化事件和关注的更新事件
 */
public class TableCellEventInfo {
    private String cell = "";                  // cell的名称
    private String click = "";                 // 点击时发送的事件名
    /**
     * init and update stay null until set, unlike the string fields, which start empty, so readers
     * must handle null.
     */
    private List<String> init;                 // 初始化时发送的事件名
    private HashMap<String, String> update;    // 关注的更新事件名 -> 更新的视图类型

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public List<String> getInit() {
        return init;
    }

    public void setInit(List<String> init) {
        this.init = init;
    }

    public HashMap<String, String> getUpdate() {
        return update;
    }

    public void setUpdate(HashMap<String, String> update) {
        this.update = update;
    }
}

/*
 * Holds one watchlist entry as a plain mutable bean: its identity and placement (id, group id,
 * sort, status, stock type, code, creation time), the quote values shown with it (name, current
 * price, trade status, change, previous close), an edit-mode selection flag and a count. Nothing
 * is computed or validated, so each value reads back exactly as it was last set.
 */
package com.renrotix.app.entity;

public class OptionalInfo {
    private int id = 0;
    private int sort;
    private int status;
    private int stockType;
    /**
     * Starts as an empty string, as ctime and stockName do, so a new object returns "" rather than
     * null from these getters.
     */
    private String stockCode = "";
    private String ctime = "";//创建时间
    private int groupId;//自选组id
    /**
     * The accessors are named isSelect and setSelect, so JavaBeans introspection sees a property
     * called select.
     */
    private boolean isSelect;//编辑状态下的选择

    private int count;//统计数量

    private String stockName = "";//股票名称
    private double new_number;//现价
    /**
     * Unlike the other strings, this has no initializer, so it stays null until setTrade_status is
     * called.
     */
    private String trade_status;//交易状态
    /**
     * Stored as given; nothing in this class derives it from new_number and preclose_px.
     */
    private double updown;//涨跌幅

    public String getTrade_status() {
        return trade_status;
    }

    public void setTrade_status(String trade_status) {
        this.trade_status = trade_status;
    }

    private double preclose_px;//昨收
    public double getPreclose_px() {
        return preclose_px;
    }

    public void setPreclose_px(double preclose_px) {
        this.preclose_px = preclose_px;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public double getNew_number() {
        return new_number;
    }

    public void setNew_number(double new_number) {
        this.new_number = new_number;
    }

    public double getUpdown() {
        return updown;
    }

    public void setUpdown(double updown) {
        this.updown = updown;
    }

}

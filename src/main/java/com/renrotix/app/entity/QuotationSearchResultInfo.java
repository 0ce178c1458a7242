/*
 * Mutable bean for one search hit: an id, an inner code, a name, a spelling string, a category
 * name and a selection flag, each behind a plain getter and setter, with nothing computed.
 */
package com.renrotix.app.entity;

/**
 * 搜索查询到的数据
 */
public class QuotationSearchResultInfo {
    public String getStock_category() {
        return stock_category;
    }

    public void setStock_category(String stock_category) {
        this.stock_category = stock_category;
    }

    public String getInner_code() {
        return inner_code;
    }

    public void setInner_code(String inner_code) {
        this.inner_code = inner_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The fields come after the accessors that use them. Every String starts as "", so a new
     * object returns null from a getter only after a setter has been passed null.
     */
    private String inner_code = "";//板块名称或股票编码
    private int id = 0;
    private String stock_name = "";//名称
    private String chi_spelling = "";//大写字母
    private String stock_category = "";//股票板块名
    private boolean isSelect = false;

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getChi_spelling() {
        return chi_spelling;
    }

    public void setChi_spelling(String chi_spelling) {
        this.chi_spelling = chi_spelling;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

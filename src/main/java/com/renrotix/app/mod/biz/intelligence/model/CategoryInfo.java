/*
 * Holds one news column as ints and text with getters and setters, and nothing derived. The int
 * fields default to 0, so a column whose state was never set reads as 0, which the class comment
 * gives as hidden.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaromex.WzFramwork.base.JBase;

/**
 * A news column (CATEGORY_URL): flag 3 = web column (hUrl), state 0 = hidden.
 */
public class CategoryInfo extends JBase {
    /**
     * id and paramId are separate values, and nothing here maps one to the other.
     */
    private int id;
    private int paramId;
    private String categoryName = "";
    /**
     * flag is a plain int; checking it against 3 to pick hUrl is left to callers.
     */
    private int flag;
    private String hUrl = "";
    private int state;
    /**
     * oldName is only stored and read back; nothing here compares it with categoryName.
     */
    private String oldName = "";

    public CategoryInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParamId() {
        return paramId;
    }

    public void setParamId(int paramId) {
        this.paramId = paramId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * The annotation on both accessors fixes the JSON key as "hUrl" for reading and writing alike.
     */
    @JSONField(name = "hUrl")
    public String gethUrl() {
        return hUrl;
    }

    @JSONField(name = "hUrl")
    public void sethUrl(String hUrl) {
        this.hUrl = hUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}

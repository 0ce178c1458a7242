/*
 * Holds the event names to run on init and on click, plus a params string, for a table UI load.
 * Both lists start as empty ArrayLists, and the constructors and setters replace them by
 * reference.
 */
package com.renrotix.app.customlist.table.event.data;

import java.util.ArrayList;
import java.util.List;

public class UILoadInfo {
    private List<String> initEventNames = new ArrayList<>();
    private List<String> clickEventNames = new ArrayList<>();

    private String params = "";

    /**
     * This constructor leaves clickEventNames at its empty default, so getClickEventNames returns
     * an empty list rather than null.
     */
    public UILoadInfo(List<String> initEventNames, String params)
    {
        // The caller's list object is stored itself, so later changes the caller makes to it are
        // visible here, and passing null replaces the empty default.
        this.initEventNames = initEventNames;
        this.params = params;
    }
    public UILoadInfo(List<String> initEventNames, List<String> clickEventNames, String params)
    {
        this.initEventNames = initEventNames;
        this.clickEventNames = clickEventNames;
        this.params = params;
    }

    public List<String> getInitEventNames() {
        return initEventNames;
    }

    public void setInitEventNames(List<String> initEventNames) {
        this.initEventNames = initEventNames;
    }

    public List<String> getClickEventNames() {
        return clickEventNames;
    }

    public void setClickEventNames(List<String> clickEventNames) {
        this.clickEventNames = clickEventNames;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

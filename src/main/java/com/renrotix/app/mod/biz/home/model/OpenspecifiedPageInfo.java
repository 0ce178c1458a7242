package com.renrotix.app.mod.biz.home.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Config "openspecifiedpage": items holds the JSON text of its OpenPageItemInfo list.
 */
public class OpenspecifiedPageInfo extends JBase {
    private String items;

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }
}

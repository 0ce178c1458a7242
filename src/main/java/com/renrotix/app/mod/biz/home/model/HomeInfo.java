/*
 * Top-level home model parsed from the tab bar JSON, holding the tab item data plus one
 * HomeConfig.
 */
package com.renrotix.app.mod.biz.home.model;

import com.quaromex.WzFramwork.base.JBase;

public class HomeInfo extends JBase {
    private String tabbarInfoItem;
    private HomeConfig config;

    /**
     * These defaults keep getConfig() non-null until something sets it to null.
     */
    public HomeInfo() {
        tabbarInfoItem = "";
        config = new HomeConfig();
    }

    public String getTabbarInfoItem() {
        return tabbarInfoItem;
    }

    public void setTabbarInfoItem(String tabbarInfoItem) {
        this.tabbarInfoItem = tabbarInfoItem;
    }

    public HomeConfig getConfig() {
        return config;
    }

    public void setConfig(HomeConfig config) {
        this.config = config;
    }
}

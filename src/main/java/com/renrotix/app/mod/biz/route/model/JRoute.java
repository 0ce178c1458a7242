package com.renrotix.app.mod.biz.route.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * One entry of route/route_key_ui.txt: a route path without its query (key) and the page it opens
 * (page): "h5", "browser", "otherapp" or an Activity class name.
 */
public class JRoute extends JBase {
    private String key;
    private String page;

    public JRoute() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}

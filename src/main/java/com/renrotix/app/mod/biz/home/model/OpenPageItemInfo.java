package com.renrotix.app.mod.biz.home.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * One item of the "openspecifiedpage" config: a route path containing key opens urlrout.
 */
public class OpenPageItemInfo extends JBase {
    private String key;
    private String urlrout;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrlrout() {
        return urlrout;
    }

    public void setUrlrout(String urlrout) {
        this.urlrout = urlrout;
    }
}

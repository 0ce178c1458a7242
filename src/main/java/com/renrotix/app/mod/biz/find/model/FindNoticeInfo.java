/*
 * Holds a notice's title and link as two text fields that start as "". Nothing is checked, so an
 * unset link reads as the empty string.
 */
package com.renrotix.app.mod.biz.find.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * A notice of the find tab (title and link).
 */
public class FindNoticeInfo extends JBase {
    private String title = "";
    private String url = "";

    public FindNoticeInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

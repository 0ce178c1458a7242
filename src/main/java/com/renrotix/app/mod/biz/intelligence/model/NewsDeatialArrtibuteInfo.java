/*
 * Holds the share link and share id of an open news detail as two strings. Both start empty, so
 * reading them before any setter runs gives "" and not null.
 */
package com.renrotix.app.mod.biz.intelligence.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Share data of the open news detail (SHARE_MAKE_URL: sid, surl).
 */
public class NewsDeatialArrtibuteInfo extends JBase {
    private String shareUrl = "";
    private String sid = "";

    public NewsDeatialArrtibuteInfo() {
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

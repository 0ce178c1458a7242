/*
 * Data holder for the extras of a push notification, parsed by fastjson: three private fields,
 * each with a plain getter and setter and no checks.
 */
package com.quaromex.WzFramwork.mod.sdk.push.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * The extras JSON of a JPush notification (fastjson POJO), e.g.
 * {"type":"award_updown2016_result","title":"...","win":1}.
 */
public class JJpushInfo extends JBase {
    private String type;
    private String title;
    /**
     * A primitive int, so it stays 0 when the parsed JSON has no such key.
     */
    private int win;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWin() {
        return win;
    }

    public void setWin(int win) {
        this.win = win;
    }
}

/*
 * Plain data holder for a sign state, made of an int flag and a time string that default to 0 and
 * an empty string rather than null.
 */
package com.renrotix.app.mod.biz.bbs.model;

public class DsusignInfo {
    private int hasSign = 0;
    private String signTime = "";

    public int getHasSign() {
        return hasSign;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }
}

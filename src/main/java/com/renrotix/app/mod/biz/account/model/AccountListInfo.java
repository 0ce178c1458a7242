/*
 * Plain holder for an account's third-party binding ids and an authorization code string, with a
 * getter and setter for each field; the ids default to 0 and the code to an empty string.
 */
package com.renrotix.app.mod.biz.account.model;

public class AccountListInfo {

    private int weiboBindId = 0;
    private int weixinBindId = 0;
    private int qqBindId = 0;
    private String oauth_mzcode="";

    /**
     * The no-argument constructor leaves every field at its default.
     */
    public AccountListInfo(){

    }

    public String getOauth_mzcode() {
        return oauth_mzcode;
    }

    public void setOauth_mzcode(String oauth_mzcode) {
        this.oauth_mzcode = oauth_mzcode;
    }

    public int getWeiboBindId() {
        return weiboBindId;
    }

    public void setWeiboBindId(int weiboBindId) {
        this.weiboBindId = weiboBindId;
    }

    public int getWeixinBindId() {
        return weixinBindId;
    }

    public void setWeixinBindId(int weixinBindId) {
        this.weixinBindId = weixinBindId;
    }

    public int getQqBindId() {
        return qqBindId;
    }

    public void setQqBindId(int qqBindId) {
        this.qqBindId = qqBindId;
    }
}

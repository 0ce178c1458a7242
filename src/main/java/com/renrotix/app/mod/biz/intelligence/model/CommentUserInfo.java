/*
 * Holds one commenting user as plain fields. The nickname starts empty and the avatar starts as a
 * new CommentUserLogoInfo, so neither getter returns null until a setter stores null.
 */
package com.renrotix.app.mod.biz.intelligence.model;

/**
 * A commenting user: id, nickname and avatar.
 */
public class CommentUserInfo {
    /**
     * uid is 0 until setUid runs.
     */
    private int uid;
    private String nick = "";
    private CommentUserLogoInfo logo = new CommentUserLogoInfo();

    public CommentUserInfo() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public CommentUserLogoInfo getLogo() {
        return logo;
    }

    public void setLogo(CommentUserLogoInfo logo) {
        this.logo = logo;
    }
}

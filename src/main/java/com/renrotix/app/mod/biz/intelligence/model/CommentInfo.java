/*
 * Holds one comment as text, a time string and an int user id, each with a getter and setter.
 */
package com.renrotix.app.mod.biz.intelligence.model;

/**
 * A comment: text, time and the commenting user's id.
 */
public class CommentInfo {
    private String content = "";
    private String ctime = "";
    /**
     * suid defaults to 0, so a comment whose user id was never set reads as user 0.
     */
    private int suid;

    public CommentInfo() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }
}

/*
 * Holds one thread row as text fields plus a list of picture strings, each with a getter and
 * setter and nothing derived. Strings start as "" and pic as an empty list, so a fresh object
 * reads no nulls.
 */
package com.renrotix.app.mod.biz.bbs.model;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A thread of the community portal list (BBS_PORTAL_LIST_URL).
 */
public class PortalInfo extends JBase {
    private String tid = "";
    private String subject = "";
    private String author = "";
    /**
     * setPic stores the given list reference and getPic returns it, so a caller's changes reach
     * this object. Setting null brings back the null the default avoids.
     */
    private List<String> pic = new ArrayList<>();
    private String publine = "";
    /**
     * replies and dateline are kept as text exactly as set. Any count or date use needs parsing by
     * the caller, and non-numeric text would fail there.
     */
    private String replies = "";
    private String dateline = "";

    public PortalInfo() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getPubline() {
        return publine;
    }

    public void setPubline(String publine) {
        this.publine = publine;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}

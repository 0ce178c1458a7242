package com.renrotix.app.mod.biz.intelligence.model;

/**
 * The news a comment list belongs to (NEWS_GET: id and url).
 */
public class CommentListNewsInfo {
    private String id = "";
    private String url = "";

    public CommentListNewsInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

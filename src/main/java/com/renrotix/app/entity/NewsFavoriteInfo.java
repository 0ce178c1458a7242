/*
 * Holds one saved news item: the row key, the news item's own newsId, its title, line type, line
 * picture and creation time. Strings start empty and id starts at 0, and every value is stored as
 * given.
 */
package com.renrotix.app.entity;

/**
 * A saved (favorite) news item: one row of the local favorites table. id is the row key,
 * numbered on save.
 */
public class NewsFavoriteInfo {

    private int id;
    /**
     * This, not id, names the news item itself; nothing here stops two rows from holding the same
     * newsId under different ids.
     */
    private String newsId = "";
    private String title = "";
    private String lineType = "";
    private String lineImg = "";
    /**
     * Kept as text, not parsed, so any ordering by time depends on its string form.
     */
    private String createTime = "";

    public NewsFavoriteInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getLineImg() {
        return lineImg;
    }

    public void setLineImg(String lineImg) {
        this.lineImg = lineImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

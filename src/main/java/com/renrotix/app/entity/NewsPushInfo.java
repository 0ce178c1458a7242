package com.renrotix.app.entity;

/**
 * One entry of the news push history: the pushed news id, its title, picture and push time.
 */
public class NewsPushInfo {

    private String newsId = "";
    private String title = "";
    private String picture = "";
    private String pushTime = "";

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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }
}

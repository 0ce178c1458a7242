/*
 * Wraps the news list as a single field that starts as an empty ArrayList. Unlike most of these
 * models, it does not extend JBase.
 */
package com.renrotix.app.mod.biz.find.model;

import com.renrotix.app.entity.NewsInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The find tab's selection news (NEWS_GET_LIST, pid 100003084).
 */
public class ChoicestInfo {
    /**
     * The getter returns this list itself, so adding to it changes the wrapper's contents.
     */
    private ArrayList<NewsInfo> news = new ArrayList<>();

    public ChoicestInfo() {
    }

    public ArrayList<NewsInfo> getNews() {
        return news;
    }

    public void setNews(ArrayList<NewsInfo> news) {
        this.news = news;
    }
}

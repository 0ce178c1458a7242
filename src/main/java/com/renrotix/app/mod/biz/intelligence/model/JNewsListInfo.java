package com.renrotix.app.mod.biz.intelligence.model;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a news list (NEWS_GET_LIST); the model adds the pages up in news.
 */
public class JNewsListInfo extends JBase {
    private List<NewsListNewsInfo> news = new ArrayList<>();

    public JNewsListInfo() {
    }

    public List<NewsListNewsInfo> getNews() {
        return news;
    }

    public void setNews(List<NewsListNewsInfo> news) {
        this.news = news;
    }
}

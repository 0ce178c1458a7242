package com.renrotix.app.mod.biz.intelligence.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a news list (NEWS_GET_LIST); the model adds the pages up in news.
 */
public class JNewsListInfo extends JBase {
    private int errorCode = 0;
    private List<NewsListNewsInfo> news = new ArrayList<>();

    public JNewsListInfo() {
    }

    @JSONField(name = "error_code")
    public int getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "error_code")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<NewsListNewsInfo> getNews() {
        return news;
    }

    public void setNews(List<NewsListNewsInfo> news) {
        this.news = news;
    }
}

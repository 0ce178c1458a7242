/*
 * Target type for the notice reply, a news list that stays empty until a notice fetch succeeds.
 */
package com.renrotix.app.mod.biz.find.model;

import java.util.ArrayList;

public class NoticeInfo {

    private ArrayList<FindNoticeInfo> news=new ArrayList<>();

    public ArrayList<FindNoticeInfo> getNews() {
        return news;
    }

    public void setNews(ArrayList<FindNoticeInfo> news) {
        this.news = news;
    }
}

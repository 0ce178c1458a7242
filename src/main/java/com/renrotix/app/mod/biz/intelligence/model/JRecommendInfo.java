package com.renrotix.app.mod.biz.intelligence.model;

import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the recommend list (NEWS_RECOMMEND_GET_LIST); each item is kept as its JSON text.
 */
public class JRecommendInfo extends JBase {
    private List<String> list = new ArrayList<>();

    public JRecommendInfo() {
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}

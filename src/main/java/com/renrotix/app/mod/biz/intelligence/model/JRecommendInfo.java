package com.renrotix.app.mod.biz.intelligence.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaromex.WzFramwork.base.JBase;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the recommend list (NEWS_RECOMMEND_GET_LIST); each item is kept as its JSON text.
 */
public class JRecommendInfo extends JBase {
    private int errorCode = 0;
    private List<String> list = new ArrayList<>();

    public JRecommendInfo() {
    }

    @JSONField(name = "error_code")
    public int getErrorCode() {
        return errorCode;
    }

    @JSONField(name = "error_code")
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}

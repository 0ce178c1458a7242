// Stand-in backend (stubs/server): the endpoints of the news tab (情报): categories, news lists, detail, comments, collections.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class NewsArea implements Area {

    final StubState state;

    NewsArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

// Stand-in backend (stubs/server): the endpoints of quotes: stocks, indexes, K-lines, ticks, watch lists.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class QuoteArea implements Area {

    final StubState state;

    QuoteArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

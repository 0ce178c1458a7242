// Stand-in backend (stubs/server): the endpoints of the community tab (社群).
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class BbsArea implements Area {

    final StubState state;

    BbsArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

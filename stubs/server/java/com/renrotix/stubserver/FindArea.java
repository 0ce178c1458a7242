// Stand-in backend (stubs/server): the endpoints of the find tab (发现).
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class FindArea implements Area {

    final StubState state;

    FindArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

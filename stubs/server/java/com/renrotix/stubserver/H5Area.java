// Stand-in backend (stubs/server): the endpoints of the endpoints the JS-bridge commands call.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class H5Area implements Area {

    final StubState state;

    H5Area(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

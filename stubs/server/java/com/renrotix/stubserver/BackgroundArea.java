// Stand-in backend (stubs/server): the endpoints of background jobs: version check, badges, resource packages.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class BackgroundArea implements Area {

    final StubState state;

    BackgroundArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

// Stand-in backend (stubs/server): the endpoints of the old-version screens.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class OldScreensArea implements Area {

    final StubState state;

    OldScreensArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

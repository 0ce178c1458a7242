// Stand-in backend (stubs/server): the endpoints of the mine tab (我的), its table screens and settings.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class MineArea implements Area {

    final StubState state;

    MineArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

// Stand-in backend (stubs/server): the endpoints of popups: medals, member level, rewards, campaigns.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class PopupArea implements Area {

    final StubState state;

    PopupArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

// Stand-in backend (stubs/server): the endpoints of sign-in, registration, verification codes, passwords and phone.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AccountArea implements Area {

    final StubState state;

    AccountArea(StubState state) {
        this.state = state;
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        return null;
    }
}

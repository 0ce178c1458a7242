// Stand-in backend (stubs/server): one group of the app's endpoints. StubServer asks each area in turn;
// an area answers the paths it knows from its own state and the request, and returns null for others.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface Area {

    /**
     * @param method GET or POST
     * @param path   the request path, e.g. /news/list/
     * @param q      query and form parameters, decoded
     * @param uid    the signed-in user of the request's token, 0 when none
     * @return the JSON answer, or null when this area does not serve the path
     */
    JSONObject answer(String method, String path, Map<String, String> q, int uid);
}

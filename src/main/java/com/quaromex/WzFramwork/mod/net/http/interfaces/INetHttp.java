/*
 * Requests an api with string parameters and delivers the result to a WzNetCallback.
 */
package com.quaromex.WzFramwork.mod.net.http.interfaces;

import java.util.Map;

public interface INetHttp {
    void reqGetResByWzApi (String api, Map<String, String> params, WzNetCallback callback);
}

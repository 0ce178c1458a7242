/*
 * Callback with two outcomes: an IOException on failure, or a NetRes response.
 */
package com.quaromex.WzFramwork.mod.net.core.model;

import java.io.IOException;

public interface INetCallback {
    void onFailure(IOException e);
    void onResponse(NetRes res);
}

package com.quaromex.WzFramwork.mod.net.http.model;

import java.io.IOException;

/**
 * Plain HTTP result: the status code and the body text, or the I/O failure.
 */
public interface IHttpNetCallback {
    void onResponse(int statusCode, String data);

    void onFailure(IOException e);
}

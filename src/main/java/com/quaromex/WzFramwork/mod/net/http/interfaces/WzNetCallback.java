/*
 * Callback that receives a request's result as a single string.
 */
package com.quaromex.WzFramwork.mod.net.http.interfaces;

public interface WzNetCallback{
    void onResult(String result);
}

/*
 * Single-method callback that is handed a String key through onDelBack.
 */
package com.renrotix.app.mod.biz.device.serv;

public interface ICacheDelListener {
    void onDelBack(String key);
}

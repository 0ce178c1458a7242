/*
 * Callback interface whose only method, onSuccess, receives a path string.
 */
package com.quaromex.WzFramwork.mod.io.file.serv;

public interface ISaveCallback {
    /**
     * 成功获取到data
     */
    void onSuccess(String path);

}

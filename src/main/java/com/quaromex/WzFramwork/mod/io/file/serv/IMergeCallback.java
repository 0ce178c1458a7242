/*
 * Callback interface whose only method, onSuccess, takes no arguments.
 */
package com.quaromex.WzFramwork.mod.io.file.serv;

public interface IMergeCallback {
    /**
     * 成功
     */
    void onSuccess();

}

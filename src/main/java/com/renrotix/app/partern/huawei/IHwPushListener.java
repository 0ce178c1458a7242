/*
 * Receives initHwPush's result, on the push worker thread.
 */
package com.renrotix.app.partern.huawei;

public interface  IHwPushListener {
    void onError();

    void onSuccess(String token);
}

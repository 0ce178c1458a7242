/*
 * Receives a request's result text, error, cancellation and completion.
 */
package com.renrotix.app.util.audit.serv;

public interface CallBack {
    void onSuccess(String result);
    void onError(Throwable ex, boolean isOnCallback);
    void onCancelled();
    void onFinished();
}

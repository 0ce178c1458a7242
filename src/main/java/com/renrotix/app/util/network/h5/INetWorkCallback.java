/*
 * Callbacks for one request: its text result, an error, cancellation, or completion.
 */
package com.renrotix.app.util.network.h5;

public interface INetWorkCallback {
    void onSuccess(String result);

    void onError(Throwable ex, boolean isOnCallback);

    void onCancelled();

    void onFinished();
}

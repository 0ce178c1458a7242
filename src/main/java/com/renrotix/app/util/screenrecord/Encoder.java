/*
 * Encoder contract: an error callback plus prepare, stop and release methods.
 */
package com.renrotix.app.util.screenrecord;

import java.io.IOException;

public interface Encoder {

    interface Callback {
        void onError(Encoder encoder, Exception exception);
    }

    void setCallback(Callback callback);

    void prepare() throws IOException;
    void stop();
    void release();
}

/*
 * Listener for recording start, elapsed milliseconds, stop and cancel.
 */
package com.renrotix.app.util.screenrecord;

public interface ScreenRecordCallback {
    void onStart();

    void onRecording(long l);

    void onStop();

    void onCancel();
}

/*
 * Callbacks that report a compression command's success, failure and progress, each with a text
 * message.
 */
package com.renrotix.app.util.videocompress;

public interface CompressListener {

    void onExecSuccess(String message);

    void onExecFail(String message);

    void onExecProgress(String message);

}

/*
 * Callbacks that report whether loading a binary succeeded, or why it failed.
 */
package com.renrotix.app.util.videocompress;

public interface InitListener {

    void onLoadSuccess();

    void onLoadFail(String reason);
}

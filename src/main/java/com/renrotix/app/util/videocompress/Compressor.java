/*
 * Keeps an activity and offers calls to run a command string and to load a binary, each of which
 * takes a listener.
 */
package com.renrotix.app.util.videocompress;

import android.app.Activity;

public class Compressor {

    public Activity activity;

    public Compressor(Activity activity) {
        this.activity = activity;
    }

    public void execCommand(String cmd, CompressListener listener) {
    }

    public void loadBinary(InitListener listener) {
    }
}

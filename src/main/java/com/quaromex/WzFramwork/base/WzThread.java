package com.quaromex.WzFramwork.base;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The framework worker thread, started by BaseMgr.loop; its handler runs delayed framework tasks.
 */
public class WzThread {
    private final HandlerThread mThread;
    private final Handler mHandler;

    public WzThread(String name) {
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void quit() {
        mThread.quitSafely();
    }
}

/*
 * Lazily builds one push module that reports itself as an SDK module and holds the push control
 * app. Calling born() starts the base module, then the control.
 */
package com.quaromex.WzFramwork.mod.sdk.push;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.sdk.push.control.SdkPushControlApp;

/**
 * Push module of the framework: the current push ids and the app's push listener.
 */
public class SdkPushMain extends ModMain {
    private static SdkPushMain mSdkPushMain;
    public final SdkPushControlApp mControl;

    public static SdkPushMain getInstance() {
        // Checking and creating under the class lock means concurrent first callers all get the
        // same module.
        synchronized (SdkPushMain.class) {
            if (mSdkPushMain == null) {
                mSdkPushMain = new SdkPushMain();
            }
        }
        return mSdkPushMain;
    }

    private SdkPushMain() {
        // SdkPushControlApp.getInstance keeps its first instance, so the module passed at first
        // creation stays the control's main.
        mControl = SdkPushControlApp.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_SDK;
    }

    @Override
    public String getModName() {
        return "SdkPushMain";
    }

    @Override
    public void born() {
        // The base module is born before its control.
        super.born();
        mControl.born();
    }

    public SdkPushControlApp getmControl() {
        return mControl;
    }
}

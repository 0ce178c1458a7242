/*
 * Lazily creates one shared live-push module, which fetches its control app with itself as the
 * owner while it is being constructed. Starting the module with born() runs the base start-up
 * first and then the control app's start-up. The module reports itself as an SDK-type mod.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.sdk.live.push.control.SdkLivePushControlApp;

public class SdkLivePushMain extends ModMain {

    private static SdkLivePushMain mSdkLivePushMain;
    public static SdkLivePushMain getInstance()
    {
        // The lock makes concurrent first calls build only one instance, and every call takes the
        // lock, not just the first.
        synchronized (SdkLivePushMain.class)
        {
            if (null == mSdkLivePushMain)
            {
                mSdkLivePushMain = new SdkLivePushMain();
            }
        }

        return mSdkLivePushMain;
    }

    public final SdkLivePushControlApp controlApp;
    private SdkLivePushMain()
    {
        this.controlApp = SdkLivePushControlApp.getInstance(this);
    }

    @Override
    public void born()
    {
        super.born();
        this.controlApp.born();
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_SDK;
    }

    public SdkLivePushControlApp getControlApp() {
        return controlApp;
    }

    @Override
    public String getModName()
    {
        return "SdkLivePushMain";
    }
}

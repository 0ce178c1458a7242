/*
 * Holds one process-wide live-streaming SDK module that owns a service API and a control app. Each
 * is fetched as its own singleton with this module passed in. Starting the module starts the base
 * module, then the service API, then the control app.
 */
package com.quaromex.WzFramwork.mod.sdk.live;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.sdk.live.control.SdkLiveControlApp;
import com.quaromex.WzFramwork.mod.sdk.live.serv.SdkLiveServApi;

public class SdkLiveMain extends ModMain {
    private static SdkLiveMain mSdkLiveMain;
    public final SdkLiveServApi servApi;
    public final SdkLiveControlApp controlApp;

    @Override
    public ModType getModType() {
        return ModType.MODE_SDK;
    }

    public static SdkLiveMain getInstance() {
        // Locking on the class keeps concurrent first calls from building two modules.
        synchronized (SdkLiveMain.class) {
            if (mSdkLiveMain == null) {
                mSdkLiveMain = new SdkLiveMain();
            }
        }
        return mSdkLiveMain;
    }

    private SdkLiveMain() {
        servApi = SdkLiveServApi.getInstance(this);
        controlApp = SdkLiveControlApp.getInstance(this);
    }

    @Override
    public void born() {
        super.born();
        servApi.born();
        controlApp.born();
    }

    /**
     * The controlApp field is also public, so this getter gives the same object.
     */
    public SdkLiveControlApp getControlApp() {
        return controlApp;
    }

    @Override
    public String getModName() {
        return "SdkLiveMain";
    }
}

/*
 * Entry point of the share module. It holds the module's model, service and control singletons,
 * each bound to this instance as the fields initialise in declaration order. born() starts them in
 * order: model, then service, then control. The control's own born() registers the JS share
 * dealer, and its popup-data calls read through the model.
 */
package com.renrotix.app.mod.sdk.share;

import com.renrotix.app.mod.sdk.share.control.SdkShareControlApp;
import com.renrotix.app.mod.sdk.share.model.SdkShareModelApi;
import com.renrotix.app.mod.sdk.share.serv.SdkShareServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class SdkShareMain extends ModMain {

    private static SdkShareMain mSdkShareMain;
    public final SdkShareModelApi modelApi = SdkShareModelApi.getInstance(this);
    public final SdkShareServApi servApi =  SdkShareServApi.getInstance(this);
    public final SdkShareControlApp controlApp = SdkShareControlApp.getInstance(this);

    @Override
    public ModType getModType() {
        return ModType.MODE_SDK;
    }

    /**
     * Synchronises on every call, not only the first, and creates the instance lazily.
     */
    public static SdkShareMain getInstance(){
        synchronized (SdkShareMain.class) {
            if (mSdkShareMain == null) {
                mSdkShareMain = new SdkShareMain();
            }
        }
        return mSdkShareMain;
    }

    private SdkShareMain(){ }

    @Override
    public void born() {
        super.born();
        modelApi.born();
        servApi.born();
        controlApp.born();
    }

    public SdkShareControlApp getControlApp() {
        return controlApp;
    }

    @Override
    public String getModName() {
        return "SdkShareMain";
    }
}

/*
 * Gives other modules access to share state. Popup data is read and written through the share
 * module's model, while the JS share-to string lives only in this object's field. born() also
 * starts the JsSdkShareCallDealer singleton for this module.
 */
package com.renrotix.app.mod.sdk.share.control;

import com.renrotix.app.mod.sdk.share.SdkShareMain;
import com.renrotix.app.mod.sdk.share.control.event.JsSdkShareCallDealer;
import com.renrotix.app.mod.sdk.share.model.JSharePopupData;
import com.quaromex.WzFramwork.base.app.ControlApp;

/**
 * 供其它model调用的接口
 */
public class SdkShareControlApp extends ControlApp {

    private static SdkShareControlApp mSdkShareControlApp;
    private SdkShareMain mMain;

    protected SdkShareControlApp(SdkShareMain m){
        super(m);
        this.mMain = m;
    }

    /**
     * Only the first call's SdkShareMain is kept. The constructor is protected, so code outside
     * the package and its subclasses gets the instance only from here.
     */
    public static SdkShareControlApp getInstance(SdkShareMain m){
        synchronized (SdkShareControlApp.class) {
            if (mSdkShareControlApp == null) {
                mSdkShareControlApp = new SdkShareControlApp(m);
            }
        }
        return mSdkShareControlApp;
    }

    @Override
    public void born() {
        super.born();
        JsSdkShareCallDealer.getInstance(mMain).born();
    }

    public JSharePopupData getSharePopupData() {
        return mMain.modelApi.getSharePopupData();
    }

    public void setSharePopupData(JSharePopupData mSharePopupData) {
        mMain.modelApi.setSharePopupData(mSharePopupData);
    }

    /**
     * Starts as null and changes only through its setter. Nothing here stores it elsewhere or
     * clears it.
     */
    private String mJsDoShareToInfo;
    public void setmJsDoShareToInfo(String mJsDoShareToInfo) {
        this.mJsDoShareToInfo = mJsDoShareToInfo;
    }

    public String getmJsDoShareToInfo() {
        return mJsDoShareToInfo;
    }
}

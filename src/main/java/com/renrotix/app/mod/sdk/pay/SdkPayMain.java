/*
 * Lazily created singleton payment module reporting ModType.MODE_SDK. Its control app is built
 * during field initialization with this instance. born starts the control after the base module,
 * and getPayResponse hands out the control's result listener to payment tools that take one.
 */
package com.renrotix.app.mod.sdk.pay;

import com.renrotix.app.mod.sdk.pay.control.SdkPayControlApp;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.interfaces.IPayResponse;
import com.quaromex.WzFramwork.base.main.ModMain;

public class SdkPayMain extends ModMain {
    private static SdkPayMain mSdkPayMain = null;
    public SdkPayControlApp mControl = SdkPayControlApp.getInstance(this);

    @Override
    public ModType getModType() {
        return ModType.MODE_SDK;
    }

    public static SdkPayMain getInstance() {
        synchronized (SdkPayMain.class) {
            if (mSdkPayMain == null) {
                mSdkPayMain = new SdkPayMain();
            }
        }
        return mSdkPayMain;
    }

    private SdkPayMain(){
    }

    @Override
    public void born() {
        super.born();
        mControl.born();
    }

    /**
     * Results given to this listener go to the web view stored by the latest pay call.
     */
    public IPayResponse getPayResponse(){
        return mControl.payResponse;
    }

    @Override
    public String getModName() {
        return "SdkPayMain";
    }
}

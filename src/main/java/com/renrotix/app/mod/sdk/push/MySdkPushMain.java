/*
 * Entry point of the push module. It owns one MySdkPushControlApp and passes each lifecycle
 * callback (born, create, phase) to it after the base class has handled it. Passing on phase() is
 * what drives the control's provider setup and its alias registration.
 */
package com.renrotix.app.mod.sdk.push;

import com.renrotix.app.mod.sdk.push.control.MySdkPushControlApp;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class MySdkPushMain extends ModMain {

    private static MySdkPushMain mSdkPushMain;
    /**
     * Built while the constructor runs, with this half-built instance as the argument. Because the
     * control is a singleton, it stays tied to the first MySdkPushMain created.
     */
    public MySdkPushControlApp mControl = MySdkPushControlApp.getInstance(this);

    @Override
    public ModType getModType() {
        return ModType.MODE_SDK;
    }

    public static MySdkPushMain getInstance(){
        synchronized (MySdkPushMain.class) {
            if (mSdkPushMain == null) {
                mSdkPushMain = new MySdkPushMain();
            }
        }
        return mSdkPushMain;
    }

    private MySdkPushMain(){ }

    @Override
    public void born() {
        super.born();
        mControl.born();
    }

    @Override
    public void create() {
        super.create();
        mControl.create();
    }

    @Override
    public void phase(EAppPhase phase) {
        super.phase(phase);
        mControl.phase(phase);
    }

    public MySdkPushControlApp getmControl(){
        return mControl;
    }

    @Override
    public String getModName() {
        return "MySdkPushMain";
    }
}

/*
 * Keeps one bus module whose private constructor builds a BusEventControlApp and passes itself to
 * it. born runs the module's own start-up first and then the control part's. The module reports
 * the bus type and a fixed name, and getControlApp hands the control part to callers.
 */
package com.renrotix.app.mod.bus;

import com.renrotix.app.mod.bus.control.BusEventControlApp;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * App组件
 * * "业务总线"模块: the app's own bus module (Mgr adds it); its control part collects the user's
 * actions (BusEventControlApp.collect).
 */
public class BusEventMain extends ModMain {
    private static BusEventMain mBusEventMain;

    /**
     * Built once in the constructor and never replaced.
     */
    private final BusEventControlApp mControlApp;

    private BusEventMain() {
        mControlApp = BusEventControlApp.getInstance(this);
    }

    public static BusEventMain getInstance() {
        synchronized (BusEventMain.class) {
            // Checked under the class lock, so two threads calling at once still create only one
            // module.
            if (mBusEventMain == null) {
                mBusEventMain = new BusEventMain();
            }
        }
        return mBusEventMain;
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_BUS;
    }

    @Override
    public String getModName() {
        return "BusEventMain";
    }

    @Override
    public void born() {
        super.born();
        mControlApp.born();
    }

    public BusEventControlApp getControlApp() {
        return mControlApp;
    }
}

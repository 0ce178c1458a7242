/*
 * Singleton control app attached to the app-side bus module. It is created once under a class
 * lock. On `born`, it only runs the base class logic.
 */
package com.renrotix.app.mod.bus.event;

import com.renrotix.app.mod.bus.BusEventMain;
import com.quaromex.WzFramwork.base.app.ControlApp;

public class TipsEvent extends ControlApp{
    private static TipsEvent mTipsEvent;

    protected TipsEvent(BusEventMain pMain) {
        super(pMain);
    }
    public static TipsEvent getInstance(BusEventMain pMain) {
        synchronized (TipsEvent.class) {
            if (mTipsEvent == null) {
                mTipsEvent = new TipsEvent(pMain);
            }
        }//end synchronized
        return mTipsEvent;
    }//end getInstance
    @Override
    public void born() {
        super.born();
    }
}

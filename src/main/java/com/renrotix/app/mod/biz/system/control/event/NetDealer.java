package com.renrotix.app.mod.biz.system.control.event;

import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.quaromex.WzFramwork.base.app.ControlApp;

/**
 * Network part of the system module's control layer; born with BizSystemControlApp. This version
 * hooks no network events.
 */
public class NetDealer extends ControlApp {
    private static NetDealer mNetDealer;
    private BizSystemMain mMain;

    private NetDealer(BizSystemMain pMain) {
        super(pMain);
        mMain = pMain;
    }

    /**
     * Only the first call's pMain is used.
     */
    public static NetDealer getInstance(BizSystemMain pMain) {
        synchronized (NetDealer.class) {
            if (mNetDealer == null) {
                mNetDealer = new NetDealer(pMain);
            }
        }
        return mNetDealer;
    }

    @Override
    public void born() {
        super.born();
    }
}

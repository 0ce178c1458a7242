/*
 * Business module for the "mine" area, reported as MODE_BIZ and held as a lazily created
 * singleton. The private constructor builds its model, service and control parts, passing itself
 * to each. born() runs the base startup and then starts those parts in model, service, control
 * order.
 */
package com.renrotix.app.mod.biz.mine;

import com.renrotix.app.mod.biz.mine.control.BizMineControlApp;
import com.renrotix.app.mod.biz.mine.model.BizMineModelApi;
import com.renrotix.app.mod.biz.mine.serv.BizMineServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizMineMain extends ModMain {

    private static BizMineMain mBizMineMain;

    public BizMineModelApi modelApi;
    public BizMineServApi servApi;
    public BizMineControlApp controlApp;

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    public static BizMineMain getInstance() {
        // Locking on the class means concurrent first calls create only one instance.
        synchronized (BizMineMain.class) {
            if (null == mBizMineMain)
                mBizMineMain = new BizMineMain();
        }
        return mBizMineMain;
    }

    private BizMineMain() {
        modelApi = BizMineModelApi.getInstance(this);
        servApi = BizMineServApi.getInstance(this);
        controlApp = BizMineControlApp.getInstance(this);
    }

    @Override
    public void born() {
        super.born();
        modelApi.born();
        servApi.born();
        controlApp.born();
    }

    @Override
    public String getModName() {
        return "BizMineMain";
    }

}

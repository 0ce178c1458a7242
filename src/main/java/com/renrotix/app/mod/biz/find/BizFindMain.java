/*
 * Wires the find module together. One process-wide instance creates the model, service and control
 * singletons, passes itself to each as master, and starts them in a fixed order. born() must run
 * before the model's getters return data, because BizFindModelApi fills its fields only in its own
 * born().
 */
package com.renrotix.app.mod.biz.find;

import com.renrotix.app.mod.biz.find.control.BizFindControlApp;
import com.renrotix.app.mod.biz.find.model.BizFindModelApi;
import com.renrotix.app.mod.biz.find.serv.BizFindServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizFindMain extends ModMain {
    public final BizFindModelApi pModel;
    public final BizFindServApi pServ;
    public final BizFindControlApp pControl;

    private static BizFindMain mBizFindMain=null;
    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    public BizFindMain(){
        super();
        pModel= BizFindModelApi.getInstance(this);
        pServ= BizFindServApi.getInstance(this);
        pControl= BizFindControlApp.getInstance(this);
    }

    public static BizFindMain getInstance(){
        synchronized (BizFindMain.class){
            if (mBizFindMain==null){
                mBizFindMain=new BizFindMain();
            }
        }
        return mBizFindMain;
    }

    @Override
    public void born() {
        // The parent starts first, then the model before the service and control, so stored
        // discovery data is loaded before anything else starts.
        super.born();
        pModel.born();
        pServ.born();
        pControl.born();
    }

    public BizFindControlApp getControl(){
        return pControl;
    }

    @Override
    public String getModName() {
        return "BizFindMain";
    }
}

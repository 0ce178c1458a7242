/*
 * Provides the singleton entry point of the news-intelligence module, which builds the module's
 * model, service and control singletons and hands each of them this main object. Field
 * initializers run before the private constructor body, so all three parts exist once getInstance
 * returns. born starts the base module and then the model, service and control in that order, so
 * the first two are started before the control's born reads stored categories through them.
 */
package com.renrotix.app.mod.biz.intelligence;

import com.renrotix.app.mod.biz.intelligence.control.BizIntelligenceControlApp;
import com.renrotix.app.mod.biz.intelligence.model.BizIntelligenceModelApi;
import com.renrotix.app.mod.biz.intelligence.serv.BizIntelligenceServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizIntelligenceMain extends ModMain{
    public BizIntelligenceModelApi pModelApi = BizIntelligenceModelApi.getInstance(this);
    public BizIntelligenceServApi pServApi = BizIntelligenceServApi.getInstance(this);
    public BizIntelligenceControlApp pControlApp = BizIntelligenceControlApp.getInstance(this);
    private static BizIntelligenceMain mBizIntelligenceMain = null;
    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    public static BizIntelligenceMain getInstance(){
        // Locking on the class makes concurrent first calls share one instance, because the null
        // check and the assignment happen together.
        synchronized(BizIntelligenceMain.class) {
            if(mBizIntelligenceMain == null){
                mBizIntelligenceMain = new BizIntelligenceMain();
            }
            return mBizIntelligenceMain;
        }
    }

    private BizIntelligenceMain(){

    }

    @Override
    public void born() {
        super.born();
        pModelApi.born();
        pServApi.born();
        pControlApp.born();
    }

    public BizIntelligenceControlApp getControl(){
        return pControlApp;
    }

    @Override
    public String getModName() {
        return "BizIntelligenceMain";
    }
}

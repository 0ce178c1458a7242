/*
 * Keeps one shared model object for the mine module, created on first request and holding the
 * current MineUserInfo. born() replaces that object with a new default MineUserInfo, so anything
 * stored before it runs is discarded.
 */
package com.renrotix.app.mod.biz.mine.model;

import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.quaromex.WzFramwork.base.api.ModelApi;

public class BizMineModelApi extends ModelApi {
    private static BizMineModelApi mBizMineModelApi;
    protected BizMineModelApi(BizMineMain pModule) {
        super(pModule);
        this.mMain = pModule;
    }

    /**
     * The class lock makes the null check and creation atomic, so threads racing here share one
     * instance; later calls return the first instance and ignore the module passed.
     */
    public static BizMineModelApi getInstance(BizMineMain pModule) {
        synchronized (BizMineModelApi.class) {
            if (mBizMineModelApi == null) {
                mBizMineModelApi = new BizMineModelApi(pModule);
            }
            return mBizMineModelApi;
        }
    }

    private BizMineMain mMain;

    @Override
    public void born(){
        super.born();
        mineUserInfo = new MineUserInfo();
    }
    private MineUserInfo mineUserInfo;
    public MineUserInfo getMineUserInfo() {
        return mineUserInfo;
    }

    public void setMineUserInfo(MineUserInfo mineUserInfo) {
        this.mineUserInfo = mineUserInfo;
    }
}

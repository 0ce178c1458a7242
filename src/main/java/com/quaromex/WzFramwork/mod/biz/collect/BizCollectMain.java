/*
 * Owns the log collection module's model, service and control parts and makes sure its start-up
 * runs once. born() checks mBorn under the instance lock, so only the first call passes the
 * lifecycle to the base class and the three parts. getpControlApp calls born() lazily, and
 * active() also checks for a crash on the previous run.
 */
package com.quaromex.WzFramwork.mod.biz.collect;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.biz.collect.control.BizCollectControlApp;
import com.quaromex.WzFramwork.mod.biz.collect.model.BizCollectSModelApi;
import com.quaromex.WzFramwork.mod.biz.collect.serv.BizCollectServApi;

/**
 * Log collection module. BaseMgr.loop borns it before every other module, and getpControlApp
 * borns it on first use, so logs and exceptions can be collected from the very start; later
 * born() calls do nothing.
 */
public class BizCollectMain extends ModMain {

    private static BizCollectMain mBizCollectMain;

    public final BizCollectSModelApi pModelApi;
    public final BizCollectServApi pServApi;
    public final BizCollectControlApp pControlApp;

    /**
     * Set inside the lock before the parts are born, so a second caller returns at once even while
     * the first is still starting them.
     */
    private boolean mBorn = false;

    public static BizCollectMain getInstance() {
        synchronized (BizCollectMain.class) {
            if (mBizCollectMain == null) {
                mBizCollectMain = new BizCollectMain();
            }
        }
        return mBizCollectMain;
    }

    private BizCollectMain() {
        pModelApi = BizCollectSModelApi.getInstance(this);
        pServApi = BizCollectServApi.getInstance(this);
        pControlApp = BizCollectControlApp.getInstance(this);
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    @Override
    public String getModName() {
        return "BizCollectMain";
    }

    @Override
    public void born() {
        synchronized (this) {
            if (mBorn) {
                return;
            }
            mBorn = true;
        }
        super.born();
        pModelApi.born();
        pServApi.born();
        pControlApp.born();
    }

    @Override
    public void create() {
        super.create();
        pControlApp.create();
    }

    @Override
    public void active() {
        super.active();
        // 上次运行闪退时上传日志
        pControlApp.checkIsCrash();
    }

    public BizCollectControlApp getpControlApp() {
        // This read is not locked, but born() checks again under the lock, so only one caller does
        // the start-up.
        if (!mBorn) {
            born();
        }
        return pControlApp;
    }
}

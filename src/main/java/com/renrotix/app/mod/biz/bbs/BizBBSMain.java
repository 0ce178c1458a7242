/*
 * Lazily created singleton entry point for the BBS module. It builds and holds the service API and
 * control singletons, and born starts both of them.
 */
package com.renrotix.app.mod.biz.bbs;

import com.renrotix.app.mod.biz.bbs.control.BizBBSControlApp;
import com.renrotix.app.mod.biz.bbs.serv.BizBBSServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizBBSMain extends ModMain {
    private static BizBBSMain mBizBBSMain;
    public BizBBSServApi pServApi;
    public BizBBSControlApp pControl;

    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    /**
     * The null check and the construction both run inside the lock, so concurrent first calls
     * still create only one instance.
     */
    public static BizBBSMain getInstance() {
        synchronized (BizBBSMain.class) {
            if (mBizBBSMain == null) {
                mBizBBSMain = new BizBBSMain();
            }
        }

        return mBizBBSMain;
    }

    private BizBBSMain() {
        pServApi = BizBBSServApi.getInstance(this);
        pControl = BizBBSControlApp.getInstance(this);
    }

    /**
     * super.born runs first, then the service API, then the control.
     */
    public void born() {
        super.born();

        pServApi.born();
        pControl.born();
    }

    public BizBBSControlApp getControl() {
        return pControl;
    }

    @Override
    public String getModName() {
        return "BizBBSMain";
    }
}

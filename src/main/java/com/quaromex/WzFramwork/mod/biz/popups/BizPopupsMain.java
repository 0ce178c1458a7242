package com.quaromex.WzFramwork.mod.biz.popups;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

/**
 * Popups module. The app registers it with the other business modules; its popups
 * are the app's own (view/pw), so it has no layers of its own.
 */
public class BizPopupsMain extends ModMain {
    private static BizPopupsMain mBizPopupsMain;

    public static BizPopupsMain getInstance() {
        synchronized (BizPopupsMain.class) {
            if (mBizPopupsMain == null) {
                mBizPopupsMain = new BizPopupsMain();
            }
        }
        return mBizPopupsMain;
    }

    private BizPopupsMain() {
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    @Override
    public String getModName() {
        return "BizPopupsMain";
    }

    @Override
    public void born() {
        super.born();
    }
}

package com.renrotix.app.mod.biz.system.conf;

import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.quaromex.WzFramwork.base.api.ConfApi;

/**
 * Config part of BizSystemMain. The module reads no config of its own; it is born with the module.
 */
public class BizSystemConfApi extends ConfApi {
    private static BizSystemConfApi mBizSystemConfApi;

    private BizSystemConfApi(BizSystemMain main) {
        super(main);
    }

    /**
     * Only the first call's main is used.
     */
    public static BizSystemConfApi getInstance(BizSystemMain main) {
        synchronized (BizSystemConfApi.class) {
            if (mBizSystemConfApi == null) {
                mBizSystemConfApi = new BizSystemConfApi(main);
            }
        }
        return mBizSystemConfApi;
    }

    @Override
    public void born() {
        super.born();
    }
}

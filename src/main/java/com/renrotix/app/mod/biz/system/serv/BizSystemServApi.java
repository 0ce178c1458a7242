package com.renrotix.app.mod.biz.system.serv;

import com.renrotix.app.mod.biz.system.BizSystemMain;
import com.renrotix.app.util.network.SignManager;
import com.quaromex.WzFramwork.base.api.ServApi;

import java.util.Map;

/**
 * Service part of BizSystemMain: the request signature.
 */
public class BizSystemServApi extends ServApi {
    private static BizSystemServApi mBizSystemServApi;

    private BizSystemServApi(BizSystemMain main) {
        super(main);
    }

    /**
     * Only the first call's main is used.
     */
    public static BizSystemServApi getInstance(BizSystemMain main) {
        synchronized (BizSystemServApi.class) {
            if (mBizSystemServApi == null) {
                mBizSystemServApi = new BizSystemServApi(main);
            }
        }
        return mBizSystemServApi;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * The signature of the request parameters (sent as _sign), made by SignManager.
     */
    public String getParamsSign(Map<String, String> map) {
        return SignManager.getParamsSign(map);
    }
}

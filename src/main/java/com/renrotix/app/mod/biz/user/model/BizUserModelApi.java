/*
 * Data-layer API for the user business module, kept as one shared instance per process that is
 * bound to the BizUserMain passed on the first getInstance call.
 */
package com.renrotix.app.mod.biz.user.model;

import com.renrotix.app.mod.biz.user.BizUserMain;
import com.quaromex.WzFramwork.base.api.ModelApi;

/**
 * 用户业务模块的数据层接口
 */
public class BizUserModelApi extends ModelApi {

	private static BizUserModelApi mBizModelApi;
	private BizUserMain mMain;
	
	
    protected BizUserModelApi(BizUserMain main) {
        super(main);
        mMain = main;
    }
    
    /**
     * get instance
     */
    public static BizUserModelApi getInstance(BizUserMain mMain) {
        // The lock on the class object means only one instance gets created even with concurrent
        // callers. Any later argument is ignored once the instance exists.
        synchronized (BizUserModelApi.class) {
            if (mBizModelApi == null) {
            	mBizModelApi = new BizUserModelApi(mMain);
            }
        }
        return mBizModelApi;
    }

    /**
     * @see com.quaromex.WzFramwork.base.api.BaseApi#born()
     */
    @Override
    public void born() {
        super.born();
    }
}

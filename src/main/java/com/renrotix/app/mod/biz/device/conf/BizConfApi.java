/*
 * Holds the configuration API of the device module as one lazily created shared object, bound to
 * the module passed on the first request.
 */
package com.renrotix.app.mod.biz.device.conf;

import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.quaromex.WzFramwork.base.api.ConfApi;

public class BizConfApi extends ConfApi {
    private static BizConfApi mBizConfApi;
    private BizDeviceMain mMain;

    public BizConfApi(BizDeviceMain mainMod) {
        super ( mainMod );
        mMain = mainMod;
    }

    /**
     * The argument is used only when the first object is created; later calls return that object
     * and ignore it.
     */
    public static BizConfApi getInstance(BizDeviceMain mainMod){
        if (mBizConfApi == null){
            synchronized (BizConfApi.class) {
                if (mBizConfApi == null){
                    mBizConfApi = new BizConfApi (  mainMod);
                }
            }
        }
        return mBizConfApi;
    }

}

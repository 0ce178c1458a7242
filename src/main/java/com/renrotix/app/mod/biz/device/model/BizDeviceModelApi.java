/*
 * Holds one process-wide model object that keeps a JLaunch, which the constructor creates empty
 * and setLaunch can replace.
 */
package com.renrotix.app.mod.biz.device.model;

import com.quaromex.WzFramwork.base.api.ModelApi;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizDeviceModelApi extends ModelApi {
    private static BizDeviceModelApi instance;
    private JLaunch mLaunch;
    protected BizDeviceModelApi(ModMain master) {
        super(master);
        mLaunch=new JLaunch();
    }

    /**
     * Later calls return the first instance and ignore their master argument.
     */
    public static BizDeviceModelApi getInstance(ModMain master){
        if (instance==null){
            instance=new BizDeviceModelApi(master);
        }
        return instance;
    }

    public void setLaunch(JLaunch launch) {
        mLaunch = launch;
    }

    public JLaunch getLaunch() {
        return mLaunch;
    }
}

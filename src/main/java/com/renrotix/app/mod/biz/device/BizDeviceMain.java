/*
 * Acts as the single entry object of the device business module. It builds the shared config,
 * model, service and controller objects around itself, and passes each lifecycle call to the
 * controller after the framework base class has handled it.
 */
package com.renrotix.app.mod.biz.device;

import com.renrotix.app.mod.biz.device.conf.BizConfApi;
import com.renrotix.app.mod.biz.device.control.BizDeviceControlApp;
import com.renrotix.app.mod.biz.device.model.BizDeviceModelApi;
import com.renrotix.app.mod.biz.device.model.JLaunch;
import com.renrotix.app.mod.biz.device.serv.BizDeviceServApi;
import com.quaromex.WzFramwork.base.EAppPhase;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.common.system.model.JVersion;

public class BizDeviceMain extends ModMain {

    /**
     * Created eagerly at class load. With the private constructor, getInstance always returns this
     * one object.
     */
    private static BizDeviceMain instance = new BizDeviceMain();


    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    /**
     * Fields are set in declaration order while this object is still being constructed, so each
     * getInstance call receives a module whose later fields are still null.
     */
    public BizConfApi mConf = BizConfApi.getInstance(this);
    // 数据
    public BizDeviceModelApi pModelApi = BizDeviceModelApi.getInstance(this);
    // api
    public BizDeviceServApi pServApi = BizDeviceServApi.getInstance(this);
    // 控制器
    public BizDeviceControlApp pControlApp = BizDeviceControlApp.getInstance(this);


    private BizDeviceMain() {
    }

    public static BizDeviceMain getInstance() {
        return instance;
    }

    @Override
    public void born() {
        super.born();

        pControlApp.born();
    }

    @Override
    public void phase(EAppPhase phase) {
        super.phase(phase);
        pControlApp.phase(phase);
    }

    public JLaunch getLaunch(){
        return pModelApi.getLaunch();
    }

    public JVersion getVersion() {
        return ToolSystemMain.getInstance().getControlApp().getVersion();
    }


    @Override
    public String getModName() {
        return "BizDeviceMain";
    }
}

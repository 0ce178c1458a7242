/*
 * Lazily creates one shared dealer for the device module. On born, it subscribes a handler to the
 * bus event named by ELoginOk.
 */
package com.renrotix.app.mod.biz.device.control.event;

import com.renrotix.app.mod.biz.device.BizDeviceMain;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.info.ELoginOk;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;

public class DeviceDealer extends ControlApp {

    private static DeviceDealer mDeviceDealer;
    private BizDeviceMain mMain;

    public DeviceDealer(BizDeviceMain mainMod) {
        super(mainMod);
        this.mMain = mainMod;
    }

    /**
     * The module argument is used only when the first dealer is created; later calls return that
     * same dealer.
     */
    public static DeviceDealer getInstance(BizDeviceMain mainMod) {
        if (mDeviceDealer == null) {
            synchronized (DeviceDealer.class) {
                if (mDeviceDealer == null) {
                    mDeviceDealer = new DeviceDealer(mainMod);
                }
            }
        }
        return mDeviceDealer;
    }

    @Override
    public void born() {
        addLoginOkDealer ();
    }

    /**
     * 注册登录成功事件的处理器（当前不做处理）
     */
    private void addLoginOkDealer(){
        // The event name comes from ELoginOk, so this handler receives only events published under
        // that name. Its empty body means such events cause no action here.
        BusEventMain.getInstance ().addDealer ( ELoginOk.getEventName (), new IMyEventDealer () {
            @Override
            public void onOccur(IMyEvent myEvent) {
            }

        } );
    }
}

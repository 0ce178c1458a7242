/*
 * Lazily created singleton module for MQTT networking, reporting ModType.MODE_NET. Its service API
 * and control app are built during field initialization and are handed this instance before the
 * private constructor body runs, so both share one module.
 */
package com.renrotix.app.mod.mqtt;

import com.renrotix.app.mod.mqtt.control.NetMqttControlApp;
import com.renrotix.app.mod.mqtt.serv.NetMqttServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class NetMqttMain extends ModMain {
    private static NetMqttMain mNetMqttMain = null;
    public final NetMqttServApi servApi = NetMqttServApi.getInstance(this);
    public final NetMqttControlApp controlApp = NetMqttControlApp.getInstance(this);

    @Override
    public ModType getModType() {
        return ModType.MODE_NET;
    }

    /**
     * Locks on the class on every call, not only the first.
     */
    public static NetMqttMain getInstance() {
        synchronized (NetMqttMain.class) {
            if (mNetMqttMain == null) {
                mNetMqttMain = new NetMqttMain();
            }
        }
        return mNetMqttMain;
    }

    private NetMqttMain(){
    }

    @Override
    public void born() {
        super.born();
    }

    @Override
    public String getModName() {
        return "NetMqttMain";
    }
}

package com.quaromex.WzFramwork.mod.net.core;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;
import com.quaromex.WzFramwork.mod.core.config.CoreConfigMain;
import com.quaromex.WzFramwork.mod.net.core.model.JNetCoreConf;

/**
 * Network core: the hosts from the config section "mod.net.core".
 */
public class NetCoreMain extends ModMain {

    public static final String CONF_KEY = "mod.net.core";

    private static NetCoreMain mNetCoreMain;

    private JNetCoreConf mConf;

    public static NetCoreMain getInstance() {
        synchronized (NetCoreMain.class) {
            if (mNetCoreMain == null) {
                mNetCoreMain = new NetCoreMain();
            }
        }
        return mNetCoreMain;
    }

    private NetCoreMain() {
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_NET;
    }

    @Override
    public String getModName() {
        return "NetCoreMain";
    }

    @Override
    public void born() {
        super.born();
        getConf();
    }

    /**
     * Read on first use, so logs can be sent before this module is born.
     */
    public synchronized JNetCoreConf getConf() {
        if (mConf == null) {
            JNetCoreConf conf = CoreConfigMain.getInstance().getModConf(CONF_KEY, JNetCoreConf.class);
            if (conf == null) {
                w("NetCoreMain", "no config section " + CONF_KEY);
                return new JNetCoreConf();
            }
            // one setting for every host (as the app's own): a base URL such as http://127.0.0.1:8080
            String hosts = System.getProperty("renrotix.hosts", "").trim().replaceAll("/+$", "");
            if (hosts.length() > 0) {
                conf.setApiHost(hosts);
                conf.setCollectHost(hosts);
            }
            mConf = conf;
        }
        return mConf;
    }
}

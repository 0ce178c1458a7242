package com.quaromex.WzFramwork.mod.net.core.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Hosts of the framework's requests (config section "mod.net.core").
 */
public class JNetCoreConf extends JBase {
    /**
     * API host (wz api requests, file upload).
     */
    private String apiHost = "";
    /**
     * Log and tick collect host.
     */
    private String collectHost = "";

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getCollectHost() {
        return collectHost;
    }

    public void setCollectHost(String collectHost) {
        this.collectHost = collectHost;
    }
}

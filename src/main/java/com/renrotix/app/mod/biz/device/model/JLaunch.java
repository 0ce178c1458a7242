package com.renrotix.app.mod.biz.device.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaromex.WzFramwork.base.JBase;

/**
 * Answer of the client-launch request: device id, client ip, server time (sec) and the log level;
 * diff (server time minus local time) is worked out on the client.
 */
public class JLaunch extends JBase {
    private String did;
    private String ip;
    private String sec;
    private double diff;
    private JWZLog WZLog;

    public JLaunch() {
        did = "";
        ip = "";
        sec = "";
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public double getDiff() {
        return diff;
    }

    public void setDiff(double diff) {
        this.diff = diff;
    }

    @JSONField(name = "WZLog")
    public JWZLog getWZLog() {
        return WZLog;
    }

    @JSONField(name = "WZLog")
    public void setWZLog(JWZLog WZLog) {
        this.WZLog = WZLog;
    }
}

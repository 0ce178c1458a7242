/*
 * Plain holder of three push registration id strings, one per vendor, each with a getter and
 * setter; each id is null until its setter is called.
 */
package com.quaromex.WzFramwork.mod.sdk.push.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Push registration ids of the vendors: Huawei, Xiaomi and JPush.
 */
public class PushIdInfo extends JBase {
    /**
     * Any of these may stay null while its vendor has reported no id.
     */
    private String hwId;
    private String miId;
    private String jgId;

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getMiId() {
        return miId;
    }

    public void setMiId(String miId) {
        this.miId = miId;
    }

    public String getJgId() {
        return jgId;
    }

    public void setJgId(String jgId) {
        this.jgId = jgId;
    }
}

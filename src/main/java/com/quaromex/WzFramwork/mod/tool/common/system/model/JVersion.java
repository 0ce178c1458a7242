/*
 * Holds two version strings set by the constructor and exposed only through getters; nothing here
 * sets them again or checks their format.
 */
package com.quaromex.WzFramwork.mod.tool.common.system.model;

import com.quaromex.WzFramwork.base.JBase;

/**
 * Desc: 应用版本信息 -- 版本名 (如 "2.6.752") 和接口版本 (如 "a.1.100")
 */
public class JVersion extends JBase {

    private String versionName;
    private String versionApi;

    public JVersion(String versionName, String versionApi) {
        this.versionName = versionName;
        this.versionApi = versionApi;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionApi() {
        return versionApi;
    }
}

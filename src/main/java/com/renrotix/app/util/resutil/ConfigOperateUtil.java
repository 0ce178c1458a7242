package com.renrotix.app.util.resutil;

import android.content.Context;

/**
 * Supplies the share/operate menu configuration (operateconfig/operateconfig.txt of the resource
 * package, else the assets).
 */
public class ConfigOperateUtil {
    private final String path = "operateconfig/operateconfig.txt";
    private String jsonData = "";
    private static volatile ConfigOperateUtil mConfigOperateUtil;

    public static ConfigOperateUtil getInstance() {
        if (mConfigOperateUtil == null) {
            synchronized (ConfigOperateUtil.class) {
                if (mConfigOperateUtil == null) {
                    mConfigOperateUtil = new ConfigOperateUtil();
                }
            }
        }
        return mConfigOperateUtil;
    }

    /**
     * The config text; "" when there is none. Only a non-empty read is kept.
     */
    public String getOperateConfigData(Context context) {
        if (jsonData == null || jsonData.length() == 0) {
            jsonData = ResUtils.getInstance().readJsonFromFile(context, path, "");
            if (jsonData == null) {
                jsonData = "";
            }
        }
        return jsonData;
    }
}

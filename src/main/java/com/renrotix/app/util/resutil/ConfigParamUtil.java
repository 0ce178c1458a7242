package com.renrotix.app.util.resutil;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Business parameters of the app (configparam/configparam.txt: a JSON object of name to value),
 * e.g. "DailyTasks", "ShowType".
 */
public class ConfigParamUtil {
    private final String path = "configparam/configparam.txt";
    private static volatile ConfigParamUtil mConfigParamUtil;
    private JSONObject params;
    /** Set when a resource package brings a new config; the next read loads it again. */
    public boolean isUpdate = false;

    public static ConfigParamUtil getInstance() {
        if (mConfigParamUtil == null) {
            synchronized (ConfigParamUtil.class) {
                if (mConfigParamUtil == null) {
                    mConfigParamUtil = new ConfigParamUtil();
                }
            }
        }
        return mConfigParamUtil;
    }

    /**
     * The value of the parameter key as text; "" when it is not configured.
     */
    public synchronized String getConfigParam(Context context, String key) {
        if (params == null || isUpdate) {
            isUpdate = false;
            params = null;
            String json = ResUtils.getInstance().readJsonFromFile(context, path, "");
            try {
                if (json != null && json.trim().length() > 0) {
                    params = JSON.parseObject(json);
                }
            } catch (Exception e) {
                params = null;
            }
        }
        if (params == null || key == null) {
            return "";
        }
        String value = params.getString(key);
        return value == null ? "" : value;
    }
}

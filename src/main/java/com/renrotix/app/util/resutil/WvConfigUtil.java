/*
 * Serves web view configuration from two files read through ResUtils and cached in the singleton.
 * The initial settings are returned as raw text, and the mapping array is searched by label for
 * its properties string. Each cache is filled on first use. An empty read leaves it empty, so the
 * file is read again on the next call.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONArray;
import org.json.JSONObject;

public class WvConfigUtil {
    private final String initConfigPath = "webviewconfig/wvinitconfig.txt";
    private final String mappingConfigPath = "webviewconfig/wvmappingconfig.txt";
    private volatile static  WvConfigUtil wvInitConfigUtil = null;
    private String jsonProperties = "";
    private String jsonMapping = "";

    /**
     * Double-checked locking on a volatile field, so other threads see the fully built instance
     * once it is published.
     */
    public static WvConfigUtil getWvInitConfigUtil() {
        if (wvInitConfigUtil == null) {
            synchronized (WvConfigUtil.class){
                if (wvInitConfigUtil == null) {
                    wvInitConfigUtil = new WvConfigUtil();
                    Log.i("WebviewConfig", "创建WvConfigUtil实例");
                }
            }
        }
        return wvInitConfigUtil;
    }

    public String getInitConfigData(Context context) {
        if (jsonProperties.length() == 0) {
            jsonProperties = ResUtils.getInstance().readJsonFromFile(context, initConfigPath, "");
        }
        return jsonProperties;
    }

    /**
     * Expects [{"label":"...","properties":"..."}] and returns the properties of the first entry
     * whose label equals label. For example, "home" against [{"label":"home","properties":"p1"}]
     * gives "p1". No match, an empty file or a parse error gives "". label must not be null, since
     * equals is called on it.
     */
    public String getMappingConfigData(Context context, String label) {
        if (jsonMapping.length() == 0) {
            jsonMapping = ResUtils.getInstance().readJsonFromFile(context, mappingConfigPath, "");
        }
        if (jsonMapping.length() > 0) {
            try {
                JSONArray arr = new JSONArray(jsonMapping);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    String str_label = JsonUtil.getString(obj, "label");
                    String str_properties = JsonUtil.getString(obj, "properties");
                    if (label.equals(str_label)) {
                        return str_properties;
                    }
                }
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "WvConfigUtil-getMappingConfigData");
            }
        }
        return "";
    }

}

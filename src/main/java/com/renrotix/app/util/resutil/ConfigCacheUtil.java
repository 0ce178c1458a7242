/*
 * Loads cache settings from a JSON object read via ResUtils and copies them into six int fields on
 * the BaseApplication instance: a "store" and a "use" value for each of the "api", "pic" and "web"
 * sections. Nothing is kept on this object. Those fields reflect the file only after
 * initAppCacheType has run, and each call reads and applies the file again.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONObject;

/**
 * JSON缓存配置
 */
public class ConfigCacheUtil {

    private final String urlListPath = "configcache/configcache.txt";

    private static volatile ConfigCacheUtil urlListUtil;

    /**
     * Section and field names in the cache config, for example
     * {"api":{"store":1,"use":1},"pic":{...},"web":{...}}.
     */
    private final String typeAPI = "api";
    private final String typePIC = "pic";
    private final String typeWEB = "web";
    private final String typeCacheStore = "store";
    private final String typeCacheUse = "use";

    public static ConfigCacheUtil getUrlListUtil() {
        if (urlListUtil == null) {
            synchronized (ConfigCacheUtil.class) {
                if (urlListUtil == null) {
                    urlListUtil = new ConfigCacheUtil();
                }
            }
        }
        return urlListUtil;
    }

    /**
     * Does nothing when the read text is empty, so the application fields keep their previous
     * values.
     */
    public void initAppCacheType(Context context) {
        String jsonUrls = ResUtils.getInstance().readJsonFromFile(context,urlListPath, "");
        if (jsonUrls.length() == 0) return;
        parseConfigCache(jsonUrls);
    }

    private void parseConfigCache(String jsonUrls) {
        try {
            JSONObject object = new JSONObject(jsonUrls);
            JSONObject apiJson = JsonUtil.getJsonObject(object, typeAPI);
            JSONObject picJson = JsonUtil.getJsonObject(object, typePIC);
            JSONObject webJson = JsonUtil.getJsonObject(object, typeWEB);
            BaseApplication app = BaseApplication.getInstance();
            // Assigned one at a time in this order. If an exception is thrown partway, the fields
            // already set keep their new values and the rest keep their old ones.
            app.CacheStoreApi = JsonUtil.getInt(apiJson, typeCacheStore);
            app.CacheUseApi = JsonUtil.getInt(apiJson, typeCacheUse);
            app.CacheStorePic = JsonUtil.getInt(picJson, typeCacheStore);
            app.CacheUsePic = JsonUtil.getInt(picJson, typeCacheUse);
            app.CacheStoreWeb = JsonUtil.getInt(webJson, typeCacheStore);
            app.CacheUseWeb = JsonUtil.getInt(webJson, typeCacheUse);
        } catch (Exception e) {
            // Errors are reported but not rethrown, so startup continues with whatever values are
            // in place.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ConfigCacheUtil-parseConfigCache");
        }
    }
}

/*
 * Loads a JSON file of saved response headers and looks up single header values by fixed
 * upper-case keys. Each value is expected to be stored as JSON array text; getRequestParams strips
 * the outer brackets before returning it.
 */
package com.renrotix.app.util.cache.utils;

import android.util.Log;

import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONObject;

public class GetHeaderParams {
    /**
     * Starts as an empty object, so every getter returns "" when the file is missing, empty or not
     * valid JSON.
     */
    private JSONObject jsonObject = new JSONObject();
    public final String KEY_EXPIRES = "EXPIRES";
    public final String KEY_CACHE_CONTROL = "CACHE-CONTROL";
    public final String KEY_LAST_MODIFIED = "LAST-MODIFIED";
    public final String KEY_ETAG = "ETAG";
    public final String KEY_CONTENT_TYPE = "CONTENT-TYPE";

    public GetHeaderParams(String filepath) {
        String content = CacheDataUtils.getJsonFromFile(filepath);
        if (content != null)
            try {
                if (content.length() > 0) {
                    // A parse failure leaves the empty object in place and is only reported
                    // through catchException.
                    jsonObject = new JSONObject(content);
                }
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e,"GetHeaderParams");
            }
    }

    /**
     * 获取Expires
     *
     * @return
     */
    public String getExpiresParam() {
        return getRequestParams(KEY_EXPIRES);
    }

    /**
     * 获取Cache-Control
     *
     * @return
     */
    public String getCacheControlParam() {
        return getRequestParams(KEY_CACHE_CONTROL);
    }

    /**
     * 获取if-modified-since参数
     *
     * @return
     */
    public String getIfModifiedSinceParam() {
        return getRequestParams(KEY_LAST_MODIFIED);
    }

    /**
     * 获取if-none-match参数
     *
     * @return
     */
    public String getIfNoneMatchParam() {
        return getRequestParams(KEY_ETAG);
    }

    /**
     * 获取Content-Type
     *
     * @return
     */
    public String getContentType() {
        return getRequestParams(KEY_CONTENT_TYPE);
    }

    /**
     * isNull is true both for an absent key and for a JSON null, so either case returns "".
     */
    public String getRequestParams(String key) {
        // Logs the whole header object on every lookup.
        Log.i("HEAD1", " GET:   " + jsonObject.toString());
        if (jsonObject == null && jsonObject.length() == 0)
            return "";
        if (jsonObject.isNull(key))
            return "";
        try {
            String jsonArrayString = JsonUtil.getString(jsonObject, key);
            // Only text containing "[" is returned, with its first and last characters removed.
            // For example ["no-cache"] gives "no-cache" with the quotes kept. Any other value
            // gives "".
            if (jsonArrayString.contains("["))
                return jsonArrayString.substring(1, jsonArrayString.length() - 1);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getRequestParams");
        }
        return "";
    }
}

/*
 * Null-tolerant readers for org.json objects: each getter takes a parent object and a key, returns
 * the value when it is present and readable, and otherwise returns a fallback instead of throwing.
 * Most getters report the caught exception through BizCollectMain's app control before falling
 * back; getRealJsonObject and isJson do not. The numeric getters share the static defaultErrorNum,
 * which getInt rewrites on every call, so their fallback depends on the key of the last getInt
 * call.
 */
package com.renrotix.app.util.json;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * json解析工具类
 */
public class JsonUtil {

    /**
     * Shared fallback for getInt, getDouble and getLong; getInt sets it on each call, so the
     * others return -1 after getInt read error_code and 0 otherwise.
     */
    public static int defaultErrorNum = 0;

    public static boolean isJson(String json) {
        boolean result = false;
        if (json != null && json.length() != 0) {
            try {
                JSONTokener jsonTokener = new JSONTokener(json);
                // nextValue parses only the first value: "[1]" yields true, "123" yields a number
                // and so false, and any text after the first value is not examined.
                Object jsonObject = jsonTokener.nextValue();
                if (jsonObject instanceof JSONObject || jsonObject instanceof JSONArray) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    public static JSONObject getJsonObject(JSONObject objJson, String varName) {
        // isNull covers both an absent key and an explicit JSON null, so either case gets a fresh
        // empty object and callers can chain further lookups without null checks.
        if (objJson == null) {
            return new JSONObject();
        } else if (objJson.isNull(varName)) {
            return new JSONObject();
        } else {
            try {
                return objJson.getJSONObject(varName);
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getJsonObject");
                return new JSONObject();
            }
        }
    }

    public static JSONObject getRealJsonObject(JSONObject objJson, String varName) {
        // Unlike getJsonObject, every failure here, including a value that is not an object, gives
        // null with nothing reported, so callers can tell absence from an empty object.
        if (objJson == null) {
            return null;
        } else if (objJson.isNull(varName)) {
            return null;
        } else {
            try {
                return objJson.getJSONObject(varName);
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static JSONArray getJSONArray(JSONObject objJson, String varName) {
        if (objJson == null) {
            return new JSONArray();
        } else if (objJson.isNull(varName)) {
            return new JSONArray();
        } else {
            try {
                return objJson.getJSONArray(varName);
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getJSONArray");
                return new JSONArray();
            }
        }
    }

    public static String getString(JSONObject objJson, String varName) {
        if (objJson == null) {
            return "";
        } else if (objJson.isNull(varName)) {
            return "";
        } else {
            try {
                // Surrounding whitespace is trimmed, so "  abc " comes back as "abc".
                return objJson.getString(varName).trim();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getString");
                return "";
            }
        }
    }

    public static int getInt(JSONObject objJson, String varName) {
        // A missing or unreadable error_code thus reads as -1 and cannot pass for a real zero
        // code.
        if ("error_code".equals(varName)) {
            defaultErrorNum = -1;
        } else {
            defaultErrorNum = 0;
        }
        if (objJson == null) {
            return defaultErrorNum;
        } else if (objJson.isNull(varName)) {
            return defaultErrorNum;
        } else {
            try {
                return objJson.getInt(varName);
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getInt");
                return defaultErrorNum;
            }
        }
    }

    public static double getDouble(JSONObject objJson, String varName) {
        if (objJson == null) {
            // Returns the shared fallback, so a missing value reads -1.0 if the last getInt call
            // used error_code, else 0.0.
            return defaultErrorNum;
        } else if (objJson.isNull(varName)) {
            return defaultErrorNum;
        } else {
            try {
                return objJson.getDouble(varName);
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getDouble");
                return defaultErrorNum;
            }
        }
    }

    public static long getLong(JSONObject objJson, String varName) {
        if (objJson == null) {
            return defaultErrorNum;
        } else if (objJson.isNull(varName)) {
            return defaultErrorNum;
        } else {
            try {
                return objJson.getLong(varName);
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getLong");
                return defaultErrorNum;
            }
        }
    }

    public static boolean getBoolean(JSONObject objJson, String varName) {
        if (objJson == null) {
            // Absent, null and unreadable values all read false, which callers cannot tell apart
            // from a stored false.
            return false;
        } else if (objJson.isNull(varName)) {
            return false;
        } else {
            try {
                return objJson.getBoolean(varName);
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "JsonUtil-getBoolean");
                return false;
            }
        }
    }
}

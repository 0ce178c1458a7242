package com.renrotix.app.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text to and from objects (on fastjson, which the app carries).
 */
public class GsonUtils {

    /** The object as JSON text; "" for null. */
    public static String toJsonString(Object object) {
        if (object == null) {
            return "";
        }
        return JSON.toJSONString(object);
    }

    /** The object of type clazz read from json; null for empty or unreadable text. */
    public static <T> T getObject(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

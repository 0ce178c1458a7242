package com.renrotix.app.util;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL
 */
public class SchemeParams {

    public static Map<String, String> getParameters(String uriStr) {

        Map<String, String> map = new HashMap<String, String>();

        if (uriStr == null || "".equals(uriStr.trim())) {
            return map;
        }

        String[] firstStr = uriStr.split("[?]");

        // A second '?' gives more than two parts, and the result is an empty map.
        if (firstStr.length != 2 || "".equals(firstStr[1].trim())) {
            return map;
        }

        String[] params = firstStr[1].split("&");
        if (params == null || params.length == 0) {
            return map;
        }

        for (int i = 0; i < params.length; i++) {
            if (params[i] == null || !params[i].trim().contains("=")) {
                continue;
            }
            // "a=" yields key "a" with value "". "=x" is skipped for its empty key, and "a=b=c" is
            // dropped. For a duplicate key, the last value wins. Keys and values are decoded after
            // the split, so an encoded "&" or "=" stays in its value.
            String[] keyvalue = params[i].split("=");
            if (keyvalue.length == 1) {
                map.put(decode(keyvalue[0]), "");
            } else if (keyvalue.length == 2 && !"".equals(keyvalue[0].trim())) {
                map.put(decode(keyvalue[0]), decode(keyvalue[1]));
            }
        }

        return map;
    }

    /** If decoding fails, the raw text is used. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "SchemeParams-getParameters");
        } catch (IllegalArgumentException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "SchemeParams-getParameters");
        }
        return text;
    }


    public static String getRout(String uriStr) {

        if (uriStr == null || "".equals(uriStr.trim())) {
            return uriStr;
        }

        // Cuts at the first '?'. Null or blank input is returned unchanged.
        if (uriStr.contains("?")) {
            uriStr = uriStr.substring(0, uriStr.indexOf("?"));
        }

        return uriStr;
    }
}

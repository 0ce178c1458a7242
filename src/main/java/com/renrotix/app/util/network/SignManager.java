/*
 * Builds a request signature from a parameter map. Keys are filtered and sorted into a single
 * string of keys and values, which JniEncryptUtil.encryptParams then turns into the signature.
 */
package com.renrotix.app.util.network;

import com.quaromex.WzFramwork.mod.tool.jni.JniEncryptUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignManager {

    public static String getParamsSign(Map<String, String> params) {
        // A null map returns an empty string without calling the encryptor. A map with no usable
        // keys still passes an empty string to it.
        if (params == null) return "";
        String str = sortParams(params);

        //加密
        return JniEncryptUtil.encryptParams(str);
    }

    private static String sortParams(Map<String, String> params) {
        List<String> keyList = new ArrayList<>();
        for (String key : params.keySet()) {
            // Empty keys and keys starting with an underscore are left out of the signature.
            if (key.length() == 0) continue;
            String first = key.substring(0, 1);
            if (first.equals("_")) continue;
            keyList.add(key);
        }
        if (keyList.size() == 0) return "";
        // Uses natural String order, so uppercase letters sort before lowercase ones.
        Collections.sort(keyList);

        // Each key is followed directly by its value with no separators; for example {b=2, a=1,
        // _t=9} gives "a1b2". A null value appends the text "null".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keyList.size(); i++) {
            sb.append(keyList.get(i));
            sb.append(params.get(keyList.get(i)));
        }
        return sb.toString();
    }
}

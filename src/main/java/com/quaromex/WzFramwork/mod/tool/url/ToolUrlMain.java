/*
 * Lazily created singleton module that splits the query part of a URL, or a bare query string,
 * into a map of raw key and value strings.
 */
package com.quaromex.WzFramwork.mod.tool.url;

import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 主体逻辑 -- URL 工具
 */
public class ToolUrlMain extends ModMain {
    private static ToolUrlMain mToolUrlMain;

    private ToolUrlMain() {
    }

    public static ToolUrlMain getInstance() {
        synchronized (ToolUrlMain.class) {
            if (mToolUrlMain == null) {
                mToolUrlMain = new ToolUrlMain();
            }
        }
        return mToolUrlMain;
    }

    @Override
    public ModType getModType() {
        return ModType.MODE_TOOL;
    }

    @Override
    public String getModName() {
        return "ToolUrlMain";
    }

    /**
     * 解析 URL 的参数，如 "a=1&b=2" 或 "http://host/p?a=1&b=2#top" -> {a=1, b=2}。
     * 值不解码；没有 "=" 的参数值为 ""；null 或没有参数时为空 Map。
     */
    public Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        String query = url.trim();
        int hash = query.indexOf('#');
        if (hash >= 0) {
            // The fragment is dropped first, so a "?" after "#" is never taken as the start of the
            // query.
            query = query.substring(0, hash);
        }
        // A string with neither "?" nor "://" is read whole as a query, so "host/p" becomes a key
        // with the value "".
        int question = query.indexOf('?');
        if (question >= 0) {
            query = query.substring(question + 1);
        } else if (query.contains("://")) {
            // 完整的 URL 但没有参数
            return params;
        }
        // Example "x&=5&a=1=2&x=3": x maps to "3" because a later duplicate overwrites the earlier
        // one, "=5" has no key and is skipped, and a maps to "1=2".
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }
}

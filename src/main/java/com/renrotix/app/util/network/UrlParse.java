package com.renrotix.app.util.network;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the query of a link.
 */
public class UrlParse {

    /**
     * The query of url (the text after its first '?'); "" when it has none.
     */
    public static String getUrlParamStr(String url) {
        if (url == null) {
            return "";
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return "";
        }
        return url.substring(index + 1);
    }

    /**
     * The parameters of url's query, in their order, each value URL-decoded; a value runs from
     * its key's first '=' to the next '&' (so "url=https://a.example/p?x=1" keeps its own '?').
     * Never null.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        String query = getUrlParamStr(url);
        if (query.length() == 0) {
            return params;
        }
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (key.length() == 0) {
                continue;
            }
            params.put(decode(key), decode(value));
        }
        return params;
    }

    /**
     * The decoded value of the query parameter key of uri; null when absent.
     */
    public static String getUriParam(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            // not a hierarchical uri
            return getUrlParams(uri.toString()).get(key);
        }
    }

    /**
     * The query parameter key of uri as a number; 0 when absent or not a number.
     */
    public static int getIntUriParam(Uri uri, String key) {
        String value = getUriParam(uri, key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}

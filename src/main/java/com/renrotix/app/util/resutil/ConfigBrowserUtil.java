/*
 * Decides how a web view should treat a URL, using a JSON array of config entries that each have a
 * "type" string and a "keys" array. The text is read lazily from urlListPath into jsonUrls the
 * first time a public check runs. It is kept only if it is non-empty, so an empty read is tried
 * again on the next call. checkBrowserUrl and checkTokenUrl each pull the key list of one type
 * through getKeylist and test the URL against it; getJsonData returns a whole entry as text.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;
import android.net.Uri;

import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 判断web拦截
 */
public class ConfigBrowserUtil {
    private final String urlListPath = "configurl/configurl.txt";

    private String jsonUrls = "";

    private static ConfigBrowserUtil mConfigBrowserUtil;

    public static ConfigBrowserUtil getInstance() {
        if (mConfigBrowserUtil == null) {
            synchronized (ConfigBrowserUtil.class) {
                if (mConfigBrowserUtil == null) {
                    mConfigBrowserUtil = new ConfigBrowserUtil();
                }
            }
        }
        return mConfigBrowserUtil;
    }

    /**
     * Type names that pick an entry in the config array; each is compared exactly with the entry's
     * "type" value.
     */
    public final String typeOpenBrowserUrl = "openbrowserurl";//拦截
    public final String typeOpenBrowserProtocol = "openbrowserprotocol";//拦截
    public final String typeAddTokenHost = "addtokenhost";//token
    public final String typeDevSetCookie = "devsetcookie";//设置开服
    public final String typeProSetCookie = "prosetcookie";//设置正式

    /*
        是否是浏览器跳转
     */
    public boolean checkBrowserUrl(Context context, String url) {
        // An empty jsonUrls means nothing has loaded yet. An empty result returns false without
        // storing anything, so a later call reads the file again.
        if (jsonUrls.length() == 0) {
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context, urlListPath, "");
            if (jsonUrls.length() == 0) return false;
        }
        // Protocol keys are checked first and must be a prefix of the URL, for example key "tel:"
        // matches "tel:10086". URL keys are checked next and may appear anywhere in the URL.
        List<String> urlList = getKeylist(typeOpenBrowserProtocol);
        for (String uri : urlList) {
            if (url.startsWith(uri)) return true;
        }
        urlList = getKeylist(typeOpenBrowserUrl);
        for (String uri : urlList) {
            if (url.contains(uri)) return true;
        }
        return false;
    }

    /*
        是否需要添加token
     */
    public boolean checkTokenUrl(Context context, String url) {
        if (jsonUrls.length() == 0) {
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context, urlListPath, "");
            if (jsonUrls.length() == 0) return false;
        }
        List<String> urlList = getKeylist(typeAddTokenHost);
        // A string with "://" is parsed and reduced to its host. Anything else is treated as a
        // bare host. Uri.getHost can return null, and hostMatches returns false in that case.
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        for (String uri : urlList) {
            if (hostMatches(host, uri)) return true;
        }
        return false;
    }

    /**
     * Case-insensitive match on a whole host or a subdomain: host "m.example.com" with key
     * "example.com" tests endsWith(".example.com") and matches, while "badexample.com" does not,
     * because the dot is required. A key that starts with "." only matches subdomains, unless the
     * host equals the key exactly.
     */
    private static boolean hostMatches(String host, String key) {
        if (host == null || key == null || key.length() == 0) return false;
        host = host.toLowerCase(Locale.ROOT);
        key = key.toLowerCase(Locale.ROOT);
        return host.equals(key) || host.endsWith(key.startsWith(".") ? key : "." + key);
    }

    /**
     * Returns the full entry for the type as JSON text, or "" when the config is empty or no entry
     * matches.
     */
    public String getJsonData(Context context, String type) {
        if (jsonUrls.length() == 0) {
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context, urlListPath, "");
            if (jsonUrls.length() == 0) return "";
        }
        return getJsonByType(type);
    }

    /**
     * Parses jsonUrls on every call and returns the keys of the first entry whose type matches.
     * Later entries with the same type are ignored.
     */
    public List<String> getKeylist(String type) {
        List<String> urlList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonUrls);
            if (array.length() == 0) return urlList;

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String titleType = JsonUtil.getString(object, "type");
                if (titleType.equals(type)) {
                    JSONArray arr = JsonUtil.getJSONArray(object, "keys");
                    for (int j = 0; j < arr.length(); j++) {
                        urlList.add(arr.getString(j));
                    }
                    return urlList;
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ConfigBrowserUtil-getKeylist");
        }
        return urlList;
    }

    /**
     * Like getKeylist, but returns the first matching entry serialized back to text instead of its
     * keys.
     */
    private String getJsonByType(String type) {
        try {
            JSONArray array = new JSONArray(jsonUrls);
            if (array.length() == 0) return "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String titleType = JsonUtil.getString(object, "type");
                if (titleType.equals(type)) return object.toString();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ConfigBrowserUtil-getJsonByType");
        }
        return "";
    }

}

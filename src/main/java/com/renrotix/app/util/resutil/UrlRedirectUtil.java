/*
 * Decides whether a URL falls into one of three handling groups: open in a new page, load in the
 * current page, or open in the browser. The rules come from redirecturl/redirecturl.txt. initData
 * loads the whole file through ResUtils once, or again after isRereshJson is set, and marks every
 * group cache stale. Each check method re-extracts its group's JSON via obtainJson when its cache
 * is empty or stale, then matches the URL with checkUrl. initData must run before the checks,
 * since obtainJson returns "" while jsonUrls is empty.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlRedirectUtil {

    private static UrlRedirectUtil mUrlRedirectUtil;

    public final  String urlRoutPath = "redirecturl";
    public final  String urlFilePath = "redirecturl.txt";

    public UrlRedirectUtil() {
    }

    public static UrlRedirectUtil getInstance() {
        if (mUrlRedirectUtil == null) {
            synchronized (UrlRedirectUtil.class) {
                if (mUrlRedirectUtil == null) {
                    mUrlRedirectUtil = new UrlRedirectUtil();
                }
            }
        }
        return mUrlRedirectUtil;
    }


    /**
     * Resolves to "redirecturl/redirecturl.txt", the path handed to ResUtils.readJsonFromFile.
     */
    private final String path = urlRoutPath+"/"+urlFilePath;
    private String jsonUrls = "";
    /**
     * Setting this public flag makes the next initData call re-read the file and mark the three
     * group caches stale.
     */
    public boolean isRereshJson = false;

    public void initData(Context context) {
        // An empty result from readJsonFromFile leaves jsonUrls empty, so each later call retries
        // the read.
        if (jsonUrls.length() == 0||isRereshJson) {
            isRereshJson=false;
            isRereshOpenNewPageJson = true;
            isRereshCurrenTpageJson = true;
            isRereshOpenBrowserJson = true;
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context, path, "");
            Log.e("UrlRedirectUtil","数据进行更新");
        }
        Log.e("UrlRedirectUtil","总数据："+jsonUrls);
    }

    public final String OPENNEWPAGE_KEY = "opennewpage_key";
    public final String typeOpenNewPageStart = "typeOpenNewPageStart";
    public final String typeOpenNewPageUrl = "typeOpenNewPageUrl";
    private String jsonOpenNewPageUrls = "";
    private boolean isRereshOpenNewPageJson = false;

    /**
     * The group JSON is cached in jsonOpenNewPageUrls. It is fetched again whenever it is empty,
     * so a group with no rules is looked up on every call.
     */
    public boolean checkOpenNewPage(String url) {
        if (jsonOpenNewPageUrls.length() == 0 || isRereshOpenNewPageJson) {
            jsonOpenNewPageUrls = obtainJson(OPENNEWPAGE_KEY);
            isRereshOpenNewPageJson = false;
        }
        Log.e("UrlRedirectUtil","开新页面数据："+jsonOpenNewPageUrls);
        return checkUrl(url, typeOpenNewPageStart, typeOpenNewPageUrl, jsonOpenNewPageUrls);
    }

    public final String CURRENTPAGE_KEY = "currentpage_key";
    public final String typeCurrenTpageStart = "typeCurrenTpageStart";
    public final String typeCurrenTpageUrl = "typeCurrenTpageUrl";
    private String jsonCurrenTpageUrls = "";
    private boolean isRereshCurrenTpageJson = false;

    /**
     * Same caching as checkOpenNewPage, using the current-page key and its own stale flag.
     */
    public boolean checkCurrentPage(String url) {
        if (jsonCurrenTpageUrls.length() == 0 || isRereshCurrenTpageJson) {
            jsonCurrenTpageUrls = obtainJson(CURRENTPAGE_KEY);
            isRereshCurrenTpageJson = false;
        }
        Log.e("UrlRedirectUtil","当前页面数据："+jsonCurrenTpageUrls);
        return checkUrl(url, typeCurrenTpageStart, typeCurrenTpageUrl, jsonCurrenTpageUrls);
    }

    public final String OPENBROWSER_KEY = "openbrowser_key";
    public final String typeOpenBrowserStart = "typeOpenBrowserStart";
    public final String typeOpenBrowserUrl = "typeOpenBrowserUrl";
    private String jsonOpenBrowserUrls = "";
    private boolean isRereshOpenBrowserJson = false;

    /**
     * Same caching as checkOpenNewPage, using the browser key and its own stale flag.
     */
    public boolean checkOpenBrowser(String url) {
        if (jsonOpenBrowserUrls.length() == 0 || isRereshOpenBrowserJson) {
            jsonOpenBrowserUrls = obtainJson(OPENBROWSER_KEY);
            isRereshOpenBrowserJson = false;
        }

        Log.e("UrlRedirectUtil","开浏览器数据："+jsonOpenBrowserUrls);
        return checkUrl(url, typeOpenBrowserStart, typeOpenBrowserUrl, jsonOpenBrowserUrls);
    }



    /**
     * Expects jsonUrls as a JSON array of objects, each keyed by a group key and holding that
     * group's rules as a string. The versioned key wins if it appears anywhere in the text: with
     * version code 25, "opennewpage_key25" replaces "opennewpage_key". The first object containing
     * the chosen key supplies the value.
     */
    private String obtainJson(String key) {
        //数据中存在带当前版本号的key时优先使用
        String version_key = key + AppTools.getVersionCode();
        try {
            if (jsonUrls.length() == 0) {
                return "";
            }
            JSONArray arr = new JSONArray(jsonUrls);
            if (arr.length() == 0) {
                return "";
            }
            String obtainKey = key;
            if (jsonUrls.contains(version_key)) {
                obtainKey = version_key;
            }
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.getJSONObject(i);
                if (jo.has(obtainKey)) {
                    return JsonUtil.getString(jo, obtainKey);
                }

            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "UrlRedirectUtil-obtainJson");
        }
        return "";
    }

    private boolean checkUrl(String url, String typeStart, String typeUrl, String json) {
        List<String> mKeys = getKeylist(typeStart, json);
        for (String s : mKeys) {
            if (!TextUtils.isEmpty(s) && url.startsWith(s)) {
                return true;
            }
        }
        mKeys = getKeylist(typeUrl, json);
        for (String s : mKeys) {
            if (!TextUtils.isEmpty(s) && url.equals(s)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Parses the same shape as ResUtils.getKeylist; only the first entry whose type matches
     * contributes keys.
     */
    private List<String> getKeylist(String str_type, String data) {
        List<String> mKeys = new ArrayList<String>();
        try {
            JSONArray ja_part = new JSONArray(data);
            if (ja_part.length() == 0) {
                return mKeys;
            }
            for (int i = 0; i < ja_part.length(); i++) {
                JSONObject obj_part = ja_part.getJSONObject(i);
                String str_type_jo = JsonUtil.getString(obj_part, "type");
                if (str_type_jo.equals(str_type)) {
                    JSONArray ja_keys = JsonUtil.getJSONArray(obj_part, "keys");
                    for (int j = 0; j < ja_keys.length(); j++) {
                        mKeys.add(ja_keys.getString(j));
                    }
                    return mKeys;
                }

            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "UrlRedirectUtil-getKeylist");
        }
        return mKeys;
    }

}

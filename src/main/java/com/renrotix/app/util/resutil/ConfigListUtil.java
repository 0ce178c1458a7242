/*
 * Answers URL questions for web pages from a JSON array of entries, each with a "type" and a
 * "keys" list. The text is read lazily into jsonUrls on the first public call and kept only when
 * non-empty, so empty reads are retried. checkUrl and checkSchemeUrl match a URL against the keys
 * of one type, and getJsonData returns a whole entry as text. The lookup helpers return results
 * from the first entry whose type matches exactly.
 */
package com.renrotix.app.util.resutil;

import android.content.Context;

import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 判断web拦截
 */
public class ConfigListUtil {

    private final String urlListPath = "configlist/configlist.txt";
    private String jsonUrls = "";

    private static volatile ConfigListUtil urlListUtil;

    /**
     * Type names compared exactly with each entry's "type"; openSpecifiedPage, unlike the others,
     * has no "type" prefix in its name.
     */
    public final String typeOpenNewPage = "opennewpage";
    public final String openSpecifiedPage = "openspecifiedpage";
    public final String typeDevConfig = "devconfig";
    public final String typePerformance = "performance";
    public final String typeShortcut = "shortcut";
    public final String typeStockDealStatus = "dealstatus";
    public final String typeFileSupport = "filesupport";
    public final String typeGuessSupport = "guesssupport";
    public final String typePageConfig = "pageConfig";

    public static ConfigListUtil getUrlListUtil() {
        if (urlListUtil == null) {
            synchronized (ConfigListUtil.class) {
                if (urlListUtil == null) {
                    urlListUtil = new ConfigListUtil();
                }
            }
        }
        return urlListUtil;
    }

    public boolean checkUrl(Context context, String url) {
        // Empty jsonUrls means nothing has loaded yet. If the read is also empty, the method
        // answers false and tries again next time.
        if (jsonUrls.length() == 0) {
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context,urlListPath, "");
            if (jsonUrls.length() == 0) return false;
        }
        List<String> arr = getKeylist(typeOpenNewPage);
        boolean isAdd = false;
        for (String item : arr) {
            if (url.contains(item) || item.contains(url)) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    /*
        scheme拦截
     */
    public boolean checkSchemeUrl(Context context, String url) {
        if (jsonUrls.length() == 0) {
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context,urlListPath, "");
            if (jsonUrls.length() == 0) return false;
        }
        List<String> arr = getKeylist(openSpecifiedPage);
        boolean isAdd = false;
        for (String item : arr) {
            // One-way match: the URL must contain the key.
            if (url.contains(item)) {
                isAdd = true;
                break;
            }
        }
        return isAdd;
    }

    /**
     * Returns the full entry for the type as JSON text, or "" when nothing loads or no entry
     * matches.
     */
    public String getJsonData(Context context, String type) {
        if (jsonUrls.length() == 0) {
            jsonUrls = ResUtils.getInstance().readJsonFromFile(context,urlListPath, "");
            if (jsonUrls.length() == 0) return "";
        }
        return getJsonByType(type);
    }

    /**
     * Parses jsonUrls on every call and takes keys only from the first entry with a matching type.
     */
    private List<String> getKeylist(String type) {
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
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ConfigListUtil-getKeylist");
        }
        return urlList;
    }

    /**
     * Serializes the first entry whose type matches, or returns "" if none does.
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
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ConfigListUtil-getJsonByType");
        }
        return "";
    }

}

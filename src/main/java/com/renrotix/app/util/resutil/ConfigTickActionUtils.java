/*
 * Holds three sets of names (pages, events and API calls) loaded from a JSON config through
 * ResUtils, and answers membership checks against them. Each lookup first calls check, which runs
 * init when nothing has been loaded or when isUpdate was set, so calling init up front is
 * optional. The lookups, check and init are synchronized on the instance, so a reload never runs
 * alongside a lookup.
 */
package com.renrotix.app.util.resutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Tick whitelists: the pages, events and API calls whose collection also sends an immediate
 * tick. Read from tick/tick.txt.txt (the name ResUpdateManager stores it under), a JSON object
 * {"page":[...], "event":[...], "api":[...]}; nothing is whitelisted without it.
 */
public class ConfigTickActionUtils {
    private final String path = "tick/tick.txt.txt";
    private static volatile ConfigTickActionUtils mConfigTickActionUtils;
    private final Set<String> pages = new HashSet<>();
    private final Set<String> events = new HashSet<>();
    private final Set<String> apis = new HashSet<>();
    private boolean loaded = false;
    /** Set when a resource package brings a new config; the next lookup loads it again. */
    public boolean isUpdate = false;

    public static ConfigTickActionUtils getInstance() {
        if (mConfigTickActionUtils == null) {
            synchronized (ConfigTickActionUtils.class) {
                if (mConfigTickActionUtils == null) {
                    mConfigTickActionUtils = new ConfigTickActionUtils();
                }
            }
        }
        return mConfigTickActionUtils;
    }

    /** Loads the whitelists. */
    public synchronized void init() {
        isUpdate = false;
        // loaded is set before the read, so a missing or broken file still counts as loaded. It is
        // not read again until isUpdate is set; meanwhile the sets stay empty and every lookup
        // returns false.
        loaded = true;
        pages.clear();
        events.clear();
        apis.clear();
        try {
            String json = ResUtils.getInstance().readJsonFromFile(BaseApplication.getAppContext(), path, "");
            if (json == null || json.trim().length() == 0) {
                return;
            }
            // Any exception while parsing or filling is caught below. Sets filled before the
            // exception keep their entries, and the rest stay empty.
            JSONObject object = JSON.parseObject(json);
            fill(object.getJSONArray("page"), pages);
            fill(object.getJSONArray("event"), events);
            fill(object.getJSONArray("api"), apis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isWhiteListPage(String name) {
        check();
        // A null name is never a member, even before the sets are consulted.
        return name != null && pages.contains(name);
    }

    public synchronized boolean isWhiteListEvent(String name) {
        check();
        return name != null && events.contains(name);
    }

    public synchronized boolean isWhiteListApi(String name) {
        check();
        return name != null && apis.contains(name);
    }

    private synchronized void check() {
        if (!loaded || isUpdate) {
            init();
        }
    }

    private static void fill(JSONArray array, Set<String> set) {
        // A missing key gives null and leaves that set empty; null items inside an array are
        // skipped.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            String s = array.getString(i);
            if (s != null) {
                set.add(s);
            }
        }
    }
}

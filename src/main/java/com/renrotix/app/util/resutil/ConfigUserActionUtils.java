package com.renrotix.app.util.resutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.userbehave.UserActionNamedMapping;

/**
 * Names of pages and events for the behaviour collection. useraction/useraction.txt (a JSON object
 * {"page":{class name: page name}, "event":{name: event name}}) names them; what it doesn't name
 * is named by the built-in table (UserActionNamedMapping).
 */
public class ConfigUserActionUtils {
    private final String path = "useraction/useraction.txt";
    private static volatile ConfigUserActionUtils mConfigUserActionUtils;
    private JSONObject pages;
    private JSONObject events;
    private boolean loaded = false;
    /** Set when a resource package brings a new config; the next lookup loads it again. */
    public boolean isUpdate = false;

    public static ConfigUserActionUtils getInstance() {
        if (mConfigUserActionUtils == null) {
            synchronized (ConfigUserActionUtils.class) {
                if (mConfigUserActionUtils == null) {
                    mConfigUserActionUtils = new ConfigUserActionUtils();
                }
            }
        }
        return mConfigUserActionUtils;
    }

    /** Loads the names. */
    public synchronized void init() {
        isUpdate = false;
        loaded = true;
        pages = null;
        events = null;
        try {
            String json = ResUtils.getInstance().readJsonFromFile(BaseApplication.getAppContext(), path, "");
            if (json == null || json.trim().length() == 0) {
                return;
            }
            JSONObject object = JSON.parseObject(json);
            pages = object.getJSONObject("page");
            events = object.getJSONObject("event");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The page name of a screen class (simple name); "" when it has none. */
    public String getActionByClassName(String className) {
        check();
        if (className == null) {
            return "";
        }
        JSONObject pages = this.pages;
        if (pages != null && pages.containsKey(className)) {
            return pages.getString(className);
        }
        return UserActionNamedMapping.getActionByClassName(className);
    }

    /** The event name of an action name. */
    public String getEventByName(String name) {
        check();
        JSONObject events = this.events;
        if (name != null && events != null && events.containsKey(name)) {
            return events.getString(name);
        }
        return UserActionNamedMapping.getEventByName(name);
    }

    private synchronized void check() {
        if (!loaded || isUpdate) {
            init();
        }
    }
}

/*
 * A singleton facade over two config helpers. init() loads both, name and class lookups go to
 * ConfigUserActionUtils, and whitelist checks go to ConfigTickActionUtils, which decides whether a
 * page, event or API triggers an immediate tick.
 */
package com.renrotix.app.util.userbehave;

import com.renrotix.app.util.resutil.ConfigTickActionUtils;
import com.renrotix.app.util.resutil.ConfigUserActionUtils;

public class UserActionNameMapping {

    private static UserActionNameMapping mInstance;


    public static UserActionNameMapping getInstance() {
        if (mInstance == null) {
            synchronized (UserActionNameMapping.class) {
                if (mInstance == null) {
                    mInstance = new UserActionNameMapping();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        // register() calls this before scheduling its timers, so both configs are loaded before
        // the first timer runs.
        ConfigUserActionUtils.getInstance().init();
        ConfigTickActionUtils.getInstance().init();
    }

    public String getActionByClassName(String className) {
        return ConfigUserActionUtils.getInstance().getActionByClassName(className);
    }

    public String getEventByName(String name) {
        return ConfigUserActionUtils.getInstance().getEventByName(name);
    }

    public boolean isWhiteListPage(String pageName) {
        return ConfigTickActionUtils.getInstance().isWhiteListPage(pageName);
    }

    public boolean isWhiteListEvent(String eventName) {
        return ConfigTickActionUtils.getInstance().isWhiteListEvent(eventName);
    }

    public boolean isWhiteListApi(String apiName) {
        return ConfigTickActionUtils.getInstance().isWhiteListApi(apiName);
    }
}

package com.renrotix.app.util.userbehave;

import com.renrotix.app.util.resutil.ConfigTickActionUtils;
import com.renrotix.app.util.resutil.ConfigUserActionUtils;

/**
 * Facade over two config lookups: class names to page/event names (ConfigUserActionUtils) and tick
 * whitelists (ConfigTickActionUtils).
 */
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

    /**
     * Must run before any lookup below. UserActionManager.register calls it first.
     */
    public void init() {
        ConfigUserActionUtils.getInstance().init();
        ConfigTickActionUtils.getInstance().init();
    }

    public String getActionByClassName(String className) {
        return ConfigUserActionUtils.getInstance().getActionByClassName(className);
    }

    public String getEventByName(String className) {
        return ConfigUserActionUtils.getInstance().getEventByName(className);
    }

    public boolean isWhiteListPage(String className) {
        return ConfigTickActionUtils.getInstance().isWhiteListPage(className);
    }

    public boolean isWhiteListEvent(String className) {
        return ConfigTickActionUtils.getInstance().isWhiteListEvent(className);
    }

    public boolean isWhiteListApi(String className) {
        return ConfigTickActionUtils.getInstance().isWhiteListApi(className);
    }
}

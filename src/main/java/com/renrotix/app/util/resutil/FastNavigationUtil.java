package com.renrotix.app.util.resutil;

import android.content.Context;

/**
 * Supplies the fast-navigation panel data (fastnavigation/fastnavigation.txt of the resource
 * package, else the assets).
 */
public class FastNavigationUtil {
    private final String path = "fastnavigation/fastnavigation.txt";
    private static volatile FastNavigationUtil mFastNavigationUtil;

    public static FastNavigationUtil getInstance() {
        if (mFastNavigationUtil == null) {
            synchronized (FastNavigationUtil.class) {
                if (mFastNavigationUtil == null) {
                    mFastNavigationUtil = new FastNavigationUtil();
                }
            }
        }
        return mFastNavigationUtil;
    }

    /**
     * The panel's JSON ({"FastNavigation":[{name, img, jumpTo, jumpToDev}]}), read each time so a
     * new resource package shows at once; "" when there is none.
     */
    public String getFastNavigationData(Context context) {
        String json = ResUtils.getInstance().readJsonFromFile(context, path, "");
        return json == null ? "" : json;
    }
}

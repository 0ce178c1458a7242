// Stand-in for the Bugly crash-reporting service (an outside service, not served by any registry
// here): only the members this app calls. It sends no report anywhere; it only logs the call, so
// the calls keep working.
package com.quaromex.WzFramwork.partern.bugly;

import android.content.Context;

import com.quaromex.WzFramwork.base.MyObject;

public class BuglyManager {
    private static BuglyManager mBuglyManager;

    public static BuglyManager getInstance() {
        synchronized (BuglyManager.class) {
            if (mBuglyManager == null) {
                mBuglyManager = new BuglyManager();
            }
        }
        return mBuglyManager;
    }

    private BuglyManager() {
    }

    /**
     * Initialises crash reporting (sic "intBugly", as the callers write it).
     *
     * @param mainActivity the activity an upgrade notice would open
     * @param app          the application context
     * @param appId        the crash-reporting app id
     * @param debug        debug mode of the service
     * @param smallIconRes notification icon
     */
    public void intBugly(Class<?> mainActivity, Context app, String appId, boolean debug, int smallIconRes) {
        MyObject.d("BuglyManager", "stand-in: crash reporting not available, appId=" + appId);
    }
}

package com.renrotix.app;

import com.renrotix.app.base.BaseApplication;

/**
 * The app's Application as a fresh install starts it, for tests that run the start
 * ({@code @Config(application = FreshInstall.class)}): no data stored by an earlier test, statics
 * as in a new process. startAgain() is the next start over the data this one stored.
 */
public class FreshInstall extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            AppProcess.fresh();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppProcess.wipe(this);
        super.onCreate();
    }

    void startAgain() throws Exception {
        AppProcess.fresh();
        super.onCreate();
    }
}

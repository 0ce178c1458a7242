// Stand-in for xUtils3 (org.xutils, not served by any registry here): a small working replacement
// with only the members this app calls: x.http() for GET/POST, x.getDb(DaoConfig) on SQLite and
// x.view() for the @ContentView/@ViewInject/@Event annotations.
package org.xutils;

import android.content.Context;

import org.xutils.db.DbManagerImpl;
import org.xutils.http.HttpManager;
import org.xutils.view.ViewInjector;

public final class x {

    private static final HttpManager HTTP = new HttpManager();
    private static final ViewInjector VIEW = new ViewInjector();

    private x() {
    }

    /** Requests run on worker threads; their callbacks run on the main thread. */
    public static HttpManager http() {
        return HTTP;
    }

    /** One open database per name, made on first use in the app's own files dir. */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(app(), daoConfig);
    }

    public static ViewInjector view() {
        return VIEW;
    }

    /**
     * The app never calls an init with its context, so the running application is looked up
     * from the framework's current activity thread.
     */
    static Context app() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            throw new IllegalStateException("xUtils stand-in: no running application", e);
        }
        throw new IllegalStateException("xUtils stand-in: no running application");
    }
}

/*
 * Sets up the business module for the web view as a single shared instance. On `born`, it creates
 * the service API and the control app, each bound to this instance. It then starts the control
 * app, which registers the bus dealers that turn events into broadcasts. `create` only defers to
 * the framework base class.
 */
package com.renrotix.app.mod.biz.webview;

import com.renrotix.app.mod.biz.webview.control.BizWebviewControlApp;
import com.renrotix.app.mod.biz.webview.serv.BizWebviewServApi;
import com.quaromex.WzFramwork.base.ModType;
import com.quaromex.WzFramwork.base.main.ModMain;

public class BizWebviewMain extends ModMain {
    //serv
    public BizWebviewServApi pServApi;
    //app
    public BizWebviewControlApp pControlApp;
    //singleton
    private static BizWebviewMain mBizWebviewMain;
    /**
     * Lazily creates the single instance with a double check, so threads locking the class object
     * after the first creation get the same object back.
     */
    public static BizWebviewMain getInstance() {
        if (mBizWebviewMain == null) {
            synchronized (BizWebviewMain.class) {
                if (mBizWebviewMain == null) {
                    mBizWebviewMain = new BizWebviewMain();
                }
            }
        }
        return mBizWebviewMain;
    }
    @Override
    public ModType getModType() {
        return ModType.MODE_BIZ;
    }

    @Override
    public String getModName() {
        return "BizWebviewMain";
    }

    @Override
    public void born() {
        super.born();
        // The service API and control app are singletons keyed to this module, and this passes the
        // first `pMain` they will keep.
        pServApi = BizWebviewServApi.getInstance(this);
        pControlApp = BizWebviewControlApp.getInstance(this);
        // Only the control app is started here, so its dealers are registered only after
        // `super.born()` has run.
        pControlApp.born();
    }

    @Override
    public void create() {
        super.create();
    }

    public BizWebviewControlApp getpControlApp() {
        return pControlApp;
    }
}

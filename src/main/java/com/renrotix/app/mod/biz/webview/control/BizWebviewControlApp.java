/*
 * Control side of the web view module. When born, it starts two singleton dealers, in order: the
 * URL-change dealer, then the share dealer. Each gets the same module instance.
 */
package com.renrotix.app.mod.biz.webview.control;

import com.renrotix.app.mod.biz.webview.BizWebviewMain;
import com.renrotix.app.mod.biz.webview.control.event.ShareDealer;
import com.renrotix.app.mod.biz.webview.control.event.WebviewStateDealer;
import com.quaromex.WzFramwork.base.app.ControlApp;

public class BizWebviewControlApp extends ControlApp{
    private BizWebviewMain mMain;
    private static BizWebviewControlApp mBizWebviewControlApp;
    /**
     * The argument is used only on the first call, and later calls return the existing instance
     * whatever `pMain` they pass.
     */
    public static BizWebviewControlApp getInstance(BizWebviewMain pMain) {
        if (mBizWebviewControlApp == null) {
            synchronized (BizWebviewControlApp.class) {
                if (mBizWebviewControlApp == null) {
                    mBizWebviewControlApp = new BizWebviewControlApp(pMain);
                }
            }
        }
        return mBizWebviewControlApp;
    }

    public BizWebviewControlApp(BizWebviewMain pMain) {
        super(pMain);
        mMain = pMain;
    }

    @Override
    public void born() {
        super.born();
        // Each dealer is fetched through its own `getInstance`, so a dealer already created
        // elsewhere is reused rather than rebuilt.
        WebviewStateDealer.getInstance(mMain).born();
        ShareDealer.getInstance(mMain).born();
    }
}

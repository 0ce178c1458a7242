/*
 * Converts web view URL-change events from the framework bus into a broadcast asking to reset the
 * screen mode. On `born`, it adds one dealer. Each event produces an intent with `isReset` true
 * and `mode` 0. It adds `isCurrentPage` only when the event's old URL is non-empty, meaning a page
 * was already showing.
 */
package com.renrotix.app.mod.biz.webview.control.event;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.webview.BizWebviewMain;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;
import com.quaromex.WzFramwork.mod.tool.webview.model.EWebviewUrlChange;

public class WebviewStateDealer extends ControlApp{
    private static WebviewStateDealer mWebviewStateDealer;
    private BizWebviewMain mMain;
    /**
     * Unlike the other singletons here, it always takes the class lock before checking. Only the
     * first `main` is kept.
     */
    public static WebviewStateDealer getInstance(BizWebviewMain main){
        synchronized (WebviewStateDealer.class) {
            if (mWebviewStateDealer == null) {
                mWebviewStateDealer = new WebviewStateDealer(main);
            }
        }
        return mWebviewStateDealer;
    }
    public WebviewStateDealer(BizWebviewMain pMain) {
        super(pMain);
        mMain = pMain;
    }

    @Override
    public void born() {
        super.born();
        dealer();
    }
    private void dealer(){
        BusEventMain.getInstance().addDealer(EWebviewUrlChange.getEventName(), new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent pEvent) {
                // The dealer is registered only under the URL-change event name, and the cast
                // relies on the bus delivering only that type here.
                String oldUrl = ((EWebviewUrlChange) pEvent).getOldUrl();
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.DO_SETSCREENMODE);
                intent.putExtra("isReset", true);
                intent.putExtra("mode", 0);
                // Example: an old URL of null or "" leaves the extra out, while any non-empty old
                // URL sets `isCurrentPage` to true. Receivers must treat a missing extra as not
                // set.
                if (!TextUtils.isEmpty(oldUrl)) {
                    intent.putExtra("isCurrentPage", true);
                }
                Context context = BaseApplication.getAppContext();
                context.sendBroadcast(intent);
            }
        });
    }
}

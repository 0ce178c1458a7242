/*
 * Relays two share events from the framework event bus to Android broadcasts. On `born`, it adds
 * one dealer for the do-share-to event and one for the live-share event. When either fires, it
 * sends a bare broadcast with a fixed action through the application context. The event object
 * itself is not read, so receivers learn only which of the two actions occurred.
 */
package com.renrotix.app.mod.biz.webview.control.event;

import android.content.Context;
import android.content.Intent;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.webview.BizWebviewMain;
import com.renrotix.app.mod.sdk.share.model.EDoShareTo;
import com.renrotix.app.mod.sdk.share.model.ELiveShare;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IMyEvent;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IMyEventDealer;
import com.quaromex.WzFramwork.mod.constants.FMAppConstants;

public class ShareDealer extends ControlApp{
    private BizWebviewMain mMain;
    private static ShareDealer shareDealer;
    /**
     * Same double-checked lazy singleton as the module classes; `main` only matters for the first
     * call.
     */
    public static ShareDealer getInstance(BizWebviewMain main){
        if (shareDealer == null){
            synchronized (ShareDealer.class) {
                if (shareDealer == null) {
                    shareDealer = new ShareDealer(main);
                }
            }
        }
        return shareDealer;
    }
    public ShareDealer(BizWebviewMain pMain) {
        super(pMain);
        mMain = pMain;
    }

    @Override
    public void born() {
        super.born();
        hook();
    }
    private void hook(){
        // Each run of `hook` adds two more dealers to the global bus under the event names taken
        // from the share model classes.
        BusEventMain.getInstance().addDealer(EDoShareTo.getEventName(), new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent pEvent) {
                // The intent carries only an action and no extras, so it reaches any receiver
                // registered for that action string.
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.WEBVIEW_DOSHARETO_ACTION);
                // Uses the application context rather than an activity, so sending does not depend
                // on a screen being alive.
                Context context = BaseApplication.getAppContext();
                context.sendBroadcast(intent);
            }
        });
        // Same pattern as above, with the live-share action substituted for the do-share-to
        // action.
        BusEventMain.getInstance().addDealer(ELiveShare.getEventName(), new IMyEventDealer() {
            @Override
            public void onOccur(IMyEvent pEvent) {
                Intent intent = new Intent();
                intent.setAction(FMAppConstants.WEBVIEW_LIVE_SHARE);
                Context context = BaseApplication.getAppContext();
                context.sendBroadcast(intent);
            }
        });
    }
}

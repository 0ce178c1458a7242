/*
 * Wires JavaScript calls from web pages into the payment flow. After born() runs, any bus JS
 * execution keyed "action.begin" is passed, with its content and its WebView, to the pay module's
 * control. Building the object alone registers nothing, so the hook exists only once born() has
 * been called.
 */
package com.renrotix.app.mod.sdk.pay.control.event;

import com.renrotix.app.mod.sdk.pay.SdkPayMain;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.bus.event.model.IJsExecuteDealer;
import com.quaromex.WzFramwork.mod.bus.event.model.JsExecute;

public class JsPayCallDealer extends ControlApp {

    private static JsPayCallDealer mJsPayCallDealer;

    public SdkPayMain mMain;
    public JsPayCallDealer(SdkPayMain m) {
        super(m);
        this.mMain = m;
    }

    /**
     * The argument is used only on the first call. Every later call returns the instance bound to
     * that first SdkPayMain and ignores its own argument.
     */
    public static JsPayCallDealer getInstance(SdkPayMain m) {
        if (mJsPayCallDealer == null) {
            synchronized (JsPayCallDealer.class) {
                if (mJsPayCallDealer == null) {
                    mJsPayCallDealer = new JsPayCallDealer(m);
                }
            }
        }
        return mJsPayCallDealer;
    }

    @Override
    public void born() {
        super.born();
        hookJsCall();
    }

    public void hookJsCall() {
        BusEventMain.getInstance().addJsExecuteDealer("action.begin", new IJsExecuteDealer() {
            @Override
            public void execute(JsExecute e) {
                mMain.mControl.pay(e.getContent(), e.getWebView());
            }
        });
    }
}

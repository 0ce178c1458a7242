/*
 * Provides one lazily created control app for the live-push module; born() runs the base start-up
 * and then hookCall(). Only the module passed on the first getInstance call is kept, and arguments
 * to later calls are ignored.
 */
package com.quaromex.WzFramwork.mod.sdk.live.push.control.event;

import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.sdk.live.push.SdkLivePushMain;

/**
 *  给JavScript提供的可调用的接口
 */

public class JsLivePushCallDealer extends ControlApp {

    private SdkLivePushMain mMain;

    private static JsLivePushCallDealer mJsLivePushCallDealer;
    public static JsLivePushCallDealer getInstance(SdkLivePushMain main)
    {
        synchronized (JsLivePushCallDealer.class)
        {
            if (null == mJsLivePushCallDealer)
            {
                mJsLivePushCallDealer = new JsLivePushCallDealer(main);
            }
        }

        return mJsLivePushCallDealer;
    }

    protected JsLivePushCallDealer(SdkLivePushMain main)
    {
        super(main);

        this.mMain = main;
    }

    @Override
    public void born()
    {
        super.born();
        this.hookCall();
    }

    private void hookCall( )
    {
    }
}

package com.quaromex.WzFramwork.mod.sdk.push.control;

import android.content.Context;

import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.sdk.push.SdkPushMain;
import com.quaromex.WzFramwork.mod.sdk.push.interfaces.ISdkPushListener;
import com.quaromex.WzFramwork.mod.sdk.push.model.PushIdInfo;

/**
 * Holds the current push ids and the app's push listener; the push receivers report to it.
 */
public class SdkPushControlApp extends ControlApp {
    private static SdkPushControlApp mSdkPushControlApp;
    private SdkPushMain mMain;

    private volatile ISdkPushListener mSdkPushListener;
    private volatile PushIdInfo mPushIdInfo;

    protected SdkPushControlApp(SdkPushMain main) {
        super(main);
        mMain = main;
    }

    public static SdkPushControlApp getInstance(SdkPushMain main) {
        synchronized (SdkPushControlApp.class) {
            if (mSdkPushControlApp == null) {
                mSdkPushControlApp = new SdkPushControlApp(main);
            }
        }
        return mSdkPushControlApp;
    }

    @Override
    public void born() {
        super.born();
    }

    public void setSdkPushListener(ISdkPushListener listener) {
        mSdkPushListener = listener;
    }

    public void setmPushIdInfo(PushIdInfo pushIdInfo) {
        mPushIdInfo = pushIdInfo;
    }

    /**
     * Never null: an empty PushIdInfo before any id has come.
     */
    public PushIdInfo getmPushIdInfo() {
        PushIdInfo info = mPushIdInfo;
        return info != null ? info : new PushIdInfo();
    }

    /**
     * A Xiaomi registration id has come: the app launches with it.
     */
    public void launchByMiId(String miId) {
        ISdkPushListener listener = mSdkPushListener;
        d("SdkPushControlApp", "launchByMiId " + miId + (listener == null ? " (no listener yet)" : ""));
        if (listener != null) {
            listener.launchByMiId(miId);
        }
    }

    /**
     * A push notification was tapped: the app opens its uri.
     */
    public void pushClickToUri(Context context, String uri) {
        ISdkPushListener listener = mSdkPushListener;
        if (listener != null) {
            listener.pushClickToUri(context, uri);
        }
    }
}

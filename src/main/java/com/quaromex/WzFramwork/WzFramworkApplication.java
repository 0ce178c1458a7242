/*
 * Holds the framework's global state in static fields, written by three setters and read through
 * static getters. setStart stores the context, run mode, channel and worker thread; setAgency
 * stores the agencies the app supplies; setLaunch stores the user and device IDs. Each getter
 * returns null (or 0 for the uid) until its setter has run. The share and image-recognition
 * getters are the exception: they fall back to do-nothing objects.
 */
package com.quaromex.WzFramwork;

import android.app.Activity;
import android.content.Context;

import com.quaromex.WzFramwork.base.WzThread;
import com.quaromex.WzFramwork.base.interfaces.IAppStatus;
import com.quaromex.WzFramwork.base.interfaces.IImageRecognit;
import com.quaromex.WzFramwork.base.interfaces.IRouter;
import com.quaromex.WzFramwork.base.interfaces.IShare;
import com.quaromex.WzFramwork.mod.biz.userbehave.interfaces.IUserBeHave;
import com.quaromex.WzFramwork.mod.io.kvdb.IIoKvdb;
import com.quaromex.WzFramwork.mod.net.http.interfaces.INetHttp;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyAppX5WebView;

/**
 * Static holder of the framework's context, start values and the agencies the app hands in
 * (filled by BaseMgr.loop, setAgency and setLaunch). It is not the manifest Application.
 */
public class WzFramworkApplication {

    private static Context mContext;
    private static String mMode;
    private static String mChannel;
    private static WzThread mThread;

    /**
     * volatile, so each write is seen at once by reading threads; uid and did are written one
     * after the other, so a reader between the two writes may see the new uid with the old did.
     */
    private static volatile int mUid;
    private static volatile String mDid;

    private static IRouter mRouter;
    private static IShare mShare;
    private static IAppStatus mAppStatus;
    private static IImageRecognit mImageRecognit;
    private static INetHttp mNetHttp;
    private static IIoKvdb mIoKvdb;
    private static IUserBeHave mUserBeHave;

    /**
     * Used when the app hands in no share agency: nothing is shared.
     */
    private static final IShare NO_SHARE = new IShare() {
        @Override
        public void doShareTo(Activity activity, MyAppX5WebView webView) {
        }

        @Override
        public void liveShare(Activity activity, String data, MyAppX5WebView webView) {
        }
    };

    /**
     * Used when the app hands in no image recognition agency: nothing is shown.
     */
    private static final IImageRecognit NO_IMAGE_RECOGNIT = new IImageRecognit() {
        @Override
        public void showPicScan(String imgUrlOrPath) {
        }
    };

    /**
     * Private, because the class is used only through its static members.
     */
    private WzFramworkApplication() {
    }

    /**
     * Each call replaces all four values, null arguments included.
     */
    public static void setStart(Context context, String mode, String channel, WzThread thread) {
        mContext = context;
        mMode = mode;
        mChannel = channel;
        mThread = thread;
    }

    /**
     * Replaces every agency at once; passing null for share or image recognition makes their
     * getters return the no-op objects.
     */
    public static void setAgency(IRouter router, IShare share, IAppStatus appStatus, IImageRecognit imageRecognit,
                          INetHttp netHttp, IIoKvdb ioKvdb, IUserBeHave userBeHave) {
        mRouter = router;
        mShare = share;
        mAppStatus = appStatus;
        mImageRecognit = imageRecognit;
        mNetHttp = netHttp;
        mIoKvdb = ioKvdb;
        mUserBeHave = userBeHave;
    }

    public static void setLaunch(int uid, String did) {
        mUid = uid;
        mDid = did;
    }

    public static Context getmContext() {
        return mContext;
    }

    public static String getmMode() {
        return mMode;
    }

    public static String getmChannel() {
        return mChannel;
    }

    public static WzThread getmThread() {
        return mThread;
    }

    /**
     * Returns 0 until setLaunch has run.
     */
    public static int getmUid() {
        return mUid;
    }

    public static String getmDid() {
        return mDid;
    }

    public static IRouter getmRouter() {
        return mRouter;
    }

    /**
     * Never returns null: without a share agency from the app, callers get NO_SHARE and their
     * share calls do nothing.
     */
    public static IShare getmShare() {
        return mShare != null ? mShare : NO_SHARE;
    }

    public static IAppStatus getmAppStatus() {
        return mAppStatus;
    }

    public static IImageRecognit getmImageRecognit() {
        return mImageRecognit != null ? mImageRecognit : NO_IMAGE_RECOGNIT;
    }

    public static INetHttp getmNetHttp() {
        return mNetHttp;
    }

    public static IIoKvdb getmIoKvdb() {
        return mIoKvdb;
    }

    public static IUserBeHave getmUserBeHave() {
        return mUserBeHave;
    }
}

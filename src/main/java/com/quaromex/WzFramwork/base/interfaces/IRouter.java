/*
 * Agency through which the framework asks the app to open pages: web views with or without an
 * activity, the main page, a key-based URI, the splash page and notification targets.
 */
package com.quaromex.WzFramwork.base.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Router agency: the app opens its pages for the framework.
 */
public interface IRouter {
    void startWebview(String url, String title, boolean needShare, boolean isTopic);

    void startWebview(Activity activity, String url, String title, boolean needShare, boolean isTopic);

    void jumpToMain(Activity context, String pageKey, String url, String title, boolean finishSelf);

    void toUri(Context context, String key);

    void startSplash(Context context, String ad);

    void notifyJump(Context context, String bodyData, String content, int type, int notifyId);
}

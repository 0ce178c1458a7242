/*
 * Shows success and error banners at the top of an activity's window and tints the status bar
 * while one is up. Each show method takes the shared PWShowTips through needNewTips, sets its type
 * and text, shows it at the top of the decor view and sets the status bar color on API 21 and
 * above. It then installs a dismiss listener that sets the bar back to transparent, at once when a
 * finish listener was given and 100 ms later otherwise. Three of the four show methods log the
 * message to BizCollectMain, as a notice for success and a warning for errors.
 */
package com.renrotix.app.view.userview.falsehints;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.renrotix.app.base.BaseActivity;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.lang.ref.WeakReference;

/**
 * Holds one PWShowTips for all calls. It is rebuilt when a call comes from a different activity and
 * reused otherwise.
 */
public class PWTipsManager {

    private static PWTipsManager mPWTipsManager;
    private PWShowTips pwShowTips;
    /**
     * Weak, so the manager does not keep a closed activity alive; it is only compared by identity
     * in needNewTips.
     */
    private WeakReference<Activity> mTipsActivity;


    /**
     * The inner null check, under the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static PWTipsManager getIntances() {
        if (mPWTipsManager == null) {
            synchronized (PWTipsManager.class) {
                if (mPWTipsManager == null) {
                    mPWTipsManager = new PWTipsManager();
                }
            }
        }
        return mPWTipsManager;
    }


    /**
     * The dismiss listener is set after every show and replaces the one from the previous call, so
     * it closes over the latest activity and listener.
     */
    public void showRightTips(final BaseActivity activity, String msg, PWShowTips.OnShowFinish onShowFinish) {

        BizCollectMain.getInstance().getpControlApp().catchNoticeLog(activity.getPageName(), msg);

        if (needNewTips(activity))
            pwShowTips = new PWShowTips(activity);
        pwShowTips.setTipsType(true);
        pwShowTips.setFocusable(true);
        pwShowTips.showTips(msg);
        pwShowTips.showFinish(onShowFinish);
        pwShowTips.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        initSystemBar(0xFF99D769, activity);
        pwShowTips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Tests this call's own parameter; with a finish listener the bar is restored at
                // once, without one after the 100 ms delay.
                if (onShowFinish == null)
                    recoverySystemBar(activity);
                else {
                    recoverySystemBarNow(activity);
                }
            }
        });
    }


    /**
     * Does not call showFinish, so a listener stored by an earlier call whose tip has not been
     * hidden yet stays and runs on the next hide.
     */
    public void showRightTips(final BaseActivity activity, String msg) {
        BizCollectMain.getInstance().getpControlApp().catchNoticeLog(activity.getPageName(), msg);

        if (needNewTips(activity))
            pwShowTips = new PWShowTips(activity);
        pwShowTips.setTipsType(true);
        pwShowTips.setFocusable(true);
        pwShowTips.showTips(msg);
        pwShowTips.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        initSystemBar(0xFF99D769, activity);
        pwShowTips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recoverySystemBar(activity);
            }
        });
    }


    /**
     * Unlike the other show methods, this one writes no log and accepts any Activity.
     */
    public void showErrorTips(final Activity activity, String msg, PWShowTips.OnShowFinish onShowFinish) {

        if (needNewTips(activity))
            pwShowTips = new PWShowTips(activity);
        pwShowTips.setTipsType(false);
        pwShowTips.setFocusable(true);
        pwShowTips.showTips(msg);
        pwShowTips.showFinish(onShowFinish);
        pwShowTips.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        initSystemBar(0xFFf88081, activity);
        pwShowTips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onShowFinish == null)
                    recoverySystemBar(activity);
                else {
                    recoverySystemBarNow(activity);
                }
            }
        });
    }


    public void showErrorTips(final BaseActivity activity, String msg) {
        BizCollectMain.getInstance().getpControlApp().catchWarningLog(activity.getPageName(), msg );

        if (needNewTips(activity))
            pwShowTips = new PWShowTips(activity);
        pwShowTips.setTipsType(false);
        pwShowTips.setFocusable(true);
        pwShowTips.showTips(msg);
        pwShowTips.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        initSystemBar(0xFFf88081, activity);
        pwShowTips.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                recoverySystemBar(activity);
            }
        });
    }

    /**
     * Returns false only when a tip exists and the activity is the same instance as last time.
     * Otherwise it records the activity and returns true, and the caller must then build a new
     * tip; a collected activity makes get() return null, which never matches.
     */
    private boolean needNewTips(Activity activity) {
        if (pwShowTips != null && mTipsActivity != null && mTipsActivity.get() == activity)
            return false;
        mTipsActivity = new WeakReference<>(activity);
        return true;
    }

    /**
     * Sets the bar to transparent 100 ms later on the looper of the thread that created the
     * Handler, skipping activities already finishing.
     */
    private void recoverySystemBar(final Activity activity) {
        //恢复原来状态栏颜色
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (!activity.isFinishing())
                        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }, 100);
    }

    /**
     * Unlike the delayed version, this does no finishing check.
     */
    private void recoverySystemBarNow(final Activity activity) {
        //恢复原来状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initSystemBar(int color, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}

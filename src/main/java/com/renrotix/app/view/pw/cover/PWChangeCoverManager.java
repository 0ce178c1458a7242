/*
 * Keeps one process-wide manager that shows the cover-change popup at the bottom of the current
 * Activity's window. getInstance must be called first with the Activity. displayWindow then builds
 * the PW_ChangeCover once and reuses it, applying the caller's listener and system-cover choice on
 * every show. Switching to another Activity drops the cached popup, so it is rebuilt against the
 * new window.
 */
package com.renrotix.app.view.pw.cover;

import android.app.Activity;
import android.view.Gravity;

import com.renrotix.app.view.pw.BasePwMgr;

/**
 * 更换封面弹窗
 */
public class PWChangeCoverManager extends BasePwMgr {
    private static PWChangeCoverManager mPWChangeCoverManager;
    /**
     * Built lazily in displayWindow and set back to null by getInstance when the Activity changes,
     * because it was created for the old Activity.
     */
    private PW_ChangeCover changeCoverWin;

    /**
     * Returns one shared manager. When a different Activity is passed, it replaces the kept one
     * and the popup is built again for it.
     */
    public static PWChangeCoverManager getInstance(Activity mActivity) {
        synchronized (PWChangeCoverManager.class) {
            if (mPWChangeCoverManager == null) {
                mPWChangeCoverManager = new PWChangeCoverManager(mActivity);
            } else if (mPWChangeCoverManager.mActivity != mActivity) {
                mPWChangeCoverManager.mActivity = mActivity;
                mPWChangeCoverManager.changeCoverWin = null;
            }
        }
        return mPWChangeCoverManager;
    }

    private PWChangeCoverManager(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 更换封面
     *
     * @param isShowSystem               是否显示系统默认封面
     * @param onChangeCoverClickListener 点击监听
     */
    public void displayWindow(boolean isShowSystem, PW_ChangeCover.onChangeCoverClickListener onChangeCoverClickListener) {
        if (changeCoverWin == null) {
            changeCoverWin = new PW_ChangeCover(mActivity);
            changeCoverWin.setFocusable(true);
        }
        // Listeners are attached again on each show, so on a reused popup the latest caller's
        // listener replaces the one from an earlier show.
        changeCoverWin.showChoseIcon(onChangeCoverClickListener);
        changeCoverWin.showHideSystem(isShowSystem);
        changeCoverWin.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.65f);
        changeCoverWin.setOnDismissListener(new poponDismissListener());
    }
}

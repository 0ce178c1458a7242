/*
 * Dims the host activity's window while popups are showing and restores it when the last one
 * closes. A subclass sets mActivity, calls setBackgroundAlpha with a value below 1 when it shows a
 * popup, and attaches poponDismissListener, which calls it again with 1 on dismiss. The pwCount
 * counter means only the first show and the last dismiss actually touch the window.
 */
package com.renrotix.app.view.pw;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renrotix.app.base.BaseApplication;

public class BasePwMgr {

    public Activity mActivity;

    /**
     * Dismiss side of the pairing: each popup that dimmed the background through
     * setBackgroundAlpha needs this listener so that pwCount is brought back down.
     */
    public class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // 隐藏弹框后设置背景为正常
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Number of popups that are currently counted as dimming. For example, two shows make it 2,
     * the first dismiss makes it 1 and returns early, and the second makes it 0 and restores the
     * window.
     */
    private int pwCount = 0;

    // 设置背景
    public void setBackgroundAlpha(final float bgAlpha) {
        //清除浮窗名称
        BaseApplication.getInstance().pwName = "";
        if (bgAlpha < 1) {//显示
            pwCount++;
            if (pwCount > 1) {//已有浮窗显示
                return;
            }
        } else {//消失
            pwCount--;

            if (pwCount > 0) {//仍然有浮窗显示
                return;
            } else {
                // A dismiss with no matching show would take the count to -1; it is reset to 0
                // here and the window is still restored.
                pwCount = 0;
            }
        }

        // Window attributes are changed on the UI thread. From any other thread the same steps are
        // posted through runOnUiThread, so they run later rather than at once.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {//UI线程
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            // Only an alpha of exactly 1 clears the dim flag; every other value sets it.
            if (bgAlpha == 1) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            mActivity.getWindow().setAttributes(lp);
        } else {//子线程
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = bgAlpha;

                    if (bgAlpha == 1) {
                        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    } else {
                        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                    mActivity.getWindow().setAttributes(lp);
                }
            });
        }
    }
}

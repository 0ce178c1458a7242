/*
 * Opens a share-success pop-up centred over an activity and dims the activity to half opacity.
 * Full opacity comes back when the pop-up is dismissed, including when its own timer closes it.
 */
package com.renrotix.app.view.pw.member.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.renrotix.app.view.CommenUtils;

public class PW_ShareSuccessManager {

    private Activity mContext;
    private PW_ShareSuccess pw_shareSuccess;

    public PW_ShareSuccessManager(Activity context) {
        this.mContext = context;
    }

    public void showWindow(String grass, String contribution) {
        pw_shareSuccess = new PW_ShareSuccess(mContext);
        pw_shareSuccess.setFocusable(true);
        pw_shareSuccess
                .showAtLocation(mContext.getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0);
        CommenUtils.setBackgroundAlpha(0.5f, mContext);
        pw_shareSuccess.setOnDismissListener(new poponDismissListener());
        // setData runs after the window is shown, so the pop-up's self-closing countdown starts
        // only once it is on screen.
        pw_shareSuccess.setData(grass, contribution);
    }

    //关闭时恢复背景透明度
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            CommenUtils.setBackgroundAlpha(1f, mContext);
        }
    }
}

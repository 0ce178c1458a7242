/*
 * Changes an activity window's alpha and its dim-behind flag, always on the main thread, whichever
 * thread makes the call.
 */
package com.renrotix.app.view;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

public class CommenUtils {

    public static void setBackgroundAlpha(final float bgAlpha, final Activity mContext) {
        // Off the main thread, the change is posted with runOnUiThread and applied later, not
        // before this method returns.
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            setBackground(mContext,bgAlpha);
        }else{
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBackground(mContext,bgAlpha);
                }
            });
        }
    }

    private static void setBackground(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Only exactly 1 clears the dim flag; any other alpha turns it on.
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The edited attributes take effect only once they are set back on the window.
        mContext.getWindow().setAttributes(lp);
    }
}

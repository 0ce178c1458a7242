/*
 * Keeps the display metrics of the first context passed in and serves the screen width and
 * dp-to-pixel conversion from them.
 */
package com.renrotix.app.util.video;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for the video widgets.
 */
public class Utils {
    private static Utils mUtils;

    private final DisplayMetrics mMetrics;

    private Utils(Context context) {
        mMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static Utils getInstance(Context context) {
        if (mUtils == null) {
            synchronized (Utils.class) {
                if (mUtils == null) {
                    mUtils = new Utils(context);
                }
            }
        }
        return mUtils;
    }

    /**
     * Screen width in pixels.
     */
    public int getWidthPixels() {
        return mMetrics.widthPixels;
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the cast rounds the result: at density 2.75, 10 dp is 27.5 + 0.5 = 28
        // px.
        return (int) (dp * mMetrics.density + 0.5F);
    }
}

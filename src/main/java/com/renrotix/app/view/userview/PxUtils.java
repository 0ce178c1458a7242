package com.renrotix.app.view.userview;

import android.content.Context;

/**
 * Pixel and sp conversions.
 */
public class PxUtils {

    /** A size in pixels as sp, by the screen's scaled density. */
    public static float px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxValue / fontScale;
    }
}

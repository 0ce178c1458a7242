/*
 * Lazily created singleton that starts frame-rate sampling. Each statFPS call posts a new
 * FPSFrameCallback with its own timer window, so repeated calls run several samplers side by side.
 */
package com.evlalio.performance.AppPerformance.fps;

import android.content.Context;
import android.os.Build;
import android.view.Choreographer;

public class FpsUtils {

    public static FpsUtils fpsUtils;

    public static FpsUtils getInstance() {
        if (null == fpsUtils) {
            synchronized (FpsUtils.class) {
                if (null == fpsUtils) {
                    fpsUtils = new FpsUtils();
                }
            }
        }
        return fpsUtils;
    }

    public void statFPS(Context context, int timer) {
        try {
            // Choreographer exists only from API 16 (Jelly Bean), so older devices get no
            // sampling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Choreographer.getInstance().postFrameCallback(new FPSFrameCallback(timer));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

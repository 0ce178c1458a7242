/*
 * Contract for showing image options for a picture taken from a web page.
 */
package com.renrotix.app.util.scan;

import android.app.Activity;
import android.graphics.Bitmap;

public interface IScanManager {
    void scanH5Pic(Activity activity, Bitmap bitmap, String url);
}

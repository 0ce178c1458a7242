// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry here): only the
// members this app calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getImageObject() {
        return bitmap;
    }
}

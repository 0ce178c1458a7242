/*
 * Callback interface with one no-argument method, cancle.
 */
package com.renrotix.app.util.thirdparty.shareutil.h5share;

public interface OnCancleClickListener {
    public void cancle();
}

/*
 * Receives the scanned bitmap and zxing Result after QR recognition.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface OnScanCalback {
    void onSuccess(Bitmap bitmap,Result result);//识别二维码成功，回调
}

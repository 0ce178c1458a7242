package com.quaromex.WzFramwork.mod.tool.common.img.listener;

import android.graphics.Bitmap;

/**
 * Desc: 截取画面 (PixelCopy) 结果回调，在主线程回调
 */
public interface CopyBitmapCallback {

    /** 截取成功 */
    void onSuccess(Bitmap bitmap);

    /**
     * 截取失败
     *
     * @param errorCode PixelCopy 的结果码 (如 PixelCopy.ERROR_SOURCE_NO_DATA)
     */
    void onFail(int errorCode);
}

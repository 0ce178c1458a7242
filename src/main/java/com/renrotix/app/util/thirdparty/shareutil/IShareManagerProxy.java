package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Share entry used by the menus: a share by platform type, from native data or from an H5 page's
 * share data.
 */
public interface IShareManagerProxy {
    void shareH5(Activity mActivity, String type, Map<String, String> shareData, IShareResult listener);

    void share(Activity mActivity, String type, String mTitle, String mContent, String mShareUrl, String mCopyUrl,
               String mPhotoUrl, Bitmap mBitmap, String subType, String from, IShareResult iShareResult);
}

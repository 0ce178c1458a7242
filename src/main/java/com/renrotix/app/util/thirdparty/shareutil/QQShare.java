package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;

import com.renrotix.app.util.tecent.QQShareUtils;

/**
 * QQ分享: a link to a QQ friend (type 0) or to Qzone (type 1) through the Tencent SDK. The SDK's
 * answer comes back in BaseActivity.onActivityResult.
 */
public class QQShare {
    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mPhotoUrl;
    private String mShareUrl;
    private Bitmap mBitmap;
    private IShareResult mIShareManagerResult;

    public QQShare(Activity activity, String title, String content, String photoUrl, String shareUrl,
                   Bitmap bitmap, IShareResult iShareManagerResult) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mPhotoUrl = photoUrl;
        mShareUrl = shareUrl;
        mBitmap = bitmap;
        mIShareManagerResult = iShareManagerResult;
    }

    /**
     * @param type 0 QQ, 1 Qzone
     */
    public void moveToQQShare(int type) {
        QQShareUtils.sendToQQ(mActivity, mTitle, mContent, mPhotoUrl, mShareUrl, type);
    }
}

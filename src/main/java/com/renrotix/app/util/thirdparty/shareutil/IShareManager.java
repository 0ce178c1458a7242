/*
 * Declares one method per share channel. Each takes the activity plus that channel's content and
 * reports the outcome through the IShareResult passed in.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * One share call per platform.
 */
public interface IShareManager {
    void shareWB(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener);

    /**
     * Adds subType and from, the same values ChatRoomShare takes.
     */
    void shareChatRoom(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, String subType, String from, Bitmap mBitmap, IShareResult listener);

    void shareQQ(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener);

    void shareQzone(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener);

    void shareWX(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener);

    void sharePYQ(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener);

    /**
     * Takes the mini program's id and path and a fallback web page URL, with the picture as a
     * string instead of a Bitmap.
     */
    void shareMini(Activity mActivity, String mWebpageUrl, String mMiniId, String mMiniPath, String mTitle, String mDescription, String mPhoto, IShareResult listener);

    /**
     * These are the text-only channels: SMS has no picture, mail has no link, and copy takes only
     * the link.
     */
    void shareSMS(Activity activity, String mTitle, String shareUrl, String content, IShareResult listener);

    void shareMail(Activity activity, String mTitle, String content, IShareResult listener);

    void shareCopy(Activity activity, String shareUrl, IShareResult listener);
}

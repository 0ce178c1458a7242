/*
 * Launches a share to one target (Weibo, chat room, QQ, Qzone, WeChat chat, WeChat moments, WeChat
 * mini program, SMS, mail or copy) for an activity. Each method first records a button-click event
 * with the framework's collector, using the activity's class name, a fixed per-target label and
 * usually the share URL. It then creates a one-shot share object for that target and calls its
 * start method, passing the caller's result listener through unchanged. Nothing is kept between
 * calls except the singleton itself.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

public class ShareManager implements IShareManager {

private static volatile ShareManager shareManager;

/**
 * Double-checked locking on the volatile field means concurrent first calls still end up with one
 * instance.
 */
public static ShareManager getInstance() {
	if (shareManager == null) {
		synchronized (ShareManager.class) {
			if (shareManager == null) {
				shareManager = new ShareManager();
			}
		}
	}

	return shareManager;
}

@Override
public void shareWB(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener) {
	// The click is recorded before the share object is built, so it is logged even if building or
	// starting the share throws.
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到微博", mShareUrl, "");
	new WeiboShare(mActivity, mTitle, mShareUrl, mContent, mPhotoUrl, mBitmap, listener).moveToWeiboShare();
}

@Override
public void shareChatRoom(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, String subType, String from, Bitmap mBitmap, IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到聊天室", mShareUrl, "");
	// ChatRoomShare takes no content argument, and its constructor order (bitmap before photo URL,
	// then subType and from) differs from the other share classes, so keep the arguments matched
	// when editing.
	new ChatRoomShare(mActivity, mTitle, mShareUrl, mBitmap, mPhotoUrl, subType, from, listener).moveToChatRoomShare();
}

@Override
public void shareQQ(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到QQ", mShareUrl, "");
	// shareQQ and shareQzone build the same QQShare and differ only in the value passed here: 0
	// for shareQQ, 1 for shareQzone.
	new QQShare(mActivity, mTitle, mContent, mPhotoUrl, mShareUrl, mBitmap, listener).moveToQQShare(0);
}

@Override
public void shareQzone(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到QQ空间", mShareUrl, "");
	new QQShare(mActivity, mTitle, mContent, mPhotoUrl, mShareUrl, mBitmap, listener).moveToQQShare(1);
}

@Override
public void shareWX(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到微信", mShareUrl, "");
	// WeiXinShare takes the bitmap before the share URL; shareWX passes 0 and sharePYQ passes 1 to
	// the same start method.
	new WeiXinShare(mActivity, mTitle, mContent, mPhotoUrl, mBitmap, mShareUrl, listener).moveToWeiXinShare(0);
}

@Override
public void sharePYQ(Activity mActivity, String mTitle, String mShareUrl, String mContent, String mPhotoUrl, Bitmap mBitmap, IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到微信朋友圈", mShareUrl, "");
	new WeiXinShare(mActivity, mTitle, mContent, mPhotoUrl, mBitmap, mShareUrl, listener).moveToWeiXinShare(1);
}

@Override
public void shareMini(Activity mActivity, String mWebpageUrl, String mMiniId, String mMiniPath, String mTitle, String mDescription, String mPhoto, IShareResult listener) {
	// The logged value is the page URL.
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			mActivity.getClass().getName(), "分享到微信小程序", mWebpageUrl, "");
	// This is the separate mini-program constructor, which takes the page URL, mini id and path
	// instead of a bitmap.
	new WeiXinShare(mActivity, mWebpageUrl, mMiniId, mMiniPath, mTitle, mDescription, mPhoto, listener).moveToWeiXinMiniShare();
}

@Override
public void shareSMS(Activity activity, String mTitle, String shareUrl,
										String content, IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			activity.getClass().getName(), "分享到短信", shareUrl, "");
	new SmsShare(activity, shareUrl, mTitle, content, listener).moveToSmsShare();
}

@Override
public void shareMail(Activity activity, String mTitle, String content,
										IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			activity.getClass().getName(), "分享到邮箱", mTitle, "");
	new MailShare(activity, mTitle, content, listener).moveToMailShare();
}

@Override
public void shareCopy(Activity activity, String shareUrl,
									 IShareResult listener) {
	BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(
			activity.getClass().getName(), "分享复制", shareUrl, "");
	// Only the URL reaches the copy action; no title or content is involved.
	new CopyShare(activity, shareUrl, listener).moveToCopy();
}

}

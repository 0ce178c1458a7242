/*
 * Shares content to WeChat either as a link or image message or as a mini-program card. Each entry
 * point marks sharing as active, registers with WeChat, and loads a thumbnail on a background
 * thread. It then posts a message code to handlerShareWx: 1 for a normal share, 2 for a
 * mini-program share. The handler finishes the share on the thread that created this object,
 * reports success to the IShareResult and logs it. The first constructor fills the fields
 * moveToWeiXinMiniShare reads and the second fills those moveToWeiXinShare reads, so each instance
 * should be used with its matching method.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.tecent.WeiXinUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.HashMap;
import java.util.Map;

public class WeiXinShare {
	private Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mShareUrl;
    private String mPicture;
    /**
     * Written by the worker thread in moveToWeiXinShare and read by the handler after message 1;
     * the message hand-off orders the write before the read.
     */
    Bitmap bitmapShareWx = null; //微信分享图片
    /**
     * Kept as a field so the handler, which runs later, can read the target chosen by the latest
     * moveToWeiXinShare call.
     */
    int isFriendsWx = 0;
    private Bitmap mBitmapimg;
    private IShareResult mIShareManagerResult;
    
    private String mWebpageUrl;
    private String mUserName;
    private String mPath;
    private String mDes;
    private String mImgUrl;
    /**
     * Thumbnail for the mini-program card, filled by the worker thread and read by the handler
     * after message 2.
     */
    private Bitmap mBitmap = null;
    
    public WeiXinShare(Activity mActivity, String mWebpageUrl, String mUserName, String mPath, String mTitle,
					       String mDes, String mImgUrl, IShareResult mIShareManagerResult) {
        super();
        this.mActivity = mActivity;
        this.mWebpageUrl = mWebpageUrl;
        this.mUserName = mUserName;
        this.mPath = mPath;
        this.mTitle = mTitle;
        this.mDes = mDes;
        this.mImgUrl = mImgUrl;
        this.mIShareManagerResult = mIShareManagerResult;
    }

    public WeiXinShare(Activity mActivity, String mTitle, String mContent, String mPicture, Bitmap mBitmapimg, String mShareUrl, IShareResult mIShareManagerResult) {
        super();
        this.mActivity = mActivity;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mPicture = mPicture;
        this.mBitmapimg = mBitmapimg;
        this.mShareUrl = mShareUrl;
        this.mIShareManagerResult = mIShareManagerResult;
    }

    /**
     * @param isFriendsWx        0好友，1朋友圈
     */
    public void moveToWeiXinShare(int isFriendsWx) {
		AppTools.isShare = true;
    	WeiXinUtils.regToWeiXin(mActivity);
    	
    	this.isFriendsWx = isFriendsWx;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a bitmap from an earlier call is not reused; for example, with
                // an empty mPicture and no mBitmapimg it stays null and the handler falls back to
                // share_icon.
                bitmapShareWx = null;
                try {
                    // The download is skipped when there is no URL or no network; any exception it
                    // throws falls back to the bundled share_icon.
                    if (mPicture != null && mPicture.length() > 0 && NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
                        bitmapShareWx = FileUtils.getBitmapFromUrl(mPicture);
                    }
                    // A supplied bitmap replaces the downloaded one even when the download
                    // succeeded.
                    if (mBitmapimg != null) {
                        bitmapShareWx = mBitmapimg;
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "moveToWeiXinShare");
                    bitmapShareWx = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon);
                }
                // Passing the result back through the handler moves the WeChat send off the worker
                // thread and onto the thread that built this object.
                Message message = new Message();
                message.what = 1;
                handlerShareWx.sendMessage(message);
            }
        }).start();
    }


    public void moveToWeiXinMiniShare() {
		AppTools.isShare = true;
    	WeiXinUtils.regToWeiXin(mActivity);
    	new Thread(new Runnable() {
            @Override
            public void run() {
                mBitmap = null;
                try {
                    // Unlike moveToWeiXinShare, no network check is made here; a null or empty URL
                    // goes straight to the share_mini drawable.
                    if (mImgUrl != null && mImgUrl.length() > 0) {
                        mBitmap = FileUtils.getBitmapFromUrl(mImgUrl);
                    }else{
                    	mBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_mini);
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "moveToWeiXinMiniShare");
                    mBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_mini);
                }
                Message message = new Message();
                message.what = 2;
                handlerShareWx.sendMessage(message);
            }
        }).start();
	}

    /**
     * new Handler() binds to the Looper of the constructing thread, so a WeiXinShare must be
     * created on a thread that has one, and handleMessage runs there.
     */
    private Handler handlerShareWx = new Handler() {
        public void handleMessage(Message msg) {
            Map<Object, Object> mMap = new HashMap<Object, Object>();
            switch (msg.what) {
            case 1:
                // Last fallback for case 1, covering the no-URL, no-network and null-download
                // paths.
                if (bitmapShareWx == null) {
                    bitmapShareWx = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon);
                }
                // A non-null mBitmapimg means an image-only share; otherwise a link message with
                // title, content, thumbnail and mShareUrl is sent.
                if (mBitmapimg != null) {
                    WeiXinUtils.sendBitmapToWeiXin(mActivity, bitmapShareWx, isFriendsWx);
                } else {
                    WeiXinUtils.sendToWeiXin2(mActivity, mTitle, mContent, bitmapShareWx, mShareUrl, "", isFriendsWx);
                }
                // Success is reported right after the send call returns, without any result from
                // it being checked.
                mIShareManagerResult.onShareResult(true, "微信分享成功");
                mMap.put("title", mTitle);
                mMap.put("content", mContent);
                // The log target follows isFriendsWx: 0 gives wx, and any other value gives pyq.
                BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, isFriendsWx == 0 ? "wx" : "pyq", mMap);
				break;
			case 2:
				if (mBitmap == null) {
					mBitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_mini);
				}
				// Checked again because the drawable decode above can itself return null; in that
				// case the share is skipped, but success is still reported below.
				if (mBitmap != null) {
					// 小程序类型：开发环境用预览版，否则用正式版
					WeiXinUtils.shareToMini(mWebpageUrl, AppConstants.IS_DEVELOPMENT ? 2 : 0, mUserName, mPath,
			                                   mTitle, mDes, mBitmap);
				}
				
				mIShareManagerResult.onShareResult(true, "微信分享成功");
            	mMap.put("mWebpageUrl", mWebpageUrl);
            	mMap.put("title", mTitle);
            	mMap.put("description", mDes);
                BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "miniProgram", mMap);
				break;
            default:
                break;
            }
        }
    };

}

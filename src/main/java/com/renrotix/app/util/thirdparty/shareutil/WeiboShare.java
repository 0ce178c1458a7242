/*
 * Shares a title, link and picture to Weibo. moveToWeiboShare loads the picture on a background
 * thread and posts message 1 to handlerShareWb, which picks the image on the constructing thread
 * and calls ShareToWb. ShareToWb builds a WeiboMultiMessage and passes it to the hosting
 * BaseActivity's shareHandler. It also installs a callback that turns Weibo's success, failure or
 * cancel into an IShareResult call plus a log entry, and it logs the attempt itself.
 */
package com.renrotix.app.util.thirdparty.shareutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博分享
 */

public class WeiboShare {
	private Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mPicture;
    private String mUrl;
    private Bitmap mBitmapimg;
    /**
     * Set by the worker thread and read by the handler; it is not reset per call, so with no
     * picture URL a bitmap left by an earlier call is reused.
     */
    private Bitmap bitmapShareWb; //微博分享图片
    private IShareResult mIShareManagerResult;

    public WeiboShare(Activity mActivity, String mTitle, String mUrl, String mContent, String mPicture, Bitmap mBitmapimg, IShareResult mIShareManagerResult) {
        super();
        this.mActivity = mActivity;
        this.mTitle = mTitle;
        this.mUrl = mUrl;
        this.mContent = mContent;
        this.mPicture = mPicture;
        this.mBitmapimg = mBitmapimg;
        this.mIShareManagerResult = mIShareManagerResult;
    }

    public void moveToWeiboShare() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Skipped when there is no URL or no network; only a thrown exception leads to
                    // share_icon here, and a null result is left for the handler to replace.
                    if (mPicture != null && mPicture.length() > 0 && NetWorkUtils.getInstance().isNetworkAvailable(mActivity)) {
                        bitmapShareWb = FileUtils.getBitmapFromUrl(mPicture);
                    }
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "moveToWeiboShare");
                    bitmapShareWb= BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon);
                }
                Message message = new Message();
                message.what = 1;
                handlerShareWb.sendMessage(message);
            }
        }).start();
    }

    /**
     * new Handler() binds to the Looper of the thread that creates this object, so construction
     * must happen on such a thread, and ShareToWb runs there.
     */
    private Handler handlerShareWb = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Priority order: the caller's bitmap, then the downloaded one, then share_icon.
                if (mBitmapimg != null) {
                    bitmapShareWb= mBitmapimg;
                }else{
                    if(bitmapShareWb==null){
                        bitmapShareWb= BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.share_icon);
                    }
                }
                ShareToWb();
                break;
            default:
                break;
            }
        };
    };
    
    /**
     * 分享方法
     */
    private void ShareToWb() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // String concatenation turns a null title or url into "null"; with title "Daily" the text
        // is "分享示例应用：[Daily] " followed by the url and " @示例应用".
        textObject.text = "分享示例应用：[" + mTitle + "] " + mUrl + " @示例应用";
        weiboMessage.textObject = textObject;
        // The next statements cast mActivity to BaseActivity, so the activity passed in must be
        // one or a ClassCastException is thrown.
        weiboMessage.imageObject = getImageObj(bitmapShareWb);
        ((BaseActivity)mActivity).shareHandler.shareMessage(weiboMessage, false);
        
        ((BaseActivity)mActivity).setOnWbShareCalback(new BaseActivity.IWbShareCalback() {
            
            @Override
            public void onSuccess() {
                mIShareManagerResult.onShareResult(true, "微博分享成功");
                // Only a signed-in user with a nonzero uid sets shareSuccessCount to 1.
                if(AppTools.getCurrUser()!=null&&AppTools.getCurrUser().getUid()!=0){
                    MemberConstants.shareSuccessCount=1;
                }
                
                // The outcome callbacks log with code 4 and record which result occurred in the
                // message entry.
                Map<Object, Object> mMap = new HashMap<Object, Object>();
                mMap.put("message", "微博分享成功");
                mMap.put("function", "ShareToWb");
                BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "wb", mMap);
            }
            
            @Override
            public void onFail() {
                Map<Object, Object> mMap = new HashMap<Object, Object>();
                mMap.put("message", "微博分享失败");
                mMap.put("function", "ShareToWb");
                BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "wb", mMap);
                mIShareManagerResult.onShareResult(false, "微博分享失败");
            }
            
            @Override
            public void onCancel() {
                mIShareManagerResult.onShareResult(false, "微博分享取消");
                Map<Object, Object> mMap = new HashMap<Object, Object>();
                mMap.put("message", "微博分享取消");
                mMap.put("function", "ShareToWb");
                BizCollectMain.getInstance().getpControlApp().doShareLog(4, 0, "wb", mMap);
            }
        });
        
        // Logged with code 3 when the request is handed off, before any callback runs.
        Map<Object, Object> mMap = new HashMap<Object, Object>();
        mMap.put("title", mTitle);
        mMap.put("url", mUrl);
        mMap.put("function", "ShareToWb");
        BizCollectMain.getInstance().getpControlApp().doShareLog(3, 0, "wb", mMap);
    }
    
    /**
     * Wraps the bitmap through the SDK's setImageObject; a null bitmap is passed to it unchanged.
     */
    private ImageObject getImageObj(Bitmap mBitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(mBitmap);
        return imageObject;
    }
}

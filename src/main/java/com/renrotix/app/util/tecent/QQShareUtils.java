/*
 * Shares links and images to QQ friends or Qzone through the Tencent SDK, and saves bitmaps to a
 * cache folder for image shares. The send methods create a Tencent instance in the static
 * mTencent, fill a Bundle of share parameters and record the share with doShareLog. They then hand
 * off to doShareToQQ, doShareToQzone or doPublishToQzone, which post the SDK call to the main
 * thread. Results go to the two listeners, which only log them. initStockBitmapPath sets the
 * static path that storeBitmapToSdcard writes into and sendToQQ2 reads from, so image shares
 * expect it to have run first.
 */
package com.renrotix.app.util.tecent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renrotix.app.base.AppConstants;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;
import com.tencent.connect.share.QzoneShare;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QQShareUtils {

    /**
     * Every send method uses this ID to create the Tencent instance.
     */
    public static String APP_ID = AppConstants.QQ_APPID;
    public static String APP_KEY = AppConstants.QQ_APPKEY;

    /**
     * 分享类型
     * 好友分享 5 为本地图片形式分享
     * 空间分享 1 为 shareToQzone，其他为 publishToQzone
     */
    private static int shareType = 1;
    private static int mExtarFlag = 0x00;
    /**
     * Only read and never reassigned in this class, so it stays 1, and the Qzone branch of
     * sendToQQ goes through doShareToQzone rather than doPublishToQzone.
     */
    private static int shareZoneType = 1;
    /**
     * Folder for saved share images, ending in a slash so a file name can be appended directly; it
     * stays empty until initStockBitmapPath runs.
     */
    private static String path = "";

    /**
     * Replaced by each send call; the posted share runnables read it when they run, not when they
     * are posted.
     */
    public static Tencent mTencent;

    /**
     * 分享回调
     */
    static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.e("TAG", "onCancel");
        }

        @Override
        public void onError(UiError e) {
            Log.e("TAG", "onError");
        }

        @Override
        public void onComplete(Object response) {
            Log.e("TAG", "onComplete");
        }
    };

    /**
     * 空间分享
     */
    static IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.e("TAG", "onCancel");
        }

        @Override
        public void onError(UiError e) {
            if (e == null) {

                Log.i("error=======", "" + e);
            } else {
                Log.i("error------------>>", "" + e);
            }
            Log.e("TAG", "onError");
        }

        @Override
        public void onComplete(Object response) {
            Log.e("TAG", "onComplete");
        }
    };

    /**
     * 缓存图片路径
     *
     * @param context
     */
    public static void initStockBitmapPath(Context context) {

        // Builds the folder from the directory that getFilePath returns plus stock/shareimg/, and
        // creates it with any missing parents.
        path = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.DATA_CACHE, FilePathType.SD_CACHE)
                + "/stock/shareimg/";

        File fdir = new File(path);
        if (!fdir.exists()) {
            fdir.mkdirs();
        }
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @param fileName
     * @param imageCallback
     */
    public static void storeBitmapToSdcard(final Bitmap bitmap, final String fileName, final ImageCallback imageCallback) {

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, such as the main thread. The callback then runs on that thread and
        // receives the saved file name.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                imageCallback.imageLoaded((String) msg.obj);
            }
        };
        // A null bitmap returns quietly, and imageCallback is never called.
        if (bitmap == null) {
            return;
        }

        // Creates the folder again if it was removed after initStockBitmapPath ran.
        final File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Compression and file writing run on a new background thread so the caller is not
        // blocked.
        new Thread() {
            @Override
            public void run() {
                File file = null;
                BufferedOutputStream bos = null;
                try {
                    // fileName is relative to path, and FileOutputStream overwrites any existing
                    // file with that name.
                    file = new File(dir, fileName);
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Saves as JPEG at quality 100; if compress returns false, nothing is reported
                    // to the callback.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
                        bos.flush();
                        bos.close();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The bitmap is recycled after a successful save, so callers must not
                            // draw or reuse it afterwards.
                            bitmap.recycle();
                            // The message carries just the file name, not the full path.
                            Message msg = handler.obtainMessage(0, fileName);
                            handler.sendMessage(msg);
                            System.gc();
                        }
                    }
                } catch (Exception e) {
                    // An exception here means no callback.
                    BizCollectMain.getInstance().getpControlApp().catchException(e,"QQShareUtils-storeBitmapToSdcard");
                } finally {
                    // Closes the stream when compression fails or an exception is thrown, and
                    // ignores any error from close.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 分享QQ   type 0 QQ分享   其他 qq空间
     *
     * @param activity
     */
    public static void sendToQQ(Activity activity, String title, String content, String imageUrl, String url, int type) {

        mTencent = Tencent.createInstance(APP_ID, activity);

        Bundle params = new Bundle();

        // Type 0 goes to QQ friends; any other value goes to Qzone.
        if (type == 0) {

            params.putInt("req_type", 6);
            params.putString("title", title);
            params.putString("targetUrl", url);
            params.putString("summary", content);
            // With an image, shareType picks the key: 5 stores it as imageLocalUrl, any other
            // value as imageUrl. With shareType at 1, the image goes under imageUrl.
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                if (shareType == 5) {
                    params.putString("imageLocalUrl", imageUrl);
                } else {
                    params.putString("imageUrl", imageUrl);
                }
                params.putString(shareType == 5 ? "imageLocalUrl" : "imageUrl", imageUrl);
            } else {
                // With no image, the share falls back to ic_share2.png in a fixed folder under the
                // SD file path.
                String imageLocalUrl = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE)
                        + "/.com.renrotix.app/qqspace/sharimg/";
                params.putString("imageLocalUrl", imageLocalUrl + "ic_share2.png");
            }
            params.putString("appName", "示例应用");  // 可选
            // Replaces the req_type of 6 put above, so the request goes out with shareType, which
            // is 1.
            params.putInt("req_type", shareType);  // 可选
            params.putInt("cflag", 2);  // 可选
            Map<Object, Object> map = new HashMap<>();
            map.put("QQShareType", shareType);
            map.put("function", "sendToQQ");
            // The share is logged on the caller's thread before it is posted, whatever its later
            // outcome.
            BizCollectMain.getInstance().getpControlApp().doShareLog(3, 0, "QQ", map);

            doShareToQQ(params, activity);
        } else {

            new QzoneShare(activity, mTencent.getQQToken());
            // The Qzone request type is shareZoneType, the same value that later chooses between
            // doShareToQzone and doPublishToQzone.
            params.putInt("req_type", shareZoneType);
            params.putString("title", title);
            params.putString("summary", content);
            params.putString("targetUrl", url);
            params.putString("appName", "示例应用");  // 可选
            params.putInt("cflag", 1);  // 可选


            ArrayList<String> ialist = new ArrayList<>();
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                if (shareZoneType == 5) {
                    params.putString("imageLocalUrl", imageUrl);
                } else {
                    params.putString("imageUrl", imageUrl);
                }
                params.putString(shareZoneType == 5 ? "imageLocalUrl" : "imageUrl", imageUrl);
                // The same image is also added to the list that Qzone reads.
                ialist.add(imageUrl);
            } else {
                String imageLocalUrl = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE)
                        + "/.com.renrotix.app/qqspace/sharimg/";
                ialist.add(imageLocalUrl + "ic_share2.png");
            }

            // Bundle keys are shared across value types, so this list replaces any imageUrl string
            // put above, and Qzone receives the image as a one-element list.
            params.putStringArrayList("imageUrl", ialist);

            if (shareZoneType == 1) {
                doShareToQzone(params, activity);

            } else {
                doPublishToQzone(params, activity);
            }

            Map<Object, Object> map = new HashMap<>();
            map.put("QZONEShareType", shareZoneType);
            map.put("imgUrl", ialist);
            map.put("function", "sendToQQ");
            BizCollectMain.getInstance().getpControlApp().doShareLog(3, 0, "QZONE", map);


        }
    }


    /**
     * QQ分享和QQ空间  空间分享  图片形式分享
     *
     * @param activity
     * @param fileName 文件名
     * @param title    标题
     * @param desc     描述
     * @param type     类型
     */

    public static void sendToQQ2(Activity activity, String fileName, String title, String desc, int type) {
        // Shares only an image: a file saved earlier by storeBitmapToSdcard, found at path plus
        // fileName.
        mTencent = Tencent.createInstance(APP_ID, activity);
        Bundle params = new Bundle();

        if (type == 0) {
            // Type 0 sends request type 5, a local-image share to QQ friends with no title or
            // link.
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", path + fileName);
            params.putString("appName", "示例应用");  // 可选

            doShareToQQ(params, activity);
            Map<Object, Object> map = new HashMap<>();
            map.put("QQShareType", 5);
            map.put("imgUrl", path + fileName);
            map.put("function", "sendToQQ2");
            BizCollectMain.getInstance().getpControlApp().doShareLog(3, 0, "QQ", map);

        } else {

            new QzoneShare(activity, mTencent.getQQToken());
            ArrayList<String> ialist = new ArrayList<>();

            ialist.add(path + fileName);
            // The Qzone branch uses request type 3, sets the app name as the summary and always
            // publishes through doPublishToQzone.
            params.putInt("req_type", 3);
            params.putString("summary", "示例应用");
            params.putStringArrayList("imageUrl", ialist);

            doPublishToQzone(params, activity);

            Map<Object, Object> map = new HashMap<>();
            map.put("QZONEShareType", 3);
            map.put("imgUrl", ialist);
            map.put("function", "sendToQQ2");
            BizCollectMain.getInstance().getpControlApp().doShareLog(3, 0, "QZONE", map);
        }

    }

    private static void doShareToQzone(final Bundle params, final Activity activity) {

        // The SDK call runs on the main thread, whatever thread the send method was called from.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(activity, params, qZoneShareListener);
                }
            }
        });
    }

    /**
     * Same main-thread hand-off, but through publishToQzone; both Qzone paths report to
     * qZoneShareListener.
     */
    private static void doPublishToQzone(final Bundle params, final Activity activity) {

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.publishToQzone(activity, params, qZoneShareListener);
                }
            }
        });
    }

    /**
     * Friend shares report to qqShareListener, which only logs the outcome.
     */
    private static void doShareToQQ(final Bundle params, final Activity activity) {

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(activity, params, qqShareListener);
                }
            }
        });
    }

    /**
     * Receives the saved file name on the thread that called storeBitmapToSdcard.
     */
    public interface ImageCallback {
        void imageLoaded(String imageDrawable);
    }

}

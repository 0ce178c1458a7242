/*
 * Decodes a QR code from a picture and acts on the result. Either scanningImage overload runs on a
 * new thread. The url version first checks the network, then loads the bitmap through getBitmap,
 * which prefers a cached screenshot file when the url matches the saved "sp_web_imgid" preference;
 * the Bitmap version uses the bitmap it is given. Both turn the pixels into a ZXing BinaryBitmap,
 * decode it with QRCodeReader and post the callback, bitmap and result to scanImgHanlder. A caller
 * can then pass the Result to ScanPic, which routes links through toPage or shows a toast.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.FileUtils;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.File;
import java.util.Hashtable;

/**
 * Singleton that decodes QR codes from a URL or a bitmap. Each scan keeps its own bitmap and
 * result and hands them to its own callback through the message.
 */
public class ScanPicManager {
    /**
     * Lazily created by getInstance; apart from the handler, it holds no per-scan state.
     */
    private static ScanPicManager mScanPicManager;

    /**
     * Delivers the bitmap and result carried by the message. A null result
     * means no QR code was found.
     */
    private Handler scanImgHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The array order {callback, bitmap, result} must match what both scanningImage
            // methods build. The handler runs on the looper of the thread that created the
            // singleton, so onSuccess runs there rather than on the scan thread.
            Object[] data = (Object[]) msg.obj;
            ((OnScanCalback) data[0]).onSuccess((Bitmap) data[1], (Result) data[2]);
        }
    };

    /**
     * The second null test inside the lock keeps two threads that both passed the first test from
     * each building an instance.
     */
    public static ScanPicManager getInstance() {
        if (mScanPicManager == null) {
            synchronized (ScanPicManager.class) {
                if (mScanPicManager == null) {
                    mScanPicManager = new ScanPicManager();
                }

            }
        }
        return mScanPicManager;
    }

    /**
     * A null result, as delivered when decoding found nothing, shows the "无法识别" toast; otherwise
     * the result's string form goes to toPage.
     */
    public void ScanPic(Activity activity, Result result) {
        if (result != null) {
            toPage(activity, result.toString());
        } else {
            BizTipsMain.getInstance().getControlApp().showToast("无法识别");
        }
    }

    private void toPage(Activity activity, String str) {
        if (str.startsWith("http")) {
            BizRouteMain.getInstance().longLinkJumpPage(activity, str, false);
        } else {
            if (str.startsWith("renrotix.app://")) {
                BizRouteMain.getInstance().longLinkJumpPage(activity, str, false);
            } else {
                BizTipsMain.getInstance().getControlApp().showToast(str);
            }
        }
    }

    public void scanningImage(final Context context, final String url, final OnScanCalback onScanCalback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no network nothing is decoded and no message is sent, so the callback
                    // is never called.
                    if (!NetWorkUtils.getInstance().isNetworkAvailable(context)) {
                    } else {
                        // getBitmap may block on a download, which is why this work runs on its
                        // own thread.
                        Bitmap bitmap = getBitmap(context, url);
                        Hashtable hints = new Hashtable();
                        // The hint is passed to decode so that QR text is read as UTF-8.
                        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.inJustDecodeBounds = false;
                        int be = (int) (options.outHeight / (float) 200);
                        if (be <= 0)
                            be = 1;
                        options.inSampleSize = be;
                        options.inSampleSize = 1;

                        // getPixels fills one int per pixel, row by row, with the stride equal to
                        // the width; a 300 x 200 bitmap needs 60 000 entries. A null bitmap throws
                        // here, the outer catch reports it, and no callback is made.
                        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                        //新建一个RGBLuminanceSource对象
                        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                        // 将图片转换成二进制图片
                        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                        QRCodeReader reader = new QRCodeReader();// 初始化解析对象
                        Result result = null;
                        // decode throws when no QR code is found or it cannot be read. result then
                        // stays null, and the message below still goes out, so the callback
                        // receives null.
                        try {
                            result = reader.decode(binaryBitmap, hints);// 开始解析
                        } catch (Exception e) {
                            if (result != null)
                                BizCollectMain.getInstance().getpControlApp().catchException(e, "ScanPicManager-scanningImage");
                            Log.e("hxy", "NotFoundException");
                        }
                        Message m = new Message();
                        m.obj = new Object[]{onScanCalback, bitmap, result};
                        scanImgHanlder.sendMessage(m);
                    }
                } catch (Exception e) {
                    // Any other failure, such as an exception from getBitmap, is reported under
                    // this tag and ends the scan without a callback.
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "ScanPicManager-scanningImage");
                }
            }
        }).start();
    }

    /**
     * Same decoding as the url version, but with no network check and no loading. bitImg must be
     * non-null, or getWidth throws into the outer catch and no callback is made.
     */
    public void scanningImage(final Context context, final Bitmap bitImg, final OnScanCalback onScanCalback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = bitImg;
                    Hashtable hints = new Hashtable();
                    hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inJustDecodeBounds = false;
                    int be = (int) (options.outHeight / (float) 200);
                    if (be <= 0)
                        be = 1;
                    options.inSampleSize = be;
                    options.inSampleSize = 1;

                    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    //新建一个RGBLuminanceSource对象
                    RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
                    // 将图片转换成二进制图片
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
                    QRCodeReader reader = new QRCodeReader();// 初始化解析对象
                    Result result = null;
                    try {
                        result = reader.decode(binaryBitmap, hints);// 开始解析
                    } catch (Exception e) {
                        if (result != null)
                            BizCollectMain.getInstance().getpControlApp().catchException(e, "ScanPicManager-scanningImage");
                        Log.e("hxy", "NotFoundException");
                    }
                    Message m = new Message();
                    m.obj = new Object[]{onScanCalback, bitmap, result};
                    scanImgHanlder.sendMessage(m);
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "ScanPicManager-scanningImage");
                }
            }
        }).start();
    }

    /**
     * Tries the cached screenshot only when url equals the "sp_web_imgid" preference, which
     * defaults to "". If that file is missing or cannot be decoded, or the url differs, it falls
     * back to FileUtils.getInternetPicture and returns whatever that gives.
     */
    private Bitmap getBitmap(Context context, String url) {
        Bitmap bitmap = null;
        if (((String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(),
                "sp_web_imgid", "")).equals(url)) {
            bitmap = null;
            try {
                String path = CommonUtils.getDiskCacheDir(context) + "/screen/";
                File bfile = new File(path, "scanningImage.jpg");
                if (bfile.exists()) {
                    // decodeFile returns null for a file it cannot decode, which leads to the
                    // network fallback below.
                    bitmap = BitmapFactory.decodeFile(path + "scanningImage.jpg");
                }
            } catch (Exception e) {

            }
            if (bitmap == null) {
                bitmap = FileUtils.getInternetPicture(url, context);
            }
        } else {
            bitmap = FileUtils.getInternetPicture(url, context);
        }

        return bitmap;
    }
}

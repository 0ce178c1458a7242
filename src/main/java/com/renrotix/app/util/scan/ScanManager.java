/*
 * Shared singleton that decodes QR codes from image files with ZXing and drives a popup offering
 * share, scan and save for an image from a web page. The expected order is: saveCurrentImage
 * writes the bitmap to the fixed path from getScanCacheFilePath, then scanH5Pic stores the
 * activity, bitmap and URL and opens the popup. The popup decodes that cached file once, when it
 * is opened. Its callbacks read the stored fields: share and save use mBitmap, save names the file
 * from mUrl, and scan routes the decoded text. The host window is dimmed while the popup shows and
 * restored on dismiss. The last caller's activity and image replace the earlier ones.
 */
package com.renrotix.app.util.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.renrotix.app.util.cache.utils.CommonUtils;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;
import com.renrotix.app.view.pw.pw_scan.PW_PicScan;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;

public class ScanManager implements IScanManager {
    /**
     * Created lazily by getInstance.
     */
    private static ScanManager scanManager;
    /**
     * Set together with mBitmap and mUrl by scanH5Pic, and read later by the popup callbacks.
     */
    private Activity mActivity;
    private Bitmap mBitmap;
    private String mUrl;
    /**
     * Reused across calls from the same activity, and dropped when a different activity calls
     * scanH5Pic.
     */
    private PW_PicScan scanPopupWindow;
    private String filePathByContentResolver;

    public static ScanManager getInstance(){
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if(scanManager==null){
            synchronized(ScanManager.class){
                if(scanManager==null){
                    scanManager=new ScanManager();
                }
            }
        }
        return scanManager;
    }

    /**
     *
     * 识别二维码
     * imagePath
     */
    public Result scanningImage(String imagePath) {
        // Returns null for an empty path, an unreadable file, or an image with no decodable QR
        // code.
        if(TextUtils.isEmpty(imagePath)){
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8"); //设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        BitmapFactory.decodeFile(imagePath, options);

        options.inJustDecodeBounds = false;
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        // The second decode reads the full-resolution bitmap, because inSampleSize is 1.
        options.inSampleSize = 1;
        Bitmap scanBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (scanBitmap == null) {
            return null;
        }
        // One ARGB int per pixel; for example, a 1080x1920 image needs 2,073,600 ints.
        int[] intArray = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
        //copy pixel data from the Bitmap into the 'intArray' array
        scanBitmap.getPixels(intArray, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());

        // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer turns that
        // into black and white for QRCodeReader.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), intArray);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        // ZXing signals "no code", checksum and format failures by throwing. Any exception here
        // leaves result null.
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            Log.e("hxy", "NotFoundException");
        }
        return result;
    }

    /**
     * 保存图片到SD卡中，以供扫描器识别
     *
     * @param startBmp  Bitmap
     * @param context   Context
     * @param imgId     String
     */
    public void saveCurrentImage(Bitmap startBmp, Context context,String imgId) {
        // Runs only when external storage is mounted. Every call writes the same cache path, so
        // each image replaces the previous one. imgId is stored under "sp_web_imgid" once compress
        // has run. Failures are reported to catchException rather than thrown.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(getScanCacheFilePath(context));
            if (!file.exists()) {
                file.getParentFile().mkdirs();//创建父级文件路径
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e,"ScanManager-saveCurrentImage");
                }
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                //把位图的压缩信息写入到一个指定的输出流中
                startBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                SharedPreferencesUtils.setParam(BaseApplication.getInstance(),"sp_web_imgid",imgId);

                fos.flush();
                fos.close();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e,"ScanManager-saveCurrentImage");
            } finally {
                closeStream(fos);
            }
        }
    }

    /**
     * @描述 获取扫码缓存临时图片路径
     */
    public String getScanCacheFilePath(Context context) {
        // The single fixed file that saveCurrentImage writes and showPopupWindow decodes.
        return CommonUtils.getDiskCacheDir(context) + "/screen/scanningImage" + ".jpg";
    }


    @Override
    public void scanH5Pic(Activity activity, Bitmap bitmap, String url) {
        // PW_PicScan is built with an activity, so a different caller gets a fresh popup.
        if (this.mActivity != activity) {
            scanPopupWindow = null;
        }
        this.mActivity = activity;
        this.mBitmap = bitmap;
        this.mUrl = url;
        showPopupWindow();
    }

    /**
     * setViewVisiable receives 1 when the cached image holds a QR code and 0 when it does not.
     */
    private void showPopupWindow() {
        if (scanPopupWindow == null) {
            scanPopupWindow = new PW_PicScan(mActivity);
        }
        scanPopupWindow.setFocusable(true);
        // Scans the cached file from getScanCacheFilePath, not mBitmap, so saveCurrentImage must have
        // run first. The result is captured now and reused by onScanPic, with no rescan.
        Result result = scanningImage(getScanCacheFilePath(mActivity));
        scanPopupWindow.setViewVisiable(result == null ? 0 : 1);
        scanPopupWindow.setOnIPicSanListaner(new PW_PicScan.IPicSanListaner() {
            @Override
            public void onSharePic() {
                SharePic();
            }

            @Override
            public void onScanPic() {
                ScanPic(result);
            }

            @Override
            public void onSavePic() {
                SavePic();
            }
        });
        try {
            // Skips showing when there is no activity, or when, on API levels above 17, the
            // activity is already destroyed. Showing a popup on a destroyed activity's window
            // throws.
            if (mActivity != null) {
                if(Build.VERSION.SDK_INT>17&&mActivity.isDestroyed()){
                    return;
                }
                scanPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Dims the host window to half alpha; poponDismissListener restores it.
                setBackgroundAlpha(0.5f);
                scanPopupWindow.setOnDismissListener(new poponDismissListener());
            }
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e,"ScanManager-showPopupWindow");
        }
    }

    /**
     * Restores full opacity and clears the dim flag when the popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            setBackgroundAlpha(1.0f);
        }

    }

    private void SavePic() {
        // The toast appears only on success; failures are reported inside saveImageToGallery.
        if (saveImageToGallery()) {
            Toast.makeText(mActivity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void ScanPic(final Result rawResult) {
        // Uses the result decoded when the popup opened. Unlike ScanActivity, non-link text is
        // shown as a toast here.
        if (rawResult != null) {
            toPage(mActivity, rawResult.toString());
        } else {
            BizTipsMain.getInstance().getControlApp().showToast("无法识别");
        }
    }

    private void SharePic() {
        // Hands mBitmap to the share popup, with empty strings for the text fields and an empty
        // success callback.
        PWOperateManager pwOperManager = new PWOperateManager();
        pwOperManager.showStockOperate(mActivity, null, "", "", "", mBitmap, new IShareSuccess() {
            @Override
            public void onSuccess() {

            }
        });
    }

    private void toPage(Activity activity, String scanResult) {
        // Same prefix rule as ScanActivity.toPage, but the calling activity is not finished.
        if ((scanResult.startsWith("http")) || (scanResult.startsWith("renrotix.app://"))) {
            BizRouteMain.getInstance().longLinkJumpPage(activity, scanResult, false);
        } else {
            BizTipsMain.getInstance().getControlApp().showToast(scanResult);
        }
    }

    private boolean saveImageToGallery() {
        // Writes mBitmap as JPEG at quality 60 into a folder on external storage, then asks the
        // media scanner to index the file so galleries list it. The result is compress's return
        // value, and any exception gives false.
        boolean isSaveSuccess = false;
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only the last directory level.
            appDir.mkdir();
        }
        // The name is the MD5 of mUrl, so saving the same URL again overwrites the same file.
        String fileName = CommonUtils.getMD5(mUrl) + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file = new File(appDir, fileName);
            }
            fos = new FileOutputStream(file);

            // 通过io流的方式来压缩保存图片
            isSaveSuccess = mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);

            fos.flush();
            fos.close();
            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"ScanManager-saveImageToGallery");
            return false;
        } finally {
            closeStream(fos);
        }
        if (isSaveSuccess) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Null-safe close that logs close errors instead of throwing. Closing a FileOutputStream that
     * is already closed has no effect.
     */
    private static void closeStream(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (Exception e) {
                Log.e("hxy", "close failed");
            }
        }
    }

    // 设置背景透明度
    private void setBackgroundAlpha(float f) {
        // A value of 1 clears FLAG_DIM_BEHIND; any other value adds it. Exceptions, such as a null
        // mActivity, are reported instead of thrown.
        try {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = f;
            if (f == 1) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            mActivity.getWindow().setAttributes(lp);
        }catch (Exception e){
            BizCollectMain.getInstance().getpControlApp().catchException(e,"ScanManager-setBackgroundAlpha");
        }
    }
}

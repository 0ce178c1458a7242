/*
 * Drives the image menu for one image URL or base64 data URL. The constructor picks a share helper
 * for the URL kind and shows a PW_PicScan popup with a first listener that decodes the URL itself.
 * It then starts QR recognition. When recognition calls back, the popup's scan entry is shown or
 * kept hidden, and the listener is replaced by one that reuses the returned bitmap and result. The
 * no-argument form is the framework-facing IImageRecognit, whose showPicScan builds a new manager
 * for each request.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;

import com.google.zxing.Result;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.DialogUtil;
import com.renrotix.app.util.thirdparty.shareutil.h5share.IH5Share;
import com.renrotix.app.view.pw.BasePwMgr;
import com.quaromex.WzFramwork.base.interfaces.IImageRecognit;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.img.ToolImgMain;

public class PWPicScanManager extends BasePwMgr implements IImageRecognit {
    private SharePicManager scanShareManager; //分享图片管理者
    private SavePicManager scanSaveManager;//保存图片管理者
    private PW_PicScan scanPopupWindow;
    private String url;//图片地址

    public PWPicScanManager(Activity activity, String url) {
        this.mActivity = activity;
        this.url = url;

        //判断图片地址是否以"data:image"开头（base64图片）
        if (url.startsWith("data:image")) {
            // For data URLs the helper is built with do-nothing share callbacks instead of the
            // URL; the decoded bitmap is supplied later through SharePic(bitmap, dialog).
            scanShareManager = new SharePicManager(mActivity, new IH5Share(){

                @Override
                public void onShareCallback() {}

                @Override
                public void onShareSuccess() {}
            });
        } else {
            scanShareManager = new SharePicManager(activity, url);
        }

        scanSaveManager = SavePicManager.getInstance();

        // The popup must exist before showScan, whose callback writes to scanPopupWindow.
        showPopupWindow();
        showScan();

    }

    /** The image-recognition agency handed to the framework (BaseApplication's setAgency). */
    public PWPicScanManager() {
    }

    @Override
    public void showPicScan(String imgUrlOrPath) {
        // Each request makes a new manager bound to the framework's current activity; the
        // constructor itself shows the popup and starts scanning, so the instance is not kept.
        new PWPicScanManager(BaseApplication.getInstance().getmActivity(), imgUrlOrPath);
    }

    /**
     * 显示，Popup
     */
    private void showPopupWindow() {
        if (scanPopupWindow == null) {
            scanPopupWindow = new PW_PicScan(mActivity);
        }

        scanPopupWindow.setFocusable(true);
        // This first listener works from the raw URL and stays in effect until the scan callback
        // replaces it.
        scanPopupWindow.setOnIPicSanListaner(new PW_PicScan.IPicSanListaner() {
            @Override
            public void onSharePic() {//分享图片
                //打开等待dailog
                Dialog shareDailog = new DialogUtil(mActivity).showBlackBgWaitDialog();
                //判断图片地址是否以"data:image"开头
                if (url.startsWith("data:image")) {
                    // Cuts the payload after the "base64," marker. For
                    // "data:image/png;base64,AAAA" the marker starts at 15, so 15 + 7 = 22 and the
                    // substring is "AAAA".
                    String base64Str = url.substring(url.indexOf("base64,") + 7, url.length());

                    //base64转bitmap，分享图片
                    Bitmap bitmap = ToolImgMain.getInstance().mServ.base64ToBitmap(base64Str);
                    // The wait dialog is passed along, so closing it is left to the share helper.
                    scanShareManager.SharePic(bitmap, shareDailog);
                } else {//分享图片
                    scanShareManager.SharePic(shareDailog);
                }
            }

            @Override
            public void onSavePic() {//保存图片
                if (url.startsWith("data:image")) {
                    String base64Str = url.substring(url.indexOf("base64,") + 7, url.length());

                    //base64转bitmap，保存图片到本地
                    Bitmap bitmap = ToolImgMain.getInstance().mServ.base64ToBitmap(base64Str);
                    scanSaveManager.SavePic(mActivity, bitmap, url);
                } else {//保存图片到本地
                    scanSaveManager.SavePic(mActivity, url);
                }
            }

            @Override
            public void onScanPic() {}

        });

        try {
            if (mActivity != null) {
                // The guard skips a destroyed activity; isDestroyed is only available from API 17.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) {
                    return;
                }

                scanPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,0,0);
                setBackgroundAlpha(0.5f);//整个页面有半透明效果
                scanPopupWindow.setOnDismissListener(new poponDismissListener());//监听弹框关闭事件
            }
        } catch (Exception e) {
            // Failures to show are reported under this tag and swallowed, so the constructor still
            // goes on to showScan.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PWPicScanManager-showPopupWindow");
        }
    }

    /**
     * 识别二维码
     */
    private void showScan() {
        //判断图片地址是否以"data:image"开头
        if (url.startsWith("data:image")) {
            // Same payload cut as in onSharePic; recognition then runs on the decoded bitmap.
            String base64Str = url.substring(url.indexOf("base64,") + 7, url.length());

            //base64转bitmap
            Bitmap bitmap = ToolImgMain.getInstance().mServ.base64ToBitmap(base64Str);
            //识别扫码结果
            ScanPicManager.getInstance().scanningImage(mActivity, bitmap, new OnScanCalback() {
                @Override
                public void onSuccess(Bitmap bitmap, Result result) {
                    // A null result means no QR code was found, so the scan entry stays hidden
                    // (0); otherwise it is shown (1).
                    if (result == null) {
                        scanPopupWindow.setViewVisiable(0);
                    } else {
                        scanPopupWindow.setViewVisiable(1);
                    }

                    // Replacing the listener lets share and save reuse the bitmap already decoded
                    // for scanning, and lets the scan entry act on this result.
                    scanPopupWindow.setOnIPicSanListaner(new PW_PicScan.IPicSanListaner() {
                        @Override
                        public void onSharePic() {//分享图片
                            //打开等待dailog
                            Dialog shareDailog = new DialogUtil(mActivity).showBlackBgWaitDialog();
                            if (bitmap != null) {//分享扫码的图片
                                scanShareManager.SharePic(bitmap, shareDailog);
                            } else {
                                // With no bitmap there is nothing to share, so the wait dialog
                                // opened above is closed here.
                                shareDailog.dismiss();
                            }
                        }

                        @Override
                        public void onSavePic() {//保存图片
                            if (bitmap != null) {//保存图片到本地
                                scanSaveManager.SavePic(mActivity, bitmap, url);
                            }
                        }

                        @Override
                        public void onScanPic() {//识别图片中的二维码
                            if (result != null) {
                                ScanPicManager.getInstance().ScanPic(mActivity, result);
                            }
                        }

                    });
                }
            });
        } else {
            //直接识别二维码，返回Bitmap和result
            ScanPicManager.getInstance().scanningImage(mActivity, url, new OnScanCalback() {
                // For a plain URL, ScanPicManager takes the URL directly and returns the bitmap
                // with the result; the handling below mirrors the base64 branch.
                @Override
                public void onSuccess(Bitmap bitmap, Result result) {
                    if (result == null) {
                        scanPopupWindow.setViewVisiable(0);
                    } else {
                        scanPopupWindow.setViewVisiable(1);
                    }

                    scanPopupWindow.setOnIPicSanListaner(new PW_PicScan.IPicSanListaner() {
                        @Override
                        public void onSharePic() {//分享图片
                            //打开等待dailog
                            Dialog shareDailog = new DialogUtil(mActivity).showBlackBgWaitDialog();
                            if (bitmap != null) {//分享扫码的图片
                                scanShareManager.SharePic(bitmap, shareDailog);
                            } else {
                                shareDailog.dismiss();
                            }
                        }

                        @Override
                        public void onSavePic() {//保存图片
                            if (bitmap != null) {//保存图片到本地
                                // The original url is passed along with the bitmap, as in the
                                // base64 path.
                                scanSaveManager.SavePic(mActivity, bitmap, url);
                            }
                        }

                        @Override
                        public void onScanPic() {//识别图片中的二维码
                            if (result != null) {
                                ScanPicManager.getInstance().ScanPic(mActivity, result);
                            }
                        }

                    });
                }
            });
        }
    }

}

/*
 * Downloads a picture from a url and opens the share panel with it. SharePic(Dialog) stores the
 * wait dialog, notifies ih5Share and starts shareImgThread, which opens the stream with
 * getImageStream, decodes it and posts the bitmap to shareImgHanlder. The handler calls
 * SharePic(Bitmap, Dialog), which dismisses the dialog and shows the panel through
 * PWOperateManager, calling ih5Share.onShareSuccess when a share completes. Each manager holds its
 * own activity, url, dialog and listener, and every call on one instance shares those fields.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.thirdparty.shareutil.h5share.IH5Share;
import com.renrotix.app.view.pw.operate.IShareSuccess;
import com.renrotix.app.view.pw.operate.pw_operate.IOperateManager;
import com.renrotix.app.view.pw.operate.pw_operate.PWOperateManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SharePicManager {
    private Activity mActivity;
    /**
     * Set by SharePic(Dialog) before the thread starts, so both the handler and the error path can
     * dismiss it.
     */
    private Dialog dialog;

    private String url;
    private IH5Share ih5Share;

    /**
     * Decoding is skipped while the activity is being recreated for a configuration change. Any
     * exception closes the dialog with a toast instead, so no share panel opens.
     */
    private Runnable shareImgThread = new Runnable() {
        @Override
        public void run() {
            InputStream inputStream = null;
            try {
                inputStream = getImageStream(url);
                Bitmap bitmap = null;
                if (mActivity != null && !mActivity.isChangingConfigurations()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                // Checked again after decoding because the activity may have begun recreating
                // meanwhile. A bitmap that can no longer be shown is recycled at once, and null is
                // sent instead.
                if (mActivity != null && !mActivity.isChangingConfigurations()) {
                } else {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                }
                Message m = new Message();
                m.obj = bitmap;
                shareImgHanlder.sendMessage(m);
            } catch (Exception e) {
                e.printStackTrace();
                // The wait dialog closes and the user is told, instead of waiting on it forever.
                shareImgHanlder.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        BizTipsMain.getInstance().getControlApp().showToast("图片下载失败");
                    }
                });
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * No-argument Handler: messages run on the looper of the thread that created this manager,
     * which is where the dialog is dismissed and the panel opened.
     */
    private Handler shareImgHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            SharePic(bitmap, dialog);
        }
    };

    /**
     * This form leaves ih5Share null, so both listener calls are skipped.
     */
    public SharePicManager(Activity mActivity, String url) {
        this.mActivity = mActivity;
        this.url = url;
    }

    public SharePicManager(Activity mActivity, IH5Share ih5Share) {
        this.mActivity = mActivity;
        this.ih5Share = ih5Share;
    }

    public SharePicManager(Activity mActivity, String url, IH5Share ih5Share) {
        this.mActivity = mActivity;
        this.url = url;
        this.ih5Share = ih5Share;
    }

    /**
     * Can also be called directly with a bitmap already in hand. The dialog is dismissed before
     * the activity check, so it closes even when nothing is shown.
     */
    public void SharePic(Bitmap bitmap, Dialog dialog) {
        IOperateManager shareShowDialog = new PWOperateManager();
        if (dialog != null) {
            dialog.dismiss();
        }

        if (mActivity == null) {
            bitmap.recycle();
            return;
        }

        // The success listener only forwards to ih5Share, so an instance built without one shares
        // without notifying anyone.
        shareShowDialog.showStockOperate(mActivity, null, "", "", "", bitmap,
                new IShareSuccess() {
                    @Override
                    public void onSuccess() {
                        if (ih5Share != null) {
                            ih5Share.onShareSuccess();
                        }
                    }
                });
    }

    /**
     * onShareCallback fires before the download starts, so the listener hears of the request even
     * if the download later fails.
     */
    public void SharePic(Dialog dialog) {
        this.dialog = dialog;
        if (ih5Share != null) {
            ih5Share.onShareCallback();
        }

        new Thread(shareImgThread).start();
    }

    /**
     * Get image from newwork
     *
     * @param path The path of image
     * @return InputStream
     * @throws Exception
     */
    private InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Limits only the connect phase, to 5 000 ms.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        // Returns null when the reply is not 200 or the activity is being recreated. The open
        // stream is handed back and closed by shareImgThread's finally block.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && !mActivity.isChangingConfigurations()) {
            return conn.getInputStream();
        }
        return null;
    }


}

/*
 * Saves a picture from a URL into a "dearxy" folder under external storage and asks the media
 * scanner to index it. SavePic(Activity, String) downloads on a new thread through saveImgThread
 * and getImage, decodes a Bitmap, and posts it with the url to saveImgHanlder, which calls
 * SavePic(Activity, Bitmap, String) on the handler's thread. That method chooses by url: GIF urls
 * are fetched again as raw bytes by saveGifToGallery, and other images are written from the Bitmap
 * by saveImageToGallery. The single shared instance keeps the last activity and url in fields, so
 * each SavePic call replaces what earlier calls set and what later steps read.
 */
package com.renrotix.app.view.pw.pw_scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renrotix.app.util.cache.utils.CommonUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SavePicManager {
    /**
     * Created lazily by getInstance, so every caller shares this object and its url and mActivity
     * fields.
     */
    private static SavePicManager mScanSaveManager;
    /**
     * Set by each SavePic call and read later by saveImgThread, saveImageToGallery and the GIF
     * task, so a call made before an earlier save finishes changes the url those steps use.
     */
    private String url;
    private Activity mActivity;

    /**
     * Runs off the main thread because getImage blocks on the network. A null byte array from a
     * non-200 reply still sends a message with a null bitmap; for a non-GIF url,
     * saveImageToGallery then returns false and no toast shows.
     */
    private Runnable saveImgThread = new Runnable() {
        @Override
        public void run() {
            try {
                String path = url;
                byte[] data = getImage(path);
                Bitmap bitmap = null;
                if (data != null) {
                    //从网络中获取图片
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                // The bitmap and url travel in one message so the handler can hand both back to
                // SavePic.
                Message m = new Message();
                m.obj = bitmap;
                m.getData().putString("url", path);
                saveImgHanlder.sendMessage(m);
            } catch (Exception e) {
                // Any failure here, such as a bad url or a network error, is only printed: no
                // message is sent, so nothing is saved and no toast shows.
                e.printStackTrace();
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that first calls getInstance, and handleMessage, the save and the Toast all run on that
     * thread.
     */
    private Handler saveImgHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;
            // Uses mActivity as it was left by the SavePic call that started this download.
            SavePic(mActivity, bitmap, msg.getData().getString("url"));
        }
    };

    /**
     * The outer null test skips the lock once the instance exists, and the inner one stops two
     * threads that both saw null from each building an instance.
     */
    public static SavePicManager getInstance() {
        if (mScanSaveManager == null) {
            synchronized (SavePicManager.class) {
                if (mScanSaveManager == null) {
                    mScanSaveManager = new SavePicManager();
                }

            }
        }
        return mScanSaveManager;
    }

    /**
     * Entry point when a bitmap is already in hand, and also the step saveImgHanlder calls after a
     * download. url must be non-null because lastIndexOf is called on it.
     */
    public void SavePic(Activity mActivity, Bitmap mBitmap, String url) {
        this.mActivity = mActivity;
        this.url = url;
        boolean isSuccess = false;
        if (url.lastIndexOf(".gif") > 0 || url.lastIndexOf(".GIF") > 0) {
            saveGifToGallery();
        } else {
            isSuccess = saveImageToGallery(mBitmap);
        }
        // true only when the bitmap was compressed and written without an exception; on the GIF
        // path isSuccess stays false because that task shows its own toast.
        if (isSuccess) {
            Toast.makeText(mActivity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns at once; the save and its toast follow later from saveImgThread and the handler.
     */
    public void SavePic(Activity mActivity, String url) {
        this.mActivity = mActivity;
        this.url = url;
        new Thread(saveImgThread).start();
    }

    /**
     * Get image from newwork
     *
     * @param path The path of image
     * @return byte[]
     * @throws Exception
     */
    private byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Limits only the connect phase, to 5 000 ms.
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
            // Any code other than 200 gives null, which saveImgThread turns into a null bitmap.
            // The finally block closes the stream and disconnects in both cases.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readStream(inStream);
            }
            return null;
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Writes bmp to storePath/<getMD5(url)>.jpg, then broadcasts the file so the gallery lists it.
     * Returns true only if compress reports success; a null bmp or any exception gives false.
     */
    private boolean saveImageToGallery(Bitmap bmp) {
        boolean isOk = false;
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "dearxy";
        File appDir = new File(storePath);
        // mkdir creates just the "dearxy" level, and its result is not checked, so a failure
        // surfaces later as an exception from FileOutputStream.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name depends only on url, so saving the same url again uses the same file name, and
        // FileOutputStream below truncates any file already there.
        String fileName = CommonUtils.getMD5(url) + ".jpg";
        File file = new File(appDir, fileName);

        try {
            if (!file.exists()) {
                file = new File(appDir, fileName);
            }

            if (bmp == null) {
                return false;
            }
            FileOutputStream fos = new FileOutputStream(file);
            // The compress result becomes the return value. Flush and close happen before the
            // broadcast so the scanner sees the complete file.
            isOk = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri));
        } catch (Exception e) {
            // The failure is reported through the collect module under a tag naming this method,
            // and the caller shows no toast.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "SavePicManager-saveImageToGallery");
            return false;
        }

        if (isOk) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从输入流中获取数据
     *
     * @param inStream 输入流
     * @return byte[]
     * @throws Exception
     */
    private byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies in 1024-byte chunks until read returns -1; for example, a 2 500-byte body arrives
        // as 1024, 1024 and 452 bytes.
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }


    /**
     * GIF bytes are saved exactly as downloaded instead of through a Bitmap, which keeps every
     * frame; a decoded Bitmap would hold only one.
     */
    private void saveGifToGallery() {
        new AsyncTask<Void, Void, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... params) {
                URL myFileUrl;
                byte[] byteArray = null;
                HttpURLConnection conn = null;
                try {
                    myFileUrl = new URL(url);
                    conn = (HttpURLConnection) myFileUrl.openConnection();
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    InputStream is = conn.getInputStream();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        byte[] b = new byte[1024];
                        int len = 0;
                        // The loop stops when read returns 0 or -1, that is, at end of stream.
                        while ((len = is.read(b)) > 0) {
                            bao.write(b, 0, len);
                        }
                        byteArray = bao.toByteArray();
                    } else {
                        return null;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return byteArray;
            }

            @Override
            protected void onPostExecute(byte[] result) {
                String storePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "dearxy";
                File appDir = new File(storePath);
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                // Same naming as saveImageToGallery but with a .gif ending, so a GIF and a still
                // image from the same url get different files.
                String fileName = CommonUtils.getMD5(url) + ".gif";
                File destFile = new File(appDir, fileName);

                if (!destFile.exists()) {
                    destFile = new File(appDir, fileName);
                }

                if (result == null || result.length == 0) {
                    return;
                }
                FileOutputStream output = null;
                try {
                    output = new FileOutputStream(destFile);
                    output.write(result);
                    Uri uri = Uri.fromFile(destFile);
                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            uri));
                    // The toast is shown here rather than in SavePic, whose isSuccess stays false
                    // on the GIF path.
                    Toast.makeText(mActivity, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "SavePicManager-onPostExecute");
                } finally {
                    try {
                        output.close();
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "SavePicManager-onPostExecute");
                    }
                }
            }
        }.execute();
    }
}

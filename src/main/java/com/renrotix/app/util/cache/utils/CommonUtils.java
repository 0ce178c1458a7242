/*
 * Builds the cache directory layout under the app's disk cache and turns a URL into a file name
 * there by hashing it. It also formats and measures file sizes, reads files into bytes or strings,
 * and decodes images sized to an ImageView. The path helpers chain together: getDiskCacheDir picks
 * the storage root, getCacheDir appends "renrotix", and the api, pic and web helpers append one
 * more folder. Errors are mostly passed to the framework's catchException, and the method then
 * returns a null or empty result.
 */
package com.renrotix.app.util.cache.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import com.renrotix.app.util.LogUtils;
import com.renrotix.app.util.cache.pic.ImageSizeUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;

public class CommonUtils {

    /**
     * The external cache is used only on API 21 and above, and only when external storage is
     * mounted and not removable. Every other case uses internal storage. If an exception is
     * thrown, the result is null.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && !Environment.isExternalStorageRemovable()) {
                //如果有SD卡并且外部存储不可移除
                if (Build.VERSION.SDK_INT < 21){
                    cachePath = context.getCacheDir().getPath();
                }else{
                    File file = context.getExternalCacheDir();
                    // getExternalCacheDir can return null when that storage is unavailable, so
                    // internal storage is used instead.
                    cachePath = file != null ? file.getPath() : context.getCacheDir().getPath();
                }
            } else {
                //用内部存储
                cachePath = context.getCacheDir().getPath();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getDiskCacheDir");
        }
        return cachePath;
    }

    /**
     * The result is <cache>/renrotix/api/<digest of url>, so the same URL always maps to the same
     * file.
     */
    public static String getUrlCacheDir(Context context, String url) {
        String fileName = getMD5(url);
        String cacheDir = getApiCacheDir(context);
        return new StringBuilder(cacheDir).append("/").append(fileName).toString();
    }

    public static String getApiCacheDir(Context context) {
        String dir = getCacheDir(context);
        return new StringBuilder(dir).append("/").append("api").toString();
    }

    public static String getPicCacheDir(Context context) {
        String dir = getCacheDir(context);
        return new StringBuilder(dir).append("/").append("pic").toString();
    }

    public static String getWebCacheDir(Context context) {
        String dir = getCacheDir(context);
        return new StringBuilder(dir).append("/").append("web").toString();
    }

    /**
     * Directory layout: <disk cache>/renrotix, with api, pic and web below it.
     */
    public static String getCacheDir(Context context) {
        String dir = getDiskCacheDir(context);
        return new StringBuilder(dir).append("/").append("renrotix").toString();
    }

    // 删除某个目录下的所有文件
    public static boolean delSDFile(File dir) {
        // Deletes files at every depth but leaves the directories in place. Returns false when
        // external storage is not mounted, whatever dir points at. Otherwise it returns true
        // regardless of whether the individual deletes succeed.
        boolean flag= true;
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                flag = false;
            } else {
                if(dir.exists()){
                    File[] files = dir.listFiles();
                    // listFiles returns null for a non-directory; the resulting exception is
                    // caught and the method returns false.
                    for (int i = 0; i < files.length; i++){
                        if(files[i].isDirectory()){
                            delSDFile(files[i]);
                        }else{
                            files[i].delete();
                            LogUtils.d("filepath",files[i].getPath()+"删除！");
                        }
                    }
                }
                flag =  true;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"delSDFile");
            flag = false;
        }
        return flag;
    }


    /**
     * Picks the largest unit below the next 1024 step and formats it with two decimals. For
     * example 1536 gives "1.50KB" and 1048576 gives "1.00MB". The "#.00" pattern prints no leading
     * zero, so 0.5 gives ".50B". Exactly 0 is special-cased as "0B".
     */
    public static String FormetFileSize(double fileS) {// 转换文件大小
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        double size = fileS;
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            fileSizeString = df.format(size) + "B";

        } else if (size < 1024 * 1024) {
            fileSizeString = df.format(size / 1024) + "KB";

        } else if (size < 1024 * 1024 * 1024) {
            fileSizeString = df.format(size / (1024 * 1024)) + "MB";
        } else {
            fileSizeString = df.format(size / (1024 * 1024 * 1024))
                    + "GB";
        }
        return fileSizeString;
    }


    /**
     * Each of the 16 digest bytes is appended as a signed decimal number, so the result has no
     * fixed length and can contain '-'; for example a byte 0xF0 appears as "-16". The input is
     * encoded with the platform default charset before hashing.
     */
    public static String getMD5(String url) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getMD5");
        }

        m.update(url.getBytes());
        byte[] s = m.digest();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            result.append(s[i]);
        }
        return result.toString();
    }

    /**
     * Measures only the single file at path, not a folder. The size is formatted to two decimals
     * and parsed back into a Double.
     */
    public static Double getCacheSize(String path) {
        DecimalFormat df = new DecimalFormat("#.00");
        long cache = getFileSize(new File(path));
        return Double.valueOf(df.format(cache));
    }

    /**
     * Sums getFileSize over every file under f, recursing into subdirectories.
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * Uses available() on a freshly opened stream as the byte count. If the file does not exist,
     * an empty file is created and 0 is returned.
     */
    private static long getFileSize(File f) {
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = new FileInputStream(f);
                try {
                    return fis.available();
                } finally {
                    fis.close();
                }
            } else {
                f.createNewFile();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getFileSize");
        }
        return size;
    }


    /**
     * The decode is scaled to the ImageView's measured size so a large image is not loaded at full
     * resolution.
     */
    public static Bitmap loadImageFromLocal(final String path, ImageView imageView) {
        // 1. load image
        Bitmap bitmap;

        // 2. calculate imageSize of ImageView
        ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView);

        // 3. Compress image，Modify relevant parameters to optimize OOM
        bitmap = decodeSampledBitmapFromPath(path, imageSize.width, imageSize.height);

        return bitmap;

    }

    /**
     * Compress image
     *
     * @param path
     * @param width
     * @param height
     * @return
     */
    protected static Bitmap decodeSampledBitmapFromPath(String path,
                                                        int width, int height) {
        // Obtain according to size of image, obtain estimated compressed image, not apply to memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // calculate inSampleSize
        options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options,
                width, height);

        // obtain the compressed bitmap，and allocate to memory
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels, reduced by inSampleSize. BitmapFactory returns null
        // if the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }


    /**
     * 将文件相关数据取出赋值给 byte数组
     *
     * @param filePath
     * @return
     */
    public static byte[] File2byte(String filePath) {
        // Stays null for an empty path, a missing file or a read error, so callers must check for
        // null.
        byte[] buffer = null;
        try {
            if(filePath != null && filePath.length() != 0) {
                File file = new File(filePath);
                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    try {
                    byte[] b = new byte[1024];
                    int n;
                    while ((n = fis.read(b)) != -1) {
                        bos.write(b, 0, n);
                    }
                    } finally {
                        fis.close();
                    }
                    bos.close();
                    buffer = bos.toByteArray();
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"File2byte");
        }
        return buffer;
    }

    /**
     * The charset defaults to utf-8 only when the file exists. A missing file, a failed read or an
     * unknown charset all end in "".
     */
    public static String InputstrToString(String filePath, String charsetName) {
        if (filePath == null || filePath.length() == 0)
            return "";
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);
                try {
                int len = -1;
                if (charsetName == null || charsetName.equals(""))
                    charsetName = "utf-8";
                // Stops when read returns -1, at the end of the stream.
                while ((len = inStream.read(buffer)) > 0) {
                    outSteam.write(buffer, 0, len);
                }
                } finally {
                    inStream.close();
                }
            }
            return outSteam.toString(charsetName);
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex,"InputstrToString");
            return "";
        }
    }
}

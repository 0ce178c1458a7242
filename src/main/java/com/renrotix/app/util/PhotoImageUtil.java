/*
 * Loads bitmaps from fixed folders on external storage or over HTTP, and saves bitmaps back to a
 * temporary folder as PNG. Disk lookups turn an image URL into a file name through
 * Util.getFileNameFromUrl and try the folders in a fixed order. getImageFromUrlsByScale downloads
 * an image once to measure it, rewrites the URL to a resized variant through getScaleImgUrl, then
 * fetches that variant with getImageFromUrls. Caught failures are reported to BizCollectMain's
 * catchException, and the loading methods then return null.
 */
package com.renrotix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *
 * 图片转化方法类
 *
 */

public class PhotoImageUtil {

    /**
     * Folder under the external storage root that getBitmapFromPicDir reads;
     * searchBitmapFromSdcard checks it last.
     */
    public static final String PIC_DIR = "/com.wangzhecaijing.news/hexun_news/";

    /**
     * Folder that storeTempPicToSDK writes to; it is third in the search order.
     */
    public static final String TEMP_PIC_DIR = "/.com.wangzhecaijing.news/offline/temp_pic/";

    /**
     * Searched second, after the saved folder.
     */
    public static final String IMG_PIC_DIR = "/.com.wangzhecaijing.news/offline/newsimg/";

    /**
     * Searched first, so a saved copy wins over an offline or temporary copy of the same file
     * name.
     */
    public static final String IMG_PIC_DIR_SAVED = "/.com.wangzhecaijing.news/mysave/newsimg/";


    public static final int PIC_TYPE = 2;

    private static final int TO_CACHE = 1;

    private static final int TO_SDCARD = 2;

    private static String url ;

    private static String listBitmapNames ;

    /**
     * 将drawable变为bitmap
     */
    private static Bitmap drawableToBitamp(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }


    /**
     * Reads only from PIC_DIR. A missing file throws FileNotFoundException, which is logged, and
     * null is returned. decodeStream also gives null for bytes that are not an image.
     */
    public static Bitmap getBitmapFromPicDir(String url) {
        FileInputStream fbitmap = null;
        Bitmap bitmap = null;
        File f = null;
        String path = Environment.getExternalStorageDirectory().toString() + PIC_DIR;
        try {
            f = new File(path, Util.getFileNameFromUrl(url));
            fbitmap = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fbitmap);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-getBitmapFromPicDir");
        }finally {
            if(fbitmap!=null){
                try {
                    fbitmap.close();
                } catch (Exception e2) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e2, "PhotoImageUtil-getBitmapFromPicDir");
                }
            }
        }
        return bitmap;
    }

    /**
     * 从磁盘中查询图片，某个目录读取失败时继续查下一个目录
     */
    public static Bitmap searchBitmapFromSdcard(String urlStr) {
        Bitmap b = null;
        String file_name = Util.getFileNameFromUrl(urlStr);

        // The array order sets the priority: saved, then offline, then temporary, then PIC_DIR.
        String[] dirs = new String[]{IMG_PIC_DIR_SAVED,IMG_PIC_DIR,TEMP_PIC_DIR,PIC_DIR};
        File f = null;
        for (String dir : dirs) {
            FileInputStream fi = null;
            try {
                f = new File(Environment.getExternalStorageDirectory().toString() + dir, file_name);
                // A missing file is skipped without logging. The finally block still runs, but fi
                // is still null there.
                if (!f.exists()) {
                    continue;
                }
                fi = new FileInputStream(f);
                byte[] bytes = getByteFromStream(fi);
                b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The search stops at the first file that exists, even when decodeByteArray
                // returned null, so later folders are not tried in that case.
                break;
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-searchBitmapFromSdcard");
            }finally {
                if(fi!=null){
                    try {
                        fi.close();
                    } catch (Exception e2) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e2, "PhotoImageUtil-searchBitmapFromSdcard");
                    }
                }
            }
        }
        return b;
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, so the whole image
     * is held at once. The stream is not closed here; callers close it in their finally blocks.
     */
    private static byte[] getByteFromStream(InputStream is) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        return baos.toByteArray();
    }


    /**
     * 根据指定图片的Url获得指定大小的图片
     * @param item
     * 图片下载实例化
     */
    public static Bitmap getImageFromUrlsByScale(ImageDownThread.ImageDownloadItem item) {

        // Two requests are made: this one only to learn the image's size, and a second one in
        // getImageFromUrls for the resized URL built by getBitmapScaleUrl.
        if(item==null){
            return null ;
        }

        String urlStr= item.imageUrl ;

        if(urlStr==null){
            return null;
        }

        URL photoUrl;
        HttpURLConnection conn;
        try {

            // There is no explicit connect call; getResponseCode opens the connection itself.
            photoUrl = new URL(urlStr);
            conn = (HttpURLConnection) photoUrl.openConnection();
            // 设置是否从httpUrlConnection读入
            conn.setDoInput(true);
            // 设置是否使用缓存
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // 使用此函数设置超时毫秒
            conn.setConnectTimeout(30000);
            // 使用此函数设置读超时毫秒
            conn.setReadTimeout(30000);
            // 设置请求方法
            conn.setRequestMethod("GET");

            // 非200直接返回
            if (200 != conn.getResponseCode()) {
                conn.disconnect();
                return null;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-getImageFromUrlsByScale");
            return null;
        }

        InputStream is = null;
        try {
            try {
                // 获取输入流
                is = conn.getInputStream();
                // 得到字节数组
                byte[] buf = getByteFromStream(is);
                // isDefined picks the target size. When it is true, the image is fitted into
                // imgWidth by imgHeight. When it is false, the measured size is put into the URL
                // unchanged.
                urlStr = item.isDefined ? getBitmapScaleUrl(buf, urlStr, item.imgWidth, item.imgHeight) : getBitmapScaleUrl(buf, urlStr);
                // Failures in the second download are logged inside getImageFromUrls, which
                // returns null; that null is passed straight back.
                return getImageFromUrls(urlStr);
            } finally {
                if(is!=null){
                    is.close();
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-getImageFromUrlsByScale");
        }

        return null;
    }


    public static Bitmap getImageFromUrls(final String url) {

        if(url==null){
            return null;
        }

        URL photoUrl;
        HttpURLConnection conn;
        try {

            photoUrl = new URL(url);
            conn = (HttpURLConnection) photoUrl.openConnection();
            // 设置是否从httpUrlConnection读入
            conn.setDoInput(true);
            // 设置是否使用缓存
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            // 使用此函数设置超时毫秒
            conn.setConnectTimeout(30000);
            // 使用此函数设置读超时毫秒
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "*/*");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // 非jpg图片允许gzip/deflate压缩传输
            if(!url.endsWith(".jpg")){
                conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            }
            // 设置请求方法
            conn.setRequestMethod("GET");
            // 连接
            conn.connect();
            // 非200直接返回
            if (200 != conn.getResponseCode()) {
                conn.disconnect();
                return null;
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-getImageFromUrls");
            return null;
        }

        InputStream is = null;
        try {
            try {
                // 获取输入流
                is = conn.getInputStream();
                // 得到字节数组
                byte[] buf = getByteFromStream(is);

                // 构建Options，设置弹性
                BitmapFactory.Options opts = getBitmapOptions(buf);

                // Decodes at full resolution because no inSampleSize is set. RGB_565 uses 2 bytes
                // per pixel, so an 800x600 image takes 800*600*2 = 960,000 bytes instead of
                // 1,920,000 with ARGB_8888.
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length,opts) ;

                return bitmap;
            } finally {
                if(is!=null){
                    is.close();
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-getImageFromUrls");
        }

        return null;
    }


    /**
     * 从新构建获取配置对象
     */
    private static BitmapFactory.Options getBitmapOptions(byte[] buf) {
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        // inJustDecodeBounds must be reset to false afterwards, or the caller's decode would
        // return no bitmap.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buf, 0, buf.length, opts);
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        return opts;
    }

    /**
     * 根据字节流中图片的实际大小生成弹性图片地址
     */
    private static String getBitmapScaleUrl(byte[] buf, String Url) {
        // Puts the image's own measured size into the URL. For example, an 800x600 image at a.jpg
        // ends up as a_800x600.jpg.
        String retUrl = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buf, 0, buf.length, opts);
        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        retUrl = getScaleImgUrl(Url, imgWidth, imgHeight);
        return retUrl;
    }

    /**
     * 根据字节流生成弹性图片地址
     * 图片实际大小宽或高小于规定值的取实际
     */
    private static String getBitmapScaleUrl(byte[] buf, String Url,int sW,int sH) {
        String retUrl = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buf, 0, buf.length, opts);
        int imgWidth = opts.outWidth;
        int imgHeight = opts.outHeight;
        int scale_imgWidth = imgWidth;
        int scale_imgHeight = imgHeight;

        // This is integer division. 800x600 gives 1, so width decides; 600x800 gives 0, so height
        // decides. A square image takes the width branch.
        if((imgWidth/imgHeight)>=1){//取决于imgWidth
            // Example with sW 400: an 800x600 image becomes 400 by 600*400/800 = 300. A 300x200
            // image is narrower than sW and keeps its size.
            if(imgWidth>=sW){//不小于规定宽度按规定宽度取
                scale_imgWidth = sW ;
                scale_imgHeight = imgHeight*sW/imgWidth ;
            }
        }else{//取决于imgHeight
            // Example with sH 400: a 600x800 image becomes 600*400/800 = 300 by 400. An image
            // shorter than sH keeps its size.
            if((imgHeight/imgWidth)>=1&&imgHeight>=sH){//不小于规定高度按规定高度取
                scale_imgWidth = imgWidth*sH/imgHeight ;
                scale_imgHeight = sH ;
            }

        }

        retUrl = getScaleImgUrl(Url, scale_imgWidth, scale_imgHeight);
        return retUrl;
    }

    /**
     * 根据地址生弹性图片地址
     */
    private static String getScaleImgUrl(String imgUrl, int imgWidth,
                                         int imgHeight) {
        return imgUrl.replace("http://", "http://minimg.example/")
                .replace(".jpg", "_" + imgWidth + "x" + imgHeight + ".jpg");
    }

    /**
     * 把图片以PNG格式保存一份到临时图片文件夹
     */
    public static void storeTempPicToSDK(String url, Bitmap bitmap) {
        // Nothing is written when external storage is not mounted or when the bitmap is null.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return;
        }

        if(bitmap==null){
            return ;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The bytes are PNG whatever
        // extension the file name has; searchBitmapFromSdcard decodes by content, not by
        // extension.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] buffer = baos.toByteArray();

        // 文件夹不存在就自动建立
        String savePath=Environment.getExternalStorageDirectory().toString() + TEMP_PIC_DIR;
        File p = new File(savePath);
        if (!p.exists()) {
            // If the folder still cannot be created, the FileOutputStream constructor below throws
            // and the error is logged.
            p.mkdirs();
        }

        File saveFile = new File(p, Util.getFileNameFromUrl(url));
        FileOutputStream outStream = null;
        try {
            // An existing file with the same name is overwritten.
            outStream = new FileOutputStream(saveFile);
            outStream.write(buffer);
            outStream.flush();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PhotoImageUtil-storeTempPicToSDK");
        }finally{
            try {
                baos.close();
                if(outStream!=null){
                    outStream.close();
                }
            } catch (Exception e2) {
                BizCollectMain.getInstance().getpControlApp().catchException(e2, "PhotoImageUtil-storeTempPicToSDK");
            }
        }
    }
}

/*
 * Loads images from fixed folders on external storage and over HTTP, and saves downloaded ones
 * back to storage. searchBitmapFromSdcard checks four folders for the URL's file name.
 * getImageFromUrlsByScale downloads the original once only to read its width and height, then
 * builds a second URL that names a target size. getImageFromUrls fetches and decodes that second
 * URL as RGB_565. storeTempPicToSDK writes results into TEMP_PIC_DIR, one of the searched folders,
 * so a later search finds them without the network.
 */
package com.renrotix.app.photo.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.renrotix.app.photo.util.ImageDownThread.ImageDownloadItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class PhotoImageUtil {
	private static final int TO_CACHE = 1;
	private static final int TO_SDCARD = 2;
	public static final String IMG_PIC_DIR_SAVED = "/.com.wangzhecaijing.news/mysave/newsimg/";
	public static final String IMG_PIC_DIR = "/.com.wangzhecaijing.news/offline/newsimg/";
	public static final String TEMP_PIC_DIR = "/.com.wangzhecaijing.news/offline/temp_pic/";
	public static final String PIC_DIR = "/com.wangzhecaijing.news/hexun_news/";// 图片的存储位置
	private static String listBitmapNames;
	private static String url;
	public static final int PIC_TYPE = 2;
	
	private static Bitmap drawableToBitamp(Drawable drawable) {

		BitmapDrawable bd = (BitmapDrawable) drawable;
		return bd.getBitmap();
	}
	
	/**
	 * Looks only in PIC_DIR. A missing file gives null, and so does data that decodeStream cannot
	 * decode.
	 */
	public static Bitmap getBitmapFromPicDir(String url) {
		String pathname = Environment.getExternalStorageDirectory()
				.toString() + PIC_DIR;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(pathname,
					Util.getFileNameFromUrl(url)));
			return BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 从sd卡中 遍历多个文件夹 搜索 imageUrl 对应的图片，如果存在则读取并返回
	 * 
	 * @param imageUrl
	 * @return
	 */
	
	public static Bitmap searchBitmapFromSdcard(String imageUrl) {
		String fileName = Util.getFileNameFromUrl(imageUrl);
		String externalStorageDirectory = Environment
				.getExternalStorageDirectory().toString();
		// The order decides which copy wins when several folders hold the same name. The first
		// existing file is returned even if decoding it gives null, without trying the rest.
		String imageDirs[] = new String[] { IMG_PIC_DIR_SAVED, IMG_PIC_DIR,TEMP_PIC_DIR, PIC_DIR };
		FileInputStream imageFIS = null;
		for (String imageDir : imageDirs) {
			File file = null;
			try {
				file = new File(externalStorageDirectory + imageDir, fileName);
				if (file.exists()) {
					Bitmap bitmap = null;
					imageFIS = new FileInputStream(file);
					// The whole file is read into memory before decoding. BitmapFactory detects
					// the format from the bytes, so PNG data saved under a ".jpg" name still
					// decodes.
					byte[] toByteArray = getByteFromStream(imageFIS);
					bitmap = BitmapFactory.decodeByteArray(toByteArray, 0,toByteArray.length);
					return bitmap;
				}
			} catch (IOException e) {
				try {
					if (imageFIS != null) {
						imageFIS.close();
					}
				} catch (IOException e1) {
				}
			} finally {
				try {
					if (imageFIS != null) {
						imageFIS.close();
					}
				} catch (IOException e1) {
				}
			}
		}
		return null;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. The stream is left open for the caller to
	 * close.
	 */
	private static byte[] getByteFromStream(InputStream in) throws IOException{
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ( (len = in.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, len);
		}

		byte[] toByteArray = byteArrayOutputStream.toByteArray();
		return toByteArray;
	}
	
	/**
	 * Returns null for a null item or URL, any response other than 200, and any exception,
	 * including timeouts (8 s connect, 7 s read).
	 */
	public static Bitmap getImageFromUrlsByScale(ImageDownloadItem downloadItem) {
		if(downloadItem == null){
			return null;
		}
		String url = downloadItem.imageUrl;
		if (url == null) {
			return null;
		}
		Bitmap bitmap = null;
		InputStream is = null;
		try{
			URL urlPath = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlPath
					.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(7000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == code) {
				try {
					is = conn.getInputStream();
					// These bytes are used only to measure the image; the bitmap itself comes from
					// a second request to the derived URL.
					byte[] bitmapByte = getByteFromStream(is);
					String bitmapScaleUrl = "";
					
					if(downloadItem.isDefined){
						bitmapScaleUrl = getBitmapScaleUrl(bitmapByte, url ,downloadItem.imgWidth,downloadItem.imgHeight);
					}else{
						bitmapScaleUrl = getBitmapScaleUrl(bitmapByte, url);
					}
					
					bitmap = getImageFromUrls(bitmapScaleUrl);
					return bitmap;
				} finally {
					// The connection is disconnected only when a stream was opened.
					if (is != null) {
						is.close();
						conn.disconnect();
					}
				}
			}
		} catch (SocketTimeoutException e) {
		} catch (UnknownHostException e) {
		} catch (Exception e) {
		}

		return null;
	}
	
	public static Bitmap getImageFromUrls(String url) {
		if (url == null) {
			return null;
		}
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			URL urlPath = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urlPath
					.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Compressed transfer is requested unless the URL ends in ".jpg".
			if (!url.endsWith(".jpg")) {// 判断是否是jpg图片
				conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
			}
			conn.setRequestMethod("GET");
			conn.connect();
			int code = conn.getResponseCode();
			if (HttpURLConnection.HTTP_OK == code) {
				try {
					is = conn.getInputStream();
					byte[] bitmapByte = getByteFromStream(is);
					// Fully decodes the downloaded bytes with the options from getBitmapOptions.
					// Timeouts here are 8 s connect and 10 s read, and any failure yields null.
					Options bitmapOptions = getBitmapOptions(bitmapByte);
					bitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length,bitmapOptions);
					return bitmap;
				} finally {
					if (is != null) {
						is.close();
						conn.disconnect();
					}
				}
			}
		} catch (SocketTimeoutException e) {
		} catch (UnknownHostException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	private static Options getBitmapOptions(byte[] imgBytes){
		
		Options o = new Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length,o);
		// Decoding options
		switch(PIC_TYPE){
			case 1:
			        o.inPreferredConfig = Bitmap.Config.ALPHA_8;
			        break;
			case 2:
			        o.inPreferredConfig = Bitmap.Config.RGB_565;
			        break;
			case 4:
			        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			        break;
			default:
				break;
		}
        // Must be reset, or the full decode in getImageFromUrls would read only the bounds and
        // return null.
        o.inJustDecodeBounds = false;
        // These flags let older Android versions discard the pixel data and decode it again from
        // the input bytes; newer versions ignore them.
        o.inPurgeable = true;
        o.inInputShareable = true;
        
        return o;
	}
	
	/*
	 * 获取Scale Bitmap
	 */
	private static String getBitmapScaleUrl(byte[] bitmapByte , String imageUrl){
		
		Options options = new Options();
		options.inJustDecodeBounds = true;
		// Bounds-only decode fills outWidth and outHeight without allocating pixels; the measured
		// size is passed on unchanged.
		BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length, options);
    	int bitmapW = options.outWidth;
    	int bitmapH = options.outHeight;
    	return getScaleImgUrl(imageUrl,bitmapW,bitmapH);
	}
	
	private static String getBitmapScaleUrl(byte[] bitmapByte , String imageUrl,int maxWidth,int maxHeight){
		
		Options options = new Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length, options);
    	int bitmapW = options.outWidth;
    	int bitmapH = options.outHeight;
    	
    	// Integer division, so this branch means width >= height. 800x600 with maxWidth 400 gives
    	// 400x300, and 300x900 with maxHeight 450 gives 150x450. Images already within the limit
    	// keep their size. A zero height would throw ArithmeticException, which
    	// getImageFromUrlsByScale turns into null.
    	if(bitmapW/bitmapH >= 1){
    		if(bitmapW >= maxWidth){
    			bitmapH = (bitmapH*maxWidth)/bitmapW;
    			bitmapW = maxWidth;
    		}
    	}else if(bitmapH/bitmapW >= 1 && bitmapH >= maxHeight){
    		bitmapW = (bitmapW*maxHeight)/bitmapH;
    		bitmapH = maxHeight;
    	}
    	return getScaleImgUrl(imageUrl,bitmapW,bitmapH);
	}
	private static String getScaleImgUrl(String imageUrl,int scaleW,int scaleH){
		
		String bitmapScaleUrl = "";
		String replaceUrl = imageUrl.replace("http://", "http://minimg.photo-host.example/");
		bitmapScaleUrl = replaceUrl.replace(".jpg", "_"+scaleW+"x"+scaleH+".jpg");
		return bitmapScaleUrl;
		
	}
	
	/**
	 * 将缓存图片存储到SD卡上
	 * @param imageUrl
	 * @param bitmap
	 */
	public static void storeTempPicToSDK(String imageUrl , Bitmap bitmap){
		// Does nothing when external storage is not mounted or the bitmap is null.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		if(bitmap == null){
			return;
		}
		
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		// Saves as PNG, which is lossless, so the quality value 100 has no effect.
		bitmap.compress(CompressFormat.PNG, 100, byteArray);
		byte[] bitmapByte = byteArray.toByteArray();
		
		String pathname = Environment.getExternalStorageDirectory().toString() + TEMP_PIC_DIR;
		File path = new File(pathname);
		if (!path.exists()) {
			path.mkdirs();
		}
		// Any existing file of that name is overwritten, and write errors are ignored.
		File file = new File(path, Util.getFileNameFromUrl(imageUrl));
		FileOutputStream fosOut = null;
		try {
			fosOut = new FileOutputStream(file);
			fosOut.write(bitmapByte);
			fosOut.flush();
		} catch (Exception e){
		}finally {
			try {
				if(byteArray != null){
					byteArray.close();
				}
				if (fosOut != null) {
					fosOut.close();
				}
			} catch (IOException e) {
			}
		}
	}
}

/*
 * Converts images to and from Base64 text: a Bitmap is compressed to JPEG at quality 90 and
 * encoded, a Base64 string is decoded back into a Bitmap, and a file's raw bytes are encoded as
 * they stand. Failures are caught, so the encoders return an empty string and the decoder returns
 * null.
 */
package com.renrotix.app.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * bitmap与base64转换
 */
public class BitmapBase64 {

	/**
	 * 将Bitmap转换成base64
	 * @param bitmap
	 * @return
     */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = "";  
		ByteArrayOutputStream baos = null;
		try {

			// A null bitmap skips encoding, so the caller gets the empty string.
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

				baos.flush();
				baos.close();
					
				byte[] bitmapBytes = baos.toByteArray();
				
				// DEFAULT flags wrap long output with line breaks, so the result is multi-line
				// text.
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		return result;
	}


	/**
	 * 将base64转换成Bitmap
	 * @param base64
	 * @return
     */
	public static Bitmap base64ToBitmap(String base64) {
		Bitmap bit = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(base64, Base64.DEFAULT);
			// For text such as "data:image/png;base64,AAAA", only the piece after the first comma
			// is decoded, replacing the earlier result.
			if(base64.contains(",")){
				String[] ss = base64.split(",");
				bitmapArray = Base64.decode(ss[1], Base64.DEFAULT);
			}
			// A null result here means the bytes were not a decodable image.
			bit = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "base64ToBitmap");
		}
		return bit;
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 */
	public static String imgFileToBase64(String path){
		String base64 = "";
		FileInputStream in = null;
		byte[] data = null;
		
		File file = new File(path);

		try {
			in = new FileInputStream(file);
			// The file's bytes are encoded without decoding or recompressing the image.
			data = new byte[(int) file.length()];
			in.read(data);
			in.close();
			
			//进行Base64编码
			base64 = Base64.encodeToString(data, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return base64;  
	}

}

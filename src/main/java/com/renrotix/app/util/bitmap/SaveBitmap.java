/*
 * Saves and loads PNG copies of bitmaps under storage paths supplied by ToolFileMain. saveImage
 * writes into the CACHE subfolder under the SD_FILE path, which isExistsFilePath creates on
 * demand. getImageFromSDCard reads from that same folder by file name, so both must be given
 * matching names. saveDrawableById writes to a cache path, and saveBitmap writes to the SD_FILE
 * root with ".png" appended. Most errors are reported through catchException and not thrown.
 */
package com.renrotix.app.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBitmap {

	private static final String CACHE = "/.com.renrotix.app/qqspace/sharimg/";



	/**
	 * 保存图片到本地
	 */
	public static void saveImage(Bitmap bitmap, String name, Context context) throws Exception {
		try {
			String filePath = isExistsFilePath(context);
			File file = new File(filePath, name);
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// Although the method declares throws, exceptions are reported here and not rethrown,
			// so callers cannot tell a failed write from a successful one.
			BizCollectMain.getInstance().getpControlApp().catchException(e, "saveImage");
		}
	}


	/**
	 * 确定文件是否存在
	 * @param context
	 * @return
     */
	private static String isExistsFilePath(Context context) {
		String filePath = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE)+CACHE;
		File file = new File(filePath);
		// mkdirs also creates missing parent folders.
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePath;
	}

	/**
	 * 从SDCard 获取图片
	 *
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static Bitmap getImageFromSDCard(String fileName, Context context) {
		Bitmap bitmap = null;
		try {
			String filePath = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE)+CACHE + "/" + fileName;
			File file = new File(filePath);
			// A missing file yields null without calling the decoder.
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "getImageFromSDCard");
		}
		return bitmap;
	}

    /**
     * 从drawable转换图片到缓存机制
     * @param context
     * @param resouceId
     * @param name
     * @param format
     */
    public static void saveDrawableById(Context context, int resouceId, String name, Bitmap.CompressFormat format){
        // The resource must be a bitmap drawable; otherwise the cast throws, and nothing in this
        // method catches it.
        BitmapDrawable drawable = (BitmapDrawable) context.getResources().getDrawable(resouceId);
        Bitmap bitmap = drawable.getBitmap();

        String path = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.DATA_CACHE, FilePathType.SD_CACHE);

        // An empty or null path ends the method with nothing written.
        if (path == null || path.length() == 0) {
            return;
        }

        File file = new File(path, name);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(format, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	/**
	 *
	 * @param myBitmap 保存图片
	 * @param context
	 * @param picName 图片名称
	 * @return
     */
	public static File saveBitmap(Bitmap myBitmap, Context context, String picName) {
		File f = null;

		f = new File(ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE), picName + ".png");
		if (f.exists()) {
			// Deleting first makes the new PNG replace any earlier file with the same name.
			f.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(f);
			myBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			// After a successful write the caller's bitmap is recycled and must not be drawn or
			// reused; if writing fails, it is left intact.
			myBitmap.recycle();
		} catch (Exception e) {
			BizCollectMain.getInstance().getpControlApp().catchException(e, "saveBitmap");
		}
		// The File is returned even when writing failed.
		return f;
	}

}

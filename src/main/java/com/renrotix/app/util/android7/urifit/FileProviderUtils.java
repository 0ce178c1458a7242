/*
 * Lets other apps open a local file through an Intent. From API 24 the file becomes a content Uri
 * from FileProvider, and the Intent gets a read grant flag plus an optional write grant flag. On
 * older releases a plain file Uri is set and no flags are added.
 */
package com.renrotix.app.util.android7.urifit;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * <desc> 解决Android 7.0（SDK 24）不能分享文件或文件夹的问题</desc>
 */

public class FileProviderUtils {

	public static Uri uriFromFile(Context context, File file) {
		if (Build.VERSION.SDK_INT >= 24) {
			// The authority is the package name plus ".FileProvider"; FileProvider throws
			// IllegalArgumentException unless a provider with exactly that authority covers the
			// file's directory.
			return FileProvider.getUriForFile(context,
					context.getPackageName() + ".FileProvider", file);
		} else {
			return Uri.fromFile(file);
		}
	}

	/**
	 * 设置 Uri 为 DataAndType，可用于打开、安装等
	 * 
	 * @param type
	 *            Mime 类型
	 * @param file
	 *            文件变量
	 * @param writeAble
	 *            分享出去的文件是否可写
	 */
	public static void setIntentDataAndType(Activity activity, Intent intent,
			String type, File file, boolean writeAble) {
		if (Build.VERSION.SDK_INT >= 24) {
			intent.setDataAndType(uriFromFile(activity, file), type);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (writeAble) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		} else {
			intent.setDataAndType(Uri.fromFile(file), type);
		}
	}

	/**
	 * Sets the given Uri unchanged in both branches; the version check only decides whether grant
	 * flags are added.
	 */
	public static void setIntentDataAndType(Context context, Intent intent,
			String type, Uri uri, boolean writeAble) {
		if (Build.VERSION.SDK_INT >= 24) {
			intent.setDataAndType(uri, type);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			if (writeAble) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		} else {
			intent.setDataAndType(uri, type);
		}
	}

}

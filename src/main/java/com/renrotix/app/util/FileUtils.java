package com.renrotix.app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File and picture helpers: the file path behind a Uri, and a picture fetched from a URL.
 */
public class FileUtils {

    /**
     * The file path a file:// or content:// Uri points at (content Uris through MediaStore's
     * DATA column); null when it has none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Downloads and decodes the picture at url (call it off the main thread).
     */
    public static Bitmap getBitmapFromUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        InputStream in = null;
        try {
            conn.connect();
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
    }

    /**
     * Like getBitmapFromUrl, but null instead of an exception when the picture can't be had.
     */
    public static Bitmap getInternetPicture(String url, Context context) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            return getBitmapFromUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

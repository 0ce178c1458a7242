/*
 * Detects screenshots by watching the media store. startListen registers one content observer on
 * the internal image table and one on the external one, and each change makes
 * handleMediaContentChange query the newest image of that table. The image goes to the listener
 * only if it was added no earlier than a second before listening began, its path contains a
 * screenshot keyword, and it differs from the last path reported. The observers run on the main
 * looper, so the query and the listener call happen on the UI thread. stopListen unregisters both
 * observers and clears the start time and the last path.
 */
package com.renrotix.app.util.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new screenshots (an image added after startListen whose path or
 * name names a screenshot) and tells the listener its path.
 */
public class ScreenShotListenManager {
    /**
     * Matched as substrings of the lower-cased full path, so a folder name counts as well as a
     * file name.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};
    /** Largest width/height of the decoded screenshot. */
    private static final int MAX_SIZE = 1080;

    private final Context mContext;
    private OnScreenShotListener mListener;
    private ContentObserver mInternalObserver;
    private ContentObserver mExternalObserver;
    private long mStartListenTime;
    private String mLastPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        // The manager itself keeps only the application context.
        mContext = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    public void startListen() {
        // Images added before this moment are ignored by handleMediaContentChange.
        mStartListenTime = System.currentTimeMillis();
        // A main-looper handler makes onChange, and so the listener, run on the UI thread, where
        // ScreenShot shows its dialog.
        Handler handler = new Handler(Looper.getMainLooper());
        mInternalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        mExternalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        try {
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
            mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopListen() {
        try {
            if (mInternalObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
            }
            if (mExternalObserver != null) {
                mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mInternalObserver = null;
        mExternalObserver = null;
        mStartListenTime = 0;
        mLastPath = null;
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                // DATE_ADDED is in seconds, and multiplying by 1000 gives milliseconds to compare
                // with the start time.
                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
                // The 1000 ms slack covers DATE_ADDED being cut to whole seconds. If listening
                // starts at 10,000,500 ms, an image stored in second 10,000 gives 10,000,000,
                // which still passes. mLastPath stops the same file from being reported twice when
                // several change events arrive for it.
                if (path != null && dateAdded >= mStartListenTime - 1000 && isScreenShot(path) && !path.equals(mLastPath)) {
                    mLastPath = path;
                    if (mListener != null) {
                        mListener.onShot(path);
                    }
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

    private static boolean isScreenShot(String path) {
        // Locale.ROOT keeps lower-casing independent of the device language.
        // "/Pictures/Screenshots/a.png" becomes "/pictures/screenshots/a.png" and matches
        // "screenshot".
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The picture at path decoded at most MAX_SIZE wide and high; null when it can't be read.
     */
    public static Bitmap decodeSampledBitmapFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels. If the file can't be read
        // the size stays -1, the loop does not run, and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit. A 2160x3840 image goes to 2, which gives
        // 1080x1920 and is still too tall, then to 4, which decodes about 540x960.
        while (options.outWidth / sample > MAX_SIZE || options.outHeight / sample > MAX_SIZE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private class MediaObserver extends ContentObserver {
        private final Uri mContentUri;

        MediaObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each observer passes its own table, so only that table is queried.
            handleMediaContentChange(mContentUri);
        }
    }
}

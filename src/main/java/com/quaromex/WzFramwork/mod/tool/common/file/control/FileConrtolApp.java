package com.quaromex.WzFramwork.mod.tool.common.file.control;

import android.content.Context;
import android.os.Environment;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;
import java.text.DecimalFormat;

/**
 * App directories and file sizes. Paths are returned without a trailing separator.
 */
public class FileConrtolApp extends ControlApp {

    private static final String RES_UPDATE_DIR = "resupdate";

    private static FileConrtolApp mFileConrtolApp;

    public static FileConrtolApp getInstance(ToolFileMain main) {
        synchronized (FileConrtolApp.class) {
            if (mFileConrtolApp == null) {
                mFileConrtolApp = new FileConrtolApp(main);
            }
        }
        return mFileConrtolApp;
    }

    protected FileConrtolApp(ToolFileMain main) {
        super(main);
    }

    /**
     * @return the directory of the given kind; an external kind falls back to the private one
     * when no external storage is available
     */
    public String getFilePath(FilePathType type) {
        Context context = WzFramworkApplication.getmContext();
        File dir = getDir(context, type);
        if (dir == null) {
            // 外部存储不可用时使用内部存储
            dir = (type == FilePathType.SD_CACHE) ? context.getCacheDir() : context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * @return the preferred directory, or the fallback one when the preferred is not available
     */
    public String getFilePath(FilePathType preferred, FilePathType fallback) {
        Context context = WzFramworkApplication.getmContext();
        File dir = getDir(context, preferred);
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            return getFilePath(fallback);
        }
        return dir.getAbsolutePath();
    }

    private File getDir(Context context, FilePathType type) {
        switch (type) {
            case SD_FILE:
                return isExternalMounted() ? context.getExternalFilesDir(null) : null;
            case SD_CACHE:
                return isExternalMounted() ? context.getExternalCacheDir() : null;
            case DATA_CACHE:
            default:
                return context.getCacheDir();
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the app's external files directory, or "" when there is no external storage
     */
    public String getExternalFileDir(Context context) {
        if (!isExternalMounted()) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return "";
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * @return the private directory the downloaded resource updates (H5 pages, routes) go to
     */
    public static String getResUpdateFileDir(Context context) {
        File dir = new File(context.getFilesDir(), RES_UPDATE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * @return the size of the file, or of everything in the directory, in bytes (0 when missing)
     */
    public long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        return getSize(new File(path));
    }

    private long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * Formats a byte count, e.g. 512B, 1.50KB, 2.00MB, 1.00GB.
     */
    public String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }
}

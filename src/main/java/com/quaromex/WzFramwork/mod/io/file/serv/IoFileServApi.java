/*
 * File helpers that run wholly on the calling thread. encodeFileBase64 reads a file into memory
 * and returns one Base64 line, mergeFiles joins parts into one output file, and saveFile
 * overwrites a file with a byte array. Merge and save create missing parent folders and close the
 * output before calling back. On an IOException they hand the message to e and never call the
 * callback. Every stream goes through closeQuietly, so a failing close never replaces the real
 * result.
 */
package com.quaromex.WzFramwork.mod.io.file.serv;

import android.util.Base64;

import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.mod.io.file.IoFileMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件服务：把文件编码成可交给 H5 的字符串，合并分段文件，保存数据到文件。
 */
public class IoFileServApi extends ServApi {
    private static IoFileServApi mIoFileServApi;
    private final IoFileMain mMain;

    protected IoFileServApi(IoFileMain main) {
        super(main);
        mMain = main;
    }

    /**
     * The first call creates the singleton. Later calls return that instance and ignore the main
     * they pass.
     */
    public static IoFileServApi getInstance(IoFileMain main) {
        synchronized (IoFileServApi.class) {
            if (mIoFileServApi == null) {
                mIoFileServApi = new IoFileServApi(main);
            }
        }
        return mIoFileServApi;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * 文件内容编码为 base64（无换行），供 H5 使用；读不到文件时返回空串。
     */
    public String encodeFileBase64(String path) {
        // A null path gives the same "" as an unreadable file.
        if (path == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // NO_WRAP keeps the result on one line; Android's default flags would break it every
            // 76 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e("IoFileServApi", "encryptFile: " + e.getMessage());
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 按顺序合并文件到 outPath：第一个文件整个写入，其后的文件跳过开头 skipHeaderBytes 字节（文件头，
     * 如 AMR 的 "#!AMR\n" 共 6 字节）。在调用线程上完成，成功后才回调 onSuccess。
     */
    public void mergeFiles(String outPath, List paths, int skipHeaderBytes, IMergeCallback callback) {
        // Null or empty paths return at once: no output file is created and the callback never
        // fires.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        OutputStream out = null;
        try {
            File outFile = new File(outPath);
            if (outFile.getParentFile() != null && !outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[8192];
            // Each element becomes a path through String.valueOf, so the raw List may hold strings
            // or any object whose text is a path.
            for (int i = 0; i < paths.size(); i++) {
                InputStream in = new FileInputStream(String.valueOf(paths.get(i)));
                try {
                    // Example with skipHeaderBytes 6 and three parts: part 0 is copied whole,
                    // while parts 1 and 2 each lose their first 6 bytes. skip() may return fewer
                    // bytes than asked, so the loop repeats until the header is passed or skip
                    // returns 0, for example on a part shorter than the header.
                    if (i > 0 && skipHeaderBytes > 0) {
                        long skipped = 0;
                        while (skipped < skipHeaderBytes) {
                            long n = in.skip(skipHeaderBytes - skipped);
                            if (n <= 0) {
                                break;
                            }
                            skipped += n;
                        }
                    }
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    closeQuietly(in);
                }
            }
            // The stream is closed before onSuccess so every byte is on disk when the callback
            // opens the file. Nulling out keeps the finally block from closing it a second time.
            out.close();
            out = null;
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (IOException e) {
            e("IoFileServApi", "mergeFiles: " + e.getMessage());
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 把 data 写入 path（覆盖），成功后回调 onSuccess(path)。
     */
    public void saveFile(String path, byte[] data, ISaveCallback callback) {
        OutputStream out = null;
        try {
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            // Same order as in mergeFiles: the file is complete before onSuccess(path) runs.
            out.close();
            out = null;
            if (callback != null) {
                callback.onSuccess(path);
            }
        } catch (IOException e) {
            e("IoFileServApi", "saveFile: " + e.getMessage());
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}

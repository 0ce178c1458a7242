package com.renrotix.app.cacheutil;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A buffer file of records, one line each (the statistics records of the old screens).
 * write appends the records; when maxSize is above 0 and the file would grow past maxSize bytes,
 * the file is started afresh with these records. A failed write is logged, never thrown.
 */
public class BufferStore<T> {

    private static final String TAG = "BufferStore";

    private final String path;

    public BufferStore(String path) {
        this.path = path;
    }

    public void write(List<?> data, int maxSize) {
        if (path == null || data == null || data.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : data) {
            sb.append(item).append('\n');
        }
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        File file = new File(path);
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            boolean append = !(maxSize > 0 && file.length() + bytes.length > maxSize);
            out = new FileOutputStream(file, append);
            out.write(bytes);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + path + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

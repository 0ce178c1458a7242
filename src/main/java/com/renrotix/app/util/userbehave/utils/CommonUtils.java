/*
 * Manages the behaviour file through one process-wide instance. writeAppend adds one record per
 * line, getAllJson joins the lines into one JSON array, and deleteFileContent truncates the file.
 * These three are synchronized on the instance, so an append can't interleave with a read or a
 * clear made through it. getTimeDifference and getFileSize are independent helpers.
 */
package com.renrotix.app.util.userbehave.utils;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File and time helpers of the behaviour collection. The behaviour file holds one JSON record a
 * line; getAllJson gives them as one JSON array.
 */
public class CommonUtils {
    private static volatile CommonUtils mCommonUtils;

    public static CommonUtils getInstance() {
        if (mCommonUtils == null) {
            synchronized (CommonUtils.class) {
                if (mCommonUtils == null) {
                    mCommonUtils = new CommonUtils();
                }
            }
        }
        return mCommonUtils;
    }

    /** Size of the file in bytes; 0 when it does not exist. */
    public long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0;
    }

    /** Appends one record (a line) to the file. */
    public synchronized void writeAppend(String path, String json) {
        if (json == null || json.length() == 0) {
            return;
        }
        Writer writer = null;
        try {
            // Passing true opens the file in append mode and creates it when it is missing.
            writer = new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8");
            // Newlines inside the record are turned into spaces so each record stays on one line,
            // which getAllJson relies on.
            writer.write(json.replace('\n', ' '));
            writer.write('\n');
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "userbehave-CommonUtils-writeAppend");
        } finally {
            close(writer);
        }
    }

    /** The file's records as a JSON array ("[r1,r2,...]"); "" when there are none. */
    public synchronized String getAllJson(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                // The first kept line opens the array and each later one is preceded by a comma.
                // Lines {"a":1}, a blank one and {"b":2} give [{"a":1},{"b":2}].
                sb.append(sb.length() == 0 ? "[" : ",").append(line);
            }
        } catch (Exception e) {
            // On a read error, the lines read so far are still returned as an array.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "userbehave-CommonUtils-getAllJson");
        } finally {
            close(reader);
        }
        if (sb.length() == 0) {
            return "";
        }
        return sb.append("]").toString();
    }

    /** Empties the file. */
    public synchronized void deleteFileContent(String path) {
        Writer writer = null;
        try {
            // Opening without append cuts the file to zero length, creating it if absent, so
            // nothing needs to be written.
            writer = new OutputStreamWriter(new FileOutputStream(path, false), "UTF-8");
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "userbehave-CommonUtils-deleteFileContent");
        } finally {
            close(writer);
        }
    }

    /**
     * Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; "" when either can't be read.
     */
    public String getTimeDifference(String start, String end) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date s = format.parse(start);
            Date e = format.parse(end);
            // Milliseconds are divided by 1000 and truncated. 10:00:00 to 10:01:30 on the same day
            // gives "90", and an end before the start gives a negative number.
            return String.valueOf((e.getTime() - s.getTime()) / 1000);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Errors on close are only printed, so cleanup never hides the caller's result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

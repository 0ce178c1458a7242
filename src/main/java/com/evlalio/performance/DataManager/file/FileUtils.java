/*
 * Gives the performance code one shared helper for text files under a "performance" folder in the
 * app's disk directory. Writes go to a single background thread, so they run one at a time in the
 * order they were submitted. The caller never waits for a write and learns its outcome only from
 * the log. Reads are synchronous and take a full path, returning either the lines as a list or the
 * lines joined with no separator. The root folder is resolved on the first write and cached in
 * rootDir for every later one.
 */
package com.evlalio.performance.DataManager.file;

import android.content.Context;
import android.util.Log;

import com.evlalio.performance.Utils.PerformanceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtils {
    public static FileUtils fileUtils;
    /**
     * One worker thread, so two writes never interleave and a later append always lands after an
     * earlier overwrite.
     */
    ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Empty means not yet resolved; getRootDir fills it once.
     */
    private String rootDir = "";

    public static FileUtils getInstance() {
        if (fileUtils == null) {
            fileUtils = new FileUtils();
        }
        return fileUtils;
    }

    /**
     * 获取根目录路径
     * 此处路径是沙盒目录
     *
     * @param dir 目录
     */
    private String getRootDir(Context context, String dir) {
        // Only the first call builds the path, so the context and dir given then fix the folder
        // for all later writes, whatever dir they pass.
        if (this.rootDir.length() == 0) {
            this.rootDir = PerformanceUtils.getDiskFileDir(context) + "/performance/" + dir;
            File file = new File(this.rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.rootDir;
    }

    /**
     * 写入文件
     *
     * @param dir      目录
     * @param filename 文件名
     * @param text     写入文本
     * @param append   是否添加到文件最后，false表示覆盖到文件
     */
    public void writeFile(final Context context, final String dir, final String filename, final String text, final boolean append) {
        // The lock covers only the hand-off to the executor; the write itself runs later on the
        // worker thread.
        synchronized (FileUtils.class) {
            // A null context drops the write with no log, since the root path cannot be resolved
            // without it.
            if (context == null) {
                return;
            }
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path = getRootDir(context, dir);
                        File file = new File(path + "/" + filename);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileWriter fw = new FileWriter(file, append);
                        try {
                            fw.write(text);
                            // Each call adds one line: with append true the file grows by the text
                            // plus a newline, with false it holds just that one line.
                            fw.write("\n");
                        } finally {
                            fw.close();
                        }
                        Log.i("performancewrite", text + "写入" + filename + "文件成功");
                    } catch (Exception e) {
                        Log.i("performancewrite", text + "写入" + filename + "文件失败");
                    }
                }
            });
        }
    }

    /**
     * 读文本文件
     *
     * @param filename 文件路径
     */
    public List<String> ReadFile(String filename) {
        List<String> list = new ArrayList<String>();
        File file = new File(filename);
        // A missing file gives an empty list rather than an error; an I/O failure keeps the lines
        // read so far.
        if (file.exists()) {
            //打开文件
            try {
                String read;
                InputStream inputStream = new FileInputStream(file);
                try {
                    // No charset is given, so bytes are decoded with the platform default.
                    InputStreamReader inputreader = new InputStreamReader(inputStream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    //分行读取
                    while ((read = buffreader.readLine()) != null) {
                        list.add(read);
                    }
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 读文本文件，各行直接拼接
     *
     * @param filename 文件路径
     */
    public String ReadFileContent(String filename) {
        StringBuilder content = new StringBuilder();
        File file = new File(filename);
        if (file.exists()) {
            //打开文件
            try {
                String read;
                InputStream inputStream = new FileInputStream(file);
                try {
                    InputStreamReader inputreader = new InputStreamReader(inputStream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    //分行读取
                    while ((read = buffreader.readLine()) != null) {
                        // Line breaks are dropped, so a file holding "a" and "b" on two lines
                        // returns "ab".
                        content.append(read);
                    }
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content.toString();
    }
}

/*
 * Keeps cached text on disk and manages the cache folders around it. saveJsonToFile writes on a
 * single background thread and reports the result through a CacheJsonListener. getJsonFromFile
 * reads a file back on the caller's thread. The remaining methods walk directory trees recursively
 * to size, count or delete their contents. Most failures are passed to the framework's
 * catchException and end in an empty or default result instead of an exception.
 */
package com.renrotix.app.util.cache.utils;

import android.util.Log;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheDataUtils {
    /**
     * Created lazily by the first saveJsonToFile call and then reused. Because it runs one thread,
     * saves run one at a time in the order they were submitted.
     */
    static ExecutorService mCacheThreadPool;


    /**
     * mkdir creates only the last path element, so nothing is created when a parent directory is
     * missing.
     */
    public static void makeRootDirectory(String filePath) {
        try {
            File file = null;
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"makeRootDirectory");
        }
    }

    /**
     * Adds up file lengths depth-first through subdirectories. If listFiles returns null, for
     * example on a plain file, the exception is caught and the size summed so far is returned (0
     * at the top level).
     */
    public static long getFolderSize(File file) {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 缓存  json 到某个文件
     *
     * @param path              文件路径
     * @param json              json字符
     * @param cacheJsonListener 回调监听
     */
    public static void saveJsonToFile(final String path, final String json, final CacheJsonListener cacheJsonListener) {
        // A slash is required because the target directory is taken from the text before the last
        // slash.
        if (path == null || path.length() == 0 || !path.contains("/")) {
            return;
        }
        if (json == null) {
            return;
        }
        Log.i("CACHEFILE", path);
        if (mCacheThreadPool == null) {
            mCacheThreadPool = Executors.newSingleThreadExecutor();
        }
        mCacheThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example "/a/b/c.json" gives the directory "/a/b".
                    String dir = path.substring(0, path.lastIndexOf("/"));
                    File file = new File(dir);
                    //判断目录存不存在
                    if (!file.exists()) {
                        //创建目录
                        boolean isDirSuccess = file.mkdirs();
                        if (!isDirSuccess) {
                            // Returning here calls neither listener method, so a caller waiting
                            // for a callback gets none.
                            return;
                        }
                    }
                    File jsonFile = new File(path);
                    //判断文件是否存在
                    if (!jsonFile.exists()) {
                        boolean isFileSuccess = jsonFile.createNewFile();
                        if (!isFileSuccess) {
                            return;
                        }
                    }
                    // Opening the stream truncates the file, so it holds only this json
                    // afterwards.
                    FileOutputStream fos = new FileOutputStream(jsonFile);
                    try {
                        // getBytes uses the platform default charset.
                        fos.write(json.getBytes());
                    } finally {
                        fos.close();
                    }
                    // Both callbacks run on the executor thread, not on the thread that called
                    // saveJsonToFile.
                    if (cacheJsonListener != null) {
                        cacheJsonListener.onCacheFinished();
                    }
                    Log.i("CACHEFILE", "缓存成功！！" + path);
                } catch (Exception e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e,"saveJsonToFile");
                    if (cacheJsonListener != null) {
                        cacheJsonListener.onCacheFailed();
                    }
                }
            }
        });
    }

    /**
     * 获取指定文件的json字符
     *
     * @param filePath 路径
     * @return json字符
     */
    public static String getJsonFromFile(String filePath) {
        // Returns "" rather than null, both here and for a missing file, so callers can check
        // length without a null test.
        if (filePath == null || filePath.length() == 0) {
            return "";
        }
        File file = new File(filePath);
        //文件不存在 返回""字符不是null
        if (!file.exists()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            try {
                String curline;
                // readLine drops line breaks, so lines are joined directly: a file holding "{",
                // newline, "}" reads back as "{}".
                while ((curline = bufferedReader.readLine()) != null) {
                    stringBuilder.append(curline);
                }
            } finally {
                //关闭文件流
                bufferedReader.close();
                fileReader.close();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getJsonFromFile");
            // After a read error, whatever was read before the failure is returned.
            return stringBuilder.toString();
        }
        return stringBuilder.toString();
    }

    /**
     * 删除文件夹及文件夹里面的内容
     *
     * @param folderPath 文件夹路径
     */
    public static void delFolder(String folderPath) {
        if (folderPath == null || folderPath.length() == 0) {
            return;
        }
        try {
            File folderFile = new File(folderPath);
            if (!folderFile.exists()) {
                return;
            }
            deleteDirWihtFile(folderFile);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"delFolder");
        }
    }
    /**
     * 统计文件夹及子文件夹里面的文件数
     * @param dir 文件夹
     * @return 文件数
     */
    public static int getDirWihtFile(File dir) {
        // Counts regular files at every depth. Directories themselves are not counted; for example
        // a dir holding a.txt and sub/b.txt gives 2.
        int fileCount = 0;
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return fileCount;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                fileCount++;
            } else if (file.isDirectory()) {
                fileCount = fileCount + getDirWihtFile(file);
            }
        }
        return fileCount;
    }
    /**
     * 删除文件夹及文件夹里面的内容
     * @param dir 文件夹
     * @return
     */
    public static boolean deleteDirWihtFile(File dir) {
        // A null, missing or non-directory argument counts as nothing to delete and returns true.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return true;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                // The results of deleting individual files are not checked. The return value comes
                // only from deleting the directory itself, which fails if anything inside was left
                // behind.
                file.delete();
            } else if (file.isDirectory()) {
                // 递规的方式删除文件夹
                deleteDirWihtFile(file);
            }
        }
        return dir.delete();// 删除目录本身
    }

    /**
     * Gives the same count as getDirWihtFile for the same directory.
     */
    public static int getAllFile(File dir){
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return 0;
        File[] filelist = dir.listFiles();
        int itemcount = 0;
        for (File item : filelist) {
            if (item.isFile()) {
                itemcount++;
            }else if (item.isDirectory()) {
                itemcount = itemcount + getDirWihtFile(item);
            }
        }
        return itemcount;
    }
    /**
     * 删除单个文件
     *
     * @param strPath
     *            String 文件路径
     * @return 是否删除成功
     */

    public static boolean deleteFile(String strPath) {
        // isFile is false both for a missing path and for a directory, so both return false
        // without deleting anything.
        File file = new File(strPath);
        // 判断目录或文件是否存在
        if (!file.isFile()) { // 不存在返回 false
            return false;
        } else {
            // 判断是否为文件
            if (file.exists()) { // 为文件时调用删除文件方法
                return file.delete();
            }
        }
        return false;
    }


}

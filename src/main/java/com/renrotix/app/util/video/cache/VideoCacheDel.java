/*
 * Deletes cached video files older than seven days from the video folder under the SD file path,
 * walking subfolders recursively. delFile lists the folder, deleteExpiredFiles visits each entry,
 * and isDelFile decides from the file's last-modified time. Folders themselves are never removed,
 * only the files inside them.
 */
package com.renrotix.app.util.video.cache;

import android.content.Context;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.file.ToolFileMain;
import com.quaromex.WzFramwork.mod.tool.common.file.conf.FilePathType;

import java.io.File;

/**
 * 视频缓存清除
 */

public class VideoCacheDel {

    private static VideoCacheDel mVideoCacheDel;

    /**
     * Lazy singleton with double-checked locking; the class has no instance fields.
     */
    public static VideoCacheDel getInstance() {
        if (mVideoCacheDel == null) {
            synchronized (VideoCacheDel.class) {
                if (mVideoCacheDel == null) {
                    mVideoCacheDel = new VideoCacheDel();
                }
            }
        }

        return mVideoCacheDel;
    }

    /**
     * 删除文件
     */
    public void delFile(Context context) {
        String path = ToolFileMain.getInstance().mControl.getFilePath(FilePathType.SD_FILE) + File.separator + "video";
        File videoDir = new File(path);
        // listFiles returns null when the folder is missing or is not a directory, which
        // deleteExpiredFiles treats as nothing to delete.
        File files[] = videoDir.listFiles();
        deleteExpiredFiles(files, context);//调用删除文件

    }

    /**
     * 递归删除过期文件
     *
     * @param files --文件根目录
     */
    private void deleteExpiredFiles(File[] files, Context context) {
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteExpiredFiles(file.listFiles(), context);
                } else {
                    // A failure on one file is reported, and the loop goes on with the remaining
                    // files.
                    try {
                        long modifiedTime = file.lastModified();
                        if (isDelFile(System.currentTimeMillis(), modifiedTime)) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e,"VideoCacheDel-deleteExpiredFiles");
                    }
                }
            }

        }


    }

    /**
     * 判断是否需要删除文件
     * @param currentTime 当前时间
     * @param modifiedTime 文件修改时间
     * @return true--删除
     */
    private boolean isDelFile(long currentTime,long modifiedTime){
        // 7*24*60*60*1000 is seven days in milliseconds (604800000, within int range). A file
        // modified eight days ago leaves one day, positive, so it is deleted; exactly seven days
        // leaves 0, so it is kept.
        long interval = currentTime-modifiedTime-7*24*60*60*1000;
        if(interval>0){
            return true;
        }else{
            return false;
        }

    }
}

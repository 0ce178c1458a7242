/*
 * Keeps behaviour records in a local file and uploads them on a worker thread. writeJson appends
 * each record and starts an early upload when the file nears its size limit on Wi-Fi. uploadData
 * takes a snapshot of the file's size and text under a lock on the CommonUtils instance and hands
 * the text to UploadRunnable. A Handler receives the result and, on 204, cuts the snapshot's bytes
 * from the front of the file, keeping records appended since then. The static uploading flag and
 * uploadSize are shared by every instance, so overlapping timer and size-triggered calls start at
 * most one upload at a time.
 */
package com.renrotix.app.util.userbehave.collect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.userbehave.ActionConstants;
import com.renrotix.app.util.userbehave.network.UploadRunnable;
import com.renrotix.app.util.userbehave.utils.CommonUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 数据写入并上传
 */

public class WriteUploadUtils {

    private Handler handler;
    private String PATH_UPLOAD = "";
    // One upload runs at a time: its size is what a 204 removes from the head of the file.
    private static long uploadSize;
    private static boolean uploading;

    public WriteUploadUtils() {
        PATH_UPLOAD = ActionConstants.PATH_BAHAVE;
        initFile(PATH_UPLOAD);
    }

    /**
     * 初始化文件
     */
    private void initFile(String path) {
        File fileUpload = new File(path);
        // The file is created only if absent, so existing records survive each new instance, such
        // as the one the 5-minute timer creates on every run.
        if (!fileUpload.exists()) {
            try {
                fileUpload.createNewFile();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "WriteUploadUtils-initFile");
            }
        }
    }

    /**
     * 行为数据写入，如果待上传文件大于2M，并且当前网络为WIFI，上传旧数据，并写入新数据
     *
     * @param json
     */
    public void writeJson(String json) {
        long itemSize = CommonUtils.getInstance().getFileSize(PATH_UPLOAD);
        // The threshold is DATA_MAX_SIZE (2 MiB). It compares file bytes plus the record's
        // char count, and uploading also requires Wi-Fi. The new record is appended whether or not
        // an upload started.
        if (itemSize + json.length() >= ActionConstants.DATA_MAX_SIZE
                && NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())
                && NetWorkUtils.getInstance().isWifiConnected(BaseApplication.getInstance())) {
            // This runs before the append, so the current record is not in the upload snapshot and
            // waits for the next upload.
            uploadData();
        }
        Log.i("**行为采集数据**",json);
        CommonUtils.getInstance().writeAppend(PATH_UPLOAD, json);

    }

    /**
     * 上传地址待上传文件数据
     */
    public void uploadData() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {
            initHandler();
            String data;
            synchronized (CommonUtils.getInstance()) {
                // A second call while an upload is pending returns here without reading the file
                // or starting a thread.
                if (uploading) return;
                uploading = true;
                uploadSize = CommonUtils.getInstance().getFileSize(PATH_UPLOAD);
                data = CommonUtils.getInstance().getAllJson(PATH_UPLOAD);
            }
            new Thread(new UploadRunnable(data, handler)).start();
        }
    }

    /**
     * upload handler
     */
    private void initHandler() {
        if (handler == null) {
            // Handler() binds to the Looper of the thread that first uploads through this
            // instance, so results are handled there and not on the upload thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Bundle bundle = msg.getData();
                    // A message without this key reads as 0 and counts as a failure.
                    int resultCode = bundle.getInt("resultCode");
                    // Only result 204 clears the uploaded data from the file. Any other result keeps the data for the
                    // next upload.
                    synchronized (CommonUtils.getInstance()) {
                        if (resultCode == 204) {
                            removeUploaded(uploadSize);
                        }
                        uploading = false;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    private void removeUploaded(long length) {
        try {
            RandomAccessFile raf = new RandomAccessFile(new File(PATH_UPLOAD), "rw");
            try {
                long total = raf.length();
                // If nothing was appended during the upload, the file is emptied through
                // CommonUtils instead of being copied.
                if (length >= total) {
                    raf.close();
                    CommonUtils.getInstance().deleteFileContent(PATH_UPLOAD);
                    return;
                }
                // For example, with 3000 bytes in total and 2000 uploaded, the last 1000 bytes are
                // read, written at offset 0, and the file is cut to 1000 bytes.
                byte[] rest = new byte[(int) (total - length)];
                raf.seek(length);
                raf.readFully(rest);
                raf.seek(0);
                raf.write(rest);
                raf.setLength(rest.length);
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "WriteUploadUtils-removeUploaded");
        }
    }

}

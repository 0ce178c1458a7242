/*
 * Buffers collected action records as JSON text, one per line, in a single statistics file whose
 * path comes from the application object, and hands the accumulated text off for upload once it
 * nears a size limit. writeJson checks the current size, may call uploadFileContent, then appends
 * the record. Uploading reads the whole file into a string, starts a background ActionCollectUtils
 * task with that string, and then truncates the file. IO failures are passed to the framework's
 * exception handler instead of being thrown.
 */
package com.renrotix.app.util.actioncollection;

import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.network.NetWorkUtils;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ActionCollectJsonFile {
    String PATH_STATISTICS = "";

    public ActionCollectJsonFile() {
        // The file is created empty up front so that later size checks and appends start from an
        // existing file; if creation fails, the error is only reported.
        PATH_STATISTICS = BaseApplication.getInstance().PATH_STATISTICS;
        File mKeyFile = new File(PATH_STATISTICS);
        if (!mKeyFile.exists()) {
            try {
                mKeyFile.createNewFile();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "ActionCollectJsonFile");
            }
        }
    }

    public void writeJson(String json) {
        // The limit is 2 MiB, which is 2,097,152; the file length counts bytes while json.length()
        // counts chars. Example: a 2,097,000-byte file and a 200-char record give 2,097,200, which
        // reaches the limit, so the buffered content is uploaded and cleared first and the record
        // starts the new file. With no network the upload is skipped and the record is still
        // appended, so the file can grow past the limit.
        if (getFileSize() + json.length() >= 1024 * 1024 * 2) {
            uploadFileContent();
        }
        writeAppend(json);
    }

    private void writeAppend(String json) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(PATH_STATISTICS, true);
            // The added newline keeps one record per line, which getAllJson depends on when it
            // reads the file back.
            fileWriter.write(json + "\n");
        } catch (IOException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ActionCollectJsonFile-writeAppend");
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "ActionCollectJsonFile-writeAppend");
                }
            }
        }
    }

    /**
     * 上传
     */
    public void uploadFileContent() {
        if (NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())) {//有网络才上传
            // The text is read before the thread starts and the file is emptied only afterwards,
            // so the upload works from its own in-memory copy; records written after the
            // truncation go into the next batch.
            String json = getAllJson();
            new Thread(new ActionCollectUtils(json)).start();
            deleteFileContent();//读取之后，就删除文件内容
        }
    }

    /**
     * 删除文件内容
     */
    private void deleteFileContent() {
        // Opening with append set to false truncates the file to zero length before the empty
        // write.
        try (FileWriter fileWriter = new FileWriter(PATH_STATISTICS, false)) {
            fileWriter.write("");
        } catch (IOException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ActionCollectJsonFile-deleteFileContent");
        }
    }

    public String getAllJson() {
        File editFile;
        StringBuilder builder;
        BufferedReader reader = null;
        builder = new StringBuilder();
        editFile = new File(PATH_STATISTICS);
        try {
            if (editFile.exists()) {
                reader = new BufferedReader(new FileReader(editFile));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    // readLine strips line terminators, so a newline is added back and the result
                    // keeps the file's line structure; a missing or empty file yields an empty
                    // string.
                    builder.append(tempString).append("\n");
                }
                reader.close();
            }
        } catch (IOException e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "ActionCollectJsonFile-getAllJson");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BizCollectMain.getInstance().getpControlApp().catchException(e, "ActionCollectJsonFile-getAllJson");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 获取文件的大小
     */
    public long getFileSize() {
        File editFile;
        editFile = new File(PATH_STATISTICS);
        // The length is in bytes, and a missing file counts as 0.
        if (editFile.exists()) {
            return editFile.length();
        }
        return 0;
    }
}

/*
 * Sends the files in the log root directory and, once every selected file has reported success,
 * empties them while keeping any lines added after they were read. upLoad resets the per-run
 * counters and selects files: debug and notice files only when swtich is true, all others always.
 * For each selected file uploadLog reads the content, stores it in uploadContents and starts a
 * LogCollectionUils thread with the shared Handler. With no network or an unreadable file it posts
 * a -1 result instead. The Handler counts 204 as success and anything else as failure. When the
 * two counts add up to uploadCount it shows a toast if isTip is set and, only if every file
 * succeeded, clears the uploaded files.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogUpload {
    private static LogUpload logUpload;
    /**
     * Set on each upLoad call and read by showTip.
     */
    private boolean isTip;
    private Handler handler;
    /**
     * The files selected in the current run; only these are cleared after a fully successful run.
     */
    private List<File> uploadFiles;
    /**
     * Snapshot of what was sent, which deleteFileContent uses to keep text appended after the
     * read.
     */
    private Map<File, String> uploadContents; //每个文件上传的内容

    /**
     * Number of files selected this run; the run is complete when the success and fail counts add
     * up to it.
     */
    private int uploadCount;
    private int uploadSucessCount;
    private int uploadFailCount;

    public LogUpload() {
        // Uses LogStore's names, so the files treated as unimportant are log_debug.txt and
        // log_notice.txt.
        unimportanceLogFile = new String[] {LogStore.getInstance().LogFileDebug, LogStore.getInstance().LogFileNotice};
        uploadFiles = new ArrayList<File>();
        uploadContents = new HashMap<File, String>();

        uploadCount = 0;
        uploadSucessCount = 0;
        uploadFailCount = 0;
    }

    public static LogUpload getInstance() {
        if (logUpload == null) {
            synchronized (LogUpload.class) {
                if (logUpload == null) {
                    logUpload = new LogUpload();
                }
            }
        }
        return logUpload;
    }

    private String[] unimportanceLogFile; //不重要日志类型（notice、debug），swtich为ture时需上传，为false时只上传重要日志

    public void upLoad(boolean swtich, boolean isTips) {
        isTip = isTips;
        // All per-run state lives on the singleton and is reset here at the start of every call.
        uploadFiles.clear();
        uploadContents.clear();

        uploadCount = 0;
        uploadSucessCount= 0;
        uploadFailCount = 0;

        MyObject.i("WANGZHE_LOG","LogUpload upLoad 上传日志方法被调用");
        MyObject.i("WANGZHE_LOG","上传参数已初始化");

        boolean isUpload = false; //用于判断：是否需要上传日志文件
        String logPath = BizCollectMain.getInstance().pServApi.getLogRootPath(); //获取日志文件存储跟路径

        File directory = new File(logPath);//db_log
        // A missing directory, or a null listFiles result, ends the call without posting any
        // result or showing a toast.
        if (!directory.exists()) {//不存在则返回
            return;
        }
        File[] files = directory.listFiles();//获取跟路径下所有的文件
        if (files == null) {
            return;
        }

        for (File file : files) {
            isUpload = true;
            // Matching uses contains, so a name such as "log_debug.txt.bak" is also treated as
            // unimportant and follows swtich.
            for (String type : unimportanceLogFile) {//根据日志类型，筛选出符合条件的需要上传的日志文件
                if (file.getName().contains(type)) {
                    isUpload = swtich;
                    break;
                }
            }
            if (isUpload) {
                uploadCount += 1;
                MyObject.i("WANGZHE_LOG", "uploadCount：" + uploadCount + " " + file.getName());

                // Each file is counted before uploadLog is called, and its result always comes
                // back later as a Handler message.
                uploadLog(file);
                uploadFiles.add(file);
            }
        }
    }

    private void initHandler() {
        // Gives the calling thread a looper if it has none, because the no-argument Handler
        // constructor binds to the current thread's looper. The Handler is created once and reused
        // for later runs.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (handler == null) {
            handler = new Handler() {//参数Looper不能为空
                @Override
                public void handleMessage(Message msg) {//处理上传UI操作跟
                    // 获取数据
                    Bundle data = msg.getData();
                    // Bundle.getInt returns 0 when the key is missing, and 0 is counted as a
                    // failure.
                    int resultCode = data.getInt("resultCode");
                    if (resultCode == HttpURLConnection.HTTP_NO_CONTENT) {//204
                        uploadSucessCount += 1;
                        MyObject.i("WANGZHE_LOG", "uploadSucessCount：" + uploadSucessCount);
                    } else {
                        uploadFailCount += 1;
                        MyObject.i("WANGZHE_LOG", "uploadFailCount：" + uploadFailCount);
                    }
                    // Example: with 3 files and results 204, 204 and -1, the third message makes
                    // the sum 3, shows the failure toast and clears nothing.
                    if (uploadCount == uploadSucessCount + uploadFailCount) {
                        if (uploadCount == uploadSucessCount) {
                            showTip("日志上传成功！");
                            //清空日志文件
                            for (File file : uploadFiles) {
                                deleteFileContent(file);
                            }
                        } else {
                            showTip("日志上传失败，请重试！");
                        }
                    }

                    super.handleMessage(msg);
                }
            };
        }
    }

    private void showTip(String msg) {
        if (isTip) {
            Toast.makeText(WzFramworkApplication.getmContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
    //上传日志文件
    private void uploadLog(File file) {
        // Aborts with no result posted; the file has already been counted and stays in this run's
        // list.
        if (Looper.getMainLooper() == null) {
            return;
        }

        // Without a network, or if the file cannot be read, a failure result is sent for this file.
        initHandler();
        boolean statu = ToolSystemMain.getInstance().servApi.isNetworkAvalible(WzFramworkApplication.getmContext());
        // The file is read only when the network check passes.
        String content = statu ? getAllLog(file) : null;
        if (content != null) {
            uploadContents.put(file, content);
            // Each file gets its own thread, which is handed the content and the shared handler.
            new Thread(new LogCollectionUils(content,handler)).start();//子线程中，通过handler的请求操作，通知UI线程执行操作
        } else {
            sendFailResult();
        }
    }

    /**
     * Posting -1 lets a file that could not be sent still count toward completion, as a failure.
     */
    private void sendFailResult() {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("resultCode", -1);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    //读取日志，获取存在文件中的日志内容
    private String getAllLog(File file) {
        // Rebuilds the text with "\n" after every line, including the last. An empty file returns
        // "", which is still uploaded, while any exception returns null after being reported
        // through catchException.
        BufferedReader br = null;
        StringBuilder allLog = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(file));
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                allLog.append(readLine);//将读取的数据存入到StringBuilder中
                allLog.append("\n");
            }
            // Closing again in finally is harmless, and errors from that second close are ignored.
            br.close();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"getAllLog");
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        return allLog.toString();
    }

    //清空日志文件的内容
    private void deleteFileContent(File file) {
        MyObject.i("WANGZHE_LOG","deleteFileContent：清空日志文件" + file.getName());
        // Lines appended after the upload read the file stay for the next upload.
        String sent = uploadContents.get(file);
        String now = getAllLog(file);
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, false);
            // If either text is null, or the file no longer starts with the sent text, the file is
            // emptied completely.
            fw.write(sent != null && now != null && now.startsWith(sent) ? now.substring(sent.length()) : "");
            fw.close();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"deleteFileContent");
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                }
            }
        }
    }

}

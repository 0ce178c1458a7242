/*
 * Appends log messages to per-level text files under the log root directory supplied by
 * BizCollectMain. doStore checks the level and brief, sends the brief to the notice, warning or
 * error file by exact level string, then writes the detail to the debug file. Any other level
 * writes only the debug entry. Every write goes through writeLogFile, which creates the directory
 * and file as needed, appends one line and brackets the write with the listener's onPreStore and
 * onStoreSucess callbacks. removeHalfLog shrinks a file by keeping only the later half of its
 * lines.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import com.quaromex.WzFramwork.base.MyObject;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.interfaces.ILogListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogStore {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static LogStore logStore;

    public final String LogFileDebug = "log_debug.txt";//日志文件名称debug
    public final String LogFileNotice = "log_notice.txt";//日志文件名称notice
    public final String LogFileError = "log_error.txt";//日志文件名称error
    public final String LogFileWarning = "log_warning.txt";//日志文件名称warning

    /**
     * Evaluates to 2,097,152 bytes, that is 2 MiB.
     */
    public final long MAXSIZE = 1024 * 1024 * 2;//单个日志文件的大小最大限制，单位字节

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static LogStore getInstance() {
        if(logStore == null) {
            synchronized (LogStore.class) {
                if(logStore == null) {
                    logStore = new LogStore();
                }
            }
        }
        return logStore;
    }


    public void doStore(String logLevel, String brief, String detail,ILogListener iLogListene_out) {
        // A null or empty level or brief drops the whole entry, including the debug detail.
        if(logLevel == null || logLevel.length() == 0) {
            return;
        }
        if(brief == null || brief.length() == 0) {
            return;
        }
        MyObject.i("WANGZHE_LOG","LogStore:    --存储文件--");
        //根据日志等级，对日志信息进行分类存储
        if("NOTICE".equals(logLevel)) {//通知消息
            storeNoticeLog(brief,iLogListene_out);//存储通知类的日志消息
        }else if("WARNING".equals(logLevel)) {//警告消息
            storeWarningLog(brief,iLogListene_out);//存储警告类的日志消息
        }else if("ERROR".equals(logLevel)) {//错误消息
            storeErrorLog(brief,iLogListene_out);//存储错误类的日志消息
        }
        // Runs after the level branch for every accepted call, so an "ERROR" call appends the
        // brief to log_error.txt and the detail to log_debug.txt. Matching is case-sensitive, so
        // "error" writes only the debug line.
        storeDebugLog(detail,iLogListene_out);//存储Debug的日志详细信息
    }

    //存储调试信息
    public void storeDebugLog(String detail, ILogListener iLogListene) {
        MyObject.i("WANGZHE_LOG","LogStore:    存储调试日志");
        writeLogFile(LogFileDebug, detail,iLogListene);//将日志写入文件
    }

    //从日志文件中删除前面一半的数据
    public File removeHalfLog(File targetFile) {
        MyObject.i("WANGZHE_LOG","LogStore:    从日志文件中删除前一半数据");
        // The whole file is held in memory; readLine strips line terminators, and they are written
        // back as "\n".
        List<String> logList = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(targetFile));
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                logList.add(readLine);
            }
            br.close();
            // An empty file is returned untouched.
            if(logList.size() == 0) {
                return targetFile;
            }
            //获取日志数据的中间行下标
            int index = logList.size() / 2;
            //清空日志文件内容
            FileWriter fw = new FileWriter(targetFile, false);
            // The FileWriter opened without append has already truncated the file; the second
            // writer below appends the kept lines to it.
            fw.write("");
            fw.close();

            //对另一半数据，重写写入日志文件
            FileWriter fw2 = new FileWriter(targetFile, true);
            // Starts at size / 2 with integer division, so the first half is dropped: 5 lines give
            // index 2 and keep indices 2..4, and a single line gives index 0 and is kept.
            for(int i = index; i < logList.size(); i ++) {
                fw2.write(logList.get(i)+"\n");
            }
            fw2.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return targetFile;
    }


    //存储通知
    private void storeNoticeLog(String brief,ILogListener iLogListene) {
        MyObject.i("WANGZHE_LOG","LogStore:    存储事件通知日志");
        writeLogFile(LogFileNotice, brief,iLogListene);//将日志写入文件
    }

    //存储警告
    private void storeWarningLog(String brief,ILogListener iLogListenet) {
        MyObject.i("WANGZHE_LOG","LogStore:    存储警告日志");
        writeLogFile(LogFileWarning, brief,iLogListenet);//将日志写入文件
    }

    //存储错误信息
    private void storeErrorLog(String brief,ILogListener iLogListenet) {
        MyObject.i("WANGZHE_LOG","LogStore:    存储错误日志");
        writeLogFile(LogFileError, brief,iLogListenet);//将日志写入文件
    }


    //写入日志文件
    private void writeLogFile(String type, String logInfo,ILogListener iLogListene) {
        // The root path is looked up again on every write, and mkdirs also creates missing parent
        // directories.
        String logPath = BizCollectMain.getInstance().pServApi.getLogRootPath();
        File rootdir = new File(logPath);
        if (!rootdir.exists()) {
            rootdir.mkdirs();
        }

        String fileName = logPath + "/" + type;

        // 接口回调
        if(iLogListene != null) {
            // The listener is optional; the flag is true only when the target is log_error.txt.
            iLogListene.onPreStore(fileName,LogFileError.equals(type));
        }

        File file = new File(fileName);
        if(!file.exists()) {
            try {
                // A creation failure is only printed; the append below then tries to open the file
                // anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Append mode adds each entry as one "\n"-terminated line after the existing content.
            FileWriter fileWriter = new FileWriter(file, true);
            logInfo += "\n";
            fileWriter.write(logInfo);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 接口回调
        if(iLogListene != null) {
            // Also reached after a failed write, because that exception is caught above; the text
            // passed here already ends with the added newline.
            iLogListene.onStoreSucess(fileName,LogFileError.equals(type),logInfo);
        }

        MyObject.i("WANGZHE_LOG","LogStore:    存储成功");
    }


}

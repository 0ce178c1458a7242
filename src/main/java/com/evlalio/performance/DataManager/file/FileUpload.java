/*
 * Sends one session's performance data to a statistics address. uploadData checks its arguments,
 * then queues a task on a single background thread. That task gzips the text, POSTs it with the
 * API version as a query parameter, and reports the HTTP status and the session path through the
 * caller's Handler. Because the executor has one thread, uploads run one after another in the
 * order they were queued. A request that throws sends no message, so the receiver only sees
 * requests that got a response, whatever its status.
 */
package com.evlalio.performance.DataManager.file;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * 名字：性能数据上传<br>
 * 功能：把一个会话目录的数据gzip后POST到统计地址，结果通过Handler回传<br>
 */
public class FileUpload {

    public static FileUpload fileUpload;
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static FileUpload getInstance() {
        if (null == fileUpload) {
            synchronized (FileUpload.class) {
                if (null == fileUpload) {
                    fileUpload = new FileUpload();
                }
            }
        }
        return fileUpload;
    }

    /**
     * 上传数据，在后台线程执行
     *
     * @param filePath   会话目录，随结果回传("filePath")，上传成功后由接收方删除
     * @param url        上传地址，_version参数附加在后面
     * @param apiVersion API版本号
     * @param data       上传内容
     * @param handler    接收结果("resultCode" 为HTTP状态码)；请求失败时不回传
     */
    public void uploadData(final String filePath, final String url, final String apiVersion, final String data, final Handler handler) {
        // A null or empty url or data returns at once and sends no message to the handler, so the
        // caller cannot tell this case from a failed request.
        if (url == null || url.length() == 0 || data == null || data.length() == 0) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    StringBuilder builder = new StringBuilder(url);
                    // StringBuilder appends a null apiVersion as the text "null".
                    builder.append("?_version=");
                    builder.append(apiVersion);
                    con = (HttpURLConnection) new URL(builder.toString()).openConnection();
                    con.setDoOutput(true);
                    con.setDoInput(true);
                    con.setUseCaches(false); // Post 请求不能使用缓存
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/octet-stream");
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    // Tells the server the body is gzip data; the bytes written below come from
                    // compress, so this header and that method must change together.
                    con.setRequestProperty("Content-Encoding", "gzip");
                    con.connect();
                    OutputStream outputStream = con.getOutputStream();
                    outputStream.write(compress(data));
                    outputStream.flush();
                    outputStream.close();
                    // getResponseCode waits for the server's reply; any status, 4xx and 5xx
                    // included, is passed on as a normal result.
                    int resultCode = con.getResponseCode();
                    Log.i("PerformanceUpload", "文件上传返回: " + resultCode + " " + filePath);

                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt("resultCode", resultCode);
                        bundle.putString("filePath", filePath);
                        msg.setData(bundle);
                        // The message is handled on the handler's looper thread, not on this
                        // worker thread.
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Log.i("PerformanceUpload", "文件上传失败: " + filePath);
                    e.printStackTrace();
                } finally {
                    // The connection is released whether the upload worked or threw.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Encodes the text as UTF-8 and gzips it in memory; closing the gzip stream writes its
     * trailer, so toByteArray must come after close.
     */
    private static byte[] compress(String body) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(body.getBytes("utf-8"));
        gos.close();
        return bos.toByteArray();
    }
}

/*
 * Sends a log string, gzip-compressed, as a POST body to the collect host's /log/upload/ endpoint.
 * It then reports the outcome to a Handler under the bundle key "resultCode": the HTTP status, 204
 * for empty input (no request is made), or -1 for any exception. Being a Runnable that does
 * blocking network I/O, it must run off the main thread, where Android rejects such calls.
 */
package com.quaromex.WzFramwork.mod.biz.collect.serv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.net.core.NetCoreMain;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * @Description: 推送读出的日志
 */
public class LogCollectionUils implements Runnable {
    private String data = "";
    private Handler handler;

    public LogCollectionUils(String data, Handler handler) {
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        uploadLogCollect(data);
    }

    private void uploadLogCollect(String data) {
        // Empty data is reported as 204 without connecting, the same code a successful upload
        // gets.
        if (data.length() == 0) {
            returnMessage(204);
            return;
        }
        Log.i("QQQQQ", "建立连接");
        HttpURLConnection connection = null;
        try {
            // The API version goes in the query string as _version, while the body carries only
            // the compressed log.
            StringBuilder url = new StringBuilder(NetCoreMain.getInstance().getConf().getCollectHost())
                    .append("/log/upload/").append("?_version=")
                    .append(ToolSystemMain.getInstance().servApi.getApiVersion());

            URL path = new URL(url.toString());
            connection = (HttpURLConnection) path.openConnection();

            // 设置请求内容,设置传入参数
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // 设置请求方式
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.connect();

            // The body is gzip bytes, matching the Content-Encoding header set above;
            // getResponseCode then waits for the server's status.
            ByteArrayOutputStream bos = compressByte(data);
            OutputStream outputStream = connection.getOutputStream();
            // 把参数写入到服务器
            outputStream.write(bos.toByteArray());
            outputStream.flush();
            outputStream.close();
            // 把服务器返回的状态码通知出去
            returnMessage(connection.getResponseCode());
        } catch (Exception e) {
            // 其他原因出现异常，这里用-1表示
            returnMessage(-1);
            // The failure code is sent first, and the exception is then passed to the module's
            // catchException with this method's name.
            BizCollectMain.getInstance().getpControlApp().catchException(e,"uploadLogCollect");
        } finally {
            // Runs on success, on failure and on exception, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Does nothing without a handler; 204 is logged as success, and any other code is logged as
     * failure with the number.
     */
    private void returnMessage(int code) {
        if (handler != null) {
            if (204 == code) {
                Log.i("WANGZHE_LOG","******上传日志成功204*******");
                Log.i("QQQQQ", "******上传日志成功204*******");
            }else{
                Log.i("WANGZHE_LOG","******上传日志失败"+code+"*******");
                Log.i("QQQQQ", "******上传日志失败"+code+"*******");
            }
            // The code travels only in the bundle; the message's what field is left at its
            // default.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", code);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * gzip压缩数据
     */
    private static ByteArrayOutputStream compressByte(String jsonStr) throws IOException {
        // Null or empty input gives null, though uploadLogCollect returns before calling here with
        // empty data.
        if (jsonStr == null || jsonStr.length() <= 0) {
            return null;
        }
        String encoding = "utf-8";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gout = new GZIPOutputStream(out);
        gout.write(jsonStr.getBytes(encoding));
        // Closing the gzip stream writes its trailer; reading out before this point would give
        // incomplete gzip data.
        gout.close();
        return out;
    }
}

/*
 * Uploads one batch of collected records. Each instance holds its text and runs on its own thread;
 * it gzips the text as UTF-8 and POSTs the bytes to the statistics URL, with the API version added
 * as a query parameter. Errors during the request go to the framework's exception handler, and the
 * connection is released in finally.
 */
package com.renrotix.app.util.actioncollection;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

public class ActionCollectUtils implements Runnable {
    private String data;

    public ActionCollectUtils(String data) {
        this.data = "";
        this.data = data;
    }

    @Override
    public void run() {
        uploadActionCollect(data);
    }

    private void uploadActionCollect(String data) {

        // Empty text means nothing was buffered, so no connection is opened; this also keeps the
        // null that compressByte returns for empty input from being reached.
        if (data.length() == 0) {
            return;
        }
        HttpURLConnection con = null;
        try {
            StringBuilder builder = new StringBuilder(AppConstants.STATICS_URL);
            builder.append("?_version=");
            builder.append(AppTools.getApiVersion());
            URL url = new URL(builder.toString());
            con = (HttpURLConnection) url
                    .openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false); // Post 请求不能使用缓存
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/octet-stream");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // This header tells the server that the octet-stream body is gzip-compressed, which
            // matches what compressByte produces.
            con.setRequestProperty("Content-Encoding", "gzip");
            con.connect();
            ByteArrayOutputStream body = ActionCollectUtils.compressByte(data);
            OutputStream outputStream = con.getOutputStream();
            outputStream.write(body.toByteArray());
            outputStream.flush();
            outputStream.close();
            // getResponseCode makes the connection finish the request and read the response
            // status; the code it returns is ignored.
            con.getResponseCode();
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "uploadActionCollect");
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    private static ByteArrayOutputStream compressByte(String body)
            throws IOException {
        if (body == null || body.length() <= 0) return null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(body.getBytes("utf-8"));
        // Closing finishes the gzip stream and writes its trailer into bos; reading bos before
        // this would give incomplete data.
        gos.close();
        return bos;
    }
}

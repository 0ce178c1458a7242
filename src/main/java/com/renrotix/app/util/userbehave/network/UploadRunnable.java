/*
 * Sends a string of records to the upload endpoint on whatever thread runs it. The text is UTF-8
 * encoded, gzip-compressed and POSTed, and the HTTP status is then handed to the given handler in
 * a Message. When a handler is given it always gets a message, even for empty data or a failed
 * request, so the waiting side can tell the outcome from the code.
 */
package com.renrotix.app.util.userbehave.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.renrotix.app.base.AppTools;
import com.renrotix.app.util.userbehave.ActionConstants;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * Uploads the collected behaviour records: a gzip POST to ActionConstants.UPLOAD_URL
 * (?_version=...). The HTTP status goes back to the handler as "resultCode" (204 = taken; -1 when
 * nothing could be sent).
 */
public class UploadRunnable implements Runnable {
    private final String data;
    private final Handler handler;

    public UploadRunnable(String data, Handler handler) {
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Stays -1 when data is null or empty, or when any step throws before a status is read.
        int resultCode = -1;
        if (data != null && data.length() > 0) {
            HttpURLConnection con = null;
            try {
                URL url = new URL(ActionConstants.UPLOAD_URL + "?_version=" + AppTools.getApiVersion());
                con = (HttpURLConnection) url.openConnection();
                con.setDoOutput(true);
                con.setDoInput(true);
                con.setUseCaches(false);
                // Connecting and reading each give up after 10 seconds, which ends in the catch
                // with -1.
                con.setConnectTimeout(10000);
                con.setReadTimeout(10000);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/octet-stream");
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("Content-Encoding", "gzip");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                GZIPOutputStream gos = new GZIPOutputStream(bos);
                gos.write(data.getBytes("utf-8"));
                // Closing the gzip stream writes its trailer, so reading bos before this would
                // send an incomplete gzip body.
                gos.close();
                OutputStream out = con.getOutputStream();
                out.write(bos.toByteArray());
                out.flush();
                out.close();
                resultCode = con.getResponseCode();
            } catch (Exception e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "UploadRunnable-run");
            } finally {
                if (con != null) {
                    // Disconnect runs on success and failure alike, so the connection is released
                    // either way.
                    con.disconnect();
                }
            }
        }
        if (handler != null) {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putInt("resultCode", resultCode);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}

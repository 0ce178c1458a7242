/*
 * Downloads a URL over HTTP into a local file on whatever thread runs it, then reports the result
 * to an optional IDownloadListener. run() calls download(), which opens the connection and, only
 * for status 200, copies the body to the path in 4 KB chunks. It then closes the file, the input
 * stream and the connection in nested finally blocks before calling onDownloadFinish. Any
 * exception is reported to the framework's collector and becomes onDownloadFail.
 */
package com.renrotix.app.util.network;

import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadUtils implements Runnable {

    private String url = "";
    private String path = "";
    private IDownloadListener downloadListener;

    public DownLoadUtils(String url, String path, IDownloadListener downloadListener) {
        this.url = url;
        this.path = path;
        this.downloadListener = downloadListener;
    }

    @Override
    public void run() {
        download();
    }

    /**
     * Synchronized on this instance, so two threads running the same object download one after the
     * other, while separate instances run in parallel.
     */
    private synchronized void download() {
        try {
            URL url = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            //设置连接超时时间为5秒
            connection.setConnectTimeout(5 * 1000);
            //设置读取超时时间
            connection.setReadTimeout(50 * 10000);

            // Only status 200 writes the file; for any other status neither listener method is
            // called. The read timeout set above is 50 * 10000 = 500,000 ms.
            if (connection.getResponseCode() == 200) {
                // 得到输入流
                InputStream inputStream = connection.getInputStream();
                FileOutputStream fos = null;
                try {
                    File file = new File(this.path);
                    if (!file.exists()) {
                        // createNewFile throws an IOException when the parent directory is
                        // missing, and the outer catch turns that into onDownloadFail.
                        file.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so a repeated download
                    // overwrites it rather than appending.
                    fos = new FileOutputStream(file);
                    byte[] bs = new byte[1024 * 4];
                    int len = 0;
                    while ((len = inputStream.read(bs)) != -1) {
                        fos.write(bs, 0, len);
                    }
                    fos.flush();
                } finally {
                    // Nested finally blocks close the input stream and disconnect even if closing
                    // the file throws.
                    try {
                        if (null != fos) {
                            fos.close();
                        }
                    } finally {
                        try {
                            inputStream.close();
                        } finally {
                            connection.disconnect();
                        }
                    }
                }
                // Reached only after the whole body is written and everything is closed. An
                // exception thrown by the listener here is also caught below and followed by
                // onDownloadFail.
                if (null != downloadListener) {
                    downloadListener.onDownloadFinish(this.url,this.path);
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e,"DownLoadUtils-download");
            if (null != downloadListener) {
                downloadListener.onDownloadFail();
            }
        }
    }

}

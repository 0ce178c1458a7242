/*
 * Sends a local file to a URL as a multipart/form-data POST on a new thread, and reports progress
 * and the outcome through OnUploadProcessListener. The path overload checks that the file exists.
 * The File overload captures the current listener and starts the thread. toUploadFile writes one
 * text part per param, then the file part, then the closing boundary, and then reads the reply.
 * Results go through deliver, which skips a null listener. All callers share the single instance
 * from getInstance and its listener field, so setOnUploadProcessListener must be called before
 * uploadFile for that upload to be heard.
 */
package com.renrotix.app.util.network;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a file as multipart/form-data (the file under fileKey, the params as text fields) on a
 * thread of its own, and tells the listener how it went: initUpload with the file size,
 * onUploadProcess with the bytes sent so far, then onUploadDone with UPLOAD_SUCCESS_CODE (3) and
 * the server's answer, UPLOAD_FILE_NOT_EXISTS_CODE (4) or UPLOAD_SERVER_ERROR_CODE (5) and a
 * message.
 */
public class UploadUtils {
    public static final int UPLOAD_SUCCESS_CODE = 3;
    public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 4;
    public static final int UPLOAD_SERVER_ERROR_CODE = 5;

    /**
     * Generated once per class load, so every request from this process uses the same boundary.
     * Each part starts with PREFIX plus BOUNDARY, and the body ends with PREFIX, BOUNDARY, PREFIX.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    /**
     * Milliseconds, used for both connecting and reading, so 10 s of silence in either phase
     * throws and ends as a code 5 result.
     */
    private static final int TIMEOUT = 10 * 1000;

    private static UploadUtils uploadUtils;
    private OnUploadProcessListener onUploadProcessListener;

    private UploadUtils() {
    }

    /**
     * Creates the shared instance lazily under the class lock; every caller then uses the same
     * listener field.
     */
    public static UploadUtils getInstance() {
        synchronized (UploadUtils.class) {
            if (uploadUtils == null) {
                uploadUtils = new UploadUtils();
            }
        }
        return uploadUtils;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * Uploads the file at filePath under fileKey to requestURL with params.
     */
    public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params) {
        File file = filePath == null ? null : new File(filePath);
        // A null path and a missing file both end here with code 4. It is reported at once on the
        // caller's thread to the listener set at that moment, and no thread is started.
        if (file == null || !file.exists()) {
            sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
            return;
        }
        uploadFile(file, fileKey, requestURL, params);
    }

    /**
     * Uploads file under fileKey to requestURL with params.
     */
    public void uploadFile(final File file, final String fileKey, final String requestURL, final Map<String, String> params) {
        // The listener set now gets this upload's results.
        final OnUploadProcessListener listener = onUploadProcessListener;
        // Each call starts its own thread, so two uploads can run at the same time, each reporting
        // to the listener captured for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                toUploadFile(file, fileKey, requestURL, params, listener);
            }
        }).start();
    }

    private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params,
                              OnUploadProcessListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(TIMEOUT);
            conn.setConnectTimeout(TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            // Params are written first, each as its own text part. A null value is sent as an
            // empty field, and a null map sends no text parts.
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
                    dos.write(sb.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
            // The file part uses fileKey as the field name and the file's own name as filename.
            // The bytes are labelled octet-stream whatever the file type.
            sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
                    .append(file.getName()).append("\"").append(LINE_END);
            sb.append("Content-Type: application/octet-stream").append(LINE_END);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes("UTF-8"));

            if (listener != null) {
                // The size is reported before any byte is sent, and each later progress call
                // carries the running total. For example, a 20000-byte file read with full
                // 8192-byte buffers reports 8192, 16384, then 20000.
                listener.initUpload((int) file.length());
            }
            InputStream is = new FileInputStream(file);
            byte[] bytes = new byte[8192];
            int len;
            int curLen = 0;
            try {
                while ((len = is.read(bytes)) != -1) {
                    curLen += len;
                    dos.write(bytes, 0, len);
                    if (listener != null) {
                        listener.onUploadProcess(curLen);
                    }
                }
            } finally {
                is.close();
            }
            // The CRLF ends the file content, and the boundary followed by "--" marks the last
            // part; the body is complete only with both.
            dos.write(LINE_END.getBytes("UTF-8"));
            dos.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
            dos.flush();
            dos.close();

            // getResponseCode sends the request and waits for the reply. Only 200 counts as
            // success, so a 201 is reported as code 5 with the status in the message.
            int res = conn.getResponseCode();
            if (res == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reuses the same buffer to collect the whole reply body, which is decoded as
                // UTF-8 and passed as the success message.
                while ((len = input.read(bytes)) != -1) {
                    out.write(bytes, 0, len);
                }
                input.close();
                deliver(listener, UPLOAD_SUCCESS_CODE, out.toString("UTF-8"));
            } else {
                deliver(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
            }
        } catch (Exception e) {
            // Any exception becomes code 5 with its message, which may be null. This includes a
            // bad URL, a timeout, an I/O failure, or a listener that throws during progress.
            deliver(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
        } finally {
            if (conn != null) {
                // Runs on both success and failure, after the result has been delivered.
                conn.disconnect();
            }
        }
    }

    /**
     * Used only for the missing-file case, so it reads the current listener field rather than a
     * captured one.
     */
    private void sendMessage(int responseCode, String responseMessage) {
        deliver(onUploadProcessListener, responseCode, responseMessage);
    }

    private void deliver(OnUploadProcessListener listener, int responseCode, String responseMessage) {
        if (listener != null) {
            listener.onUploadDone(responseCode, responseMessage);
        }
    }

    /**
     * Progress and result of an upload.
     */
    public interface OnUploadProcessListener {
        /** The upload starts; fileSize in bytes. */
        void initUpload(int fileSize);

        /** uploadSize bytes of the file are sent. */
        void onUploadProcess(int uploadSize);

        /** The upload ended with responseCode (3 ok, 4 no file, 5 error) and the server's text or a message. */
        void onUploadDone(int responseCode, String message);
    }
}

/*
 * Requests use HttpURLConnection and run on a pool of daemon threads. Each public request method
 * joins host and api and queues a Runnable. That Runnable calls doRequest, which adds the shared
 * headers from mHeaderSource, writes any Body and reads the whole reply into an HttpResult. The
 * IResCallback forms pass that result through finish, which builds the CommonRes, or send an
 * IOException through fail. The IHttpNetCallback form hands status and body over as they are. No
 * request method blocks its caller.
 */
package com.quaromex.WzFramwork.mod.net.http.serv;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.JBase;
import com.quaromex.WzFramwork.base.api.ServApi;
import com.quaromex.WzFramwork.base.interfaces.IResCallback;
import com.quaromex.WzFramwork.mod.net.core.NetCoreMain;
import com.quaromex.WzFramwork.mod.net.http.NetHttpMain;
import com.quaromex.WzFramwork.mod.net.http.interfaces.INetHttp;
import com.quaromex.WzFramwork.mod.net.http.interfaces.WzNetCallback;
import com.quaromex.WzFramwork.mod.net.http.model.IHttpNetCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP requests (HttpURLConnection) on a worker pool; the callbacks run on that worker thread.
 * Results come as CommonRes: ok when the HTTP status is 2xx and the body's error_code (if any) is
 * 0, the error_code (or the HTTP status on a failed status), the body parsed into the given class
 * and the raw body text.
 */
public class NetHttpServApi extends ServApi implements INetHttp {

    /**
     * A connect or read timeout surfaces as an IOException, so it reaches onFailure like any other
     * I/O error.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final String CHARSET = "UTF-8";

    private static NetHttpServApi mNetHttpServApi;

    /**
     * A cached pool creates threads as requests need them and reuses idle ones. Its threads are
     * daemons, so they never keep the JVM alive. They are named WzNetHttp-1, WzNetHttp-2 and so
     * on.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private int mCount = 0;

        // newThread is synchronized because the pool may ask for threads from several threads at
        // once, and ++mCount alone is not atomic.
        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WzNetHttp-" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The first call creates the instance; later calls return it whatever main they pass.
     */
    public static NetHttpServApi getInstance(NetHttpMain main) {
        synchronized (NetHttpServApi.class) {
            if (mNetHttpServApi == null) {
                mNetHttpServApi = new NetHttpServApi(main);
            }
        }
        return mNetHttpServApi;
    }

    protected NetHttpServApi(NetHttpMain main) {
        super(main);
    }

    /** Headers every request carries, given by the app's network hook (its session); null: none. */
    public interface IHeaderSource {
        Map<String, String> getHeaders();
    }

    /**
     * volatile, so a source set on one thread is seen by the worker threads without other locking.
     */
    private volatile IHeaderSource mHeaderSource;

    public void setHeaderSource(IHeaderSource source) {
        mHeaderSource = source;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * GET urlOrHost + api (api may be null) with params as query.
     */
    public <T> void reqGetRes(final Class<T> cls, final String api, final String urlOrHost,
                              final Map<String, String> params, final IResCallback<T> callback) {
        final String url = joinUrl(urlOrHost, api);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The query is built inside run because encoding may throw
                    // UnsupportedEncodingException, an IOException that is then routed to fail
                    // like a network error.
                    HttpResult result = doRequest("GET", appendQuery(url, params), null, null);
                    finish(cls, result, callback);
                } catch (IOException e) {
                    fail(url, e, callback);
                }
            }
        });
    }

    /**
     * GET url + api with params as query and optional headers; the plain status and body go to
     * the callback.
     */
    public <T> void reqGetRes(final Class<T> cls, final String api, final String url,
                              final Map<String, String> params, final Map<String, String> headers,
                              final IHttpNetCallback callback) {
        final String fullUrl = joinUrl(url, api);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the IResCallback forms, the body is not parsed here. An error status
                    // such as 404 still arrives through onResponse, and only I/O errors reach
                    // onFailure.
                    HttpResult result = doRequest("GET", appendQuery(fullUrl, params), headers, null);
                    if (callback != null) {
                        callback.onResponse(result.code, result.body);
                    }
                } catch (IOException e) {
                    d("Net", "GET " + fullUrl + " failed: " + e);
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        });
    }

    /**
     * POST urlOrHost + api with params as a form body.
     */
    public <T> void reqPostRes(final Class<T> cls, final String api, final String urlOrHost,
                               final Map<String, String> params, final IResCallback<T> callback) {
        final String url = joinUrl(urlOrHost, api);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: {a:"1", b:"x y"} becomes the UTF-8 bytes of "a=1&b=x+y". Null
                    // params give an empty body, which is still sent with Content-Length 0.
                    byte[] body = encodeParams(params).getBytes(CHARSET);
                    HttpResult result = doRequest("POST", url, null,
                            new Body("application/x-www-form-urlencoded; charset=UTF-8", body));
                    finish(cls, result, callback);
                } catch (IOException e) {
                    fail(url, e, callback);
                }
            }
        });
    }

    /**
     * GET on the API host (NetCoreMain) + api.
     */
    public <T> void reqGetResByWzApi(Class<T> cls, String api, Map<String, String> params, IResCallback<T> callback) {
        // NetCoreMain.getConf loads its config on first use, so this call works even before
        // NetCoreMain is born.
        reqGetRes(cls, api, NetCoreMain.getInstance().getConf().getApiHost(), params, callback);
    }

    /**
     * INetHttp form: the raw body, or "" on failure.
     */
    @Override
    public void reqGetResByWzApi(String api, Map<String, String> params, final WzNetCallback callback) {
        // The target class is JBase. Any completed response hands on the raw body, even one with
        // an error status or a non-zero error_code; only an I/O failure becomes "".
        reqGetResByWzApi(JBase.class, api, params, new IResCallback<JBase>() {
            @Override
            public void onFinish(CommonRes<JBase> res) {
                if (callback != null) {
                    callback.onResult(res.getResult());
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onResult("");
                }
            }
        });
    }

    /**
     * Multipart POST of file (part "file", named fileName) to url, with params and the server
     * folder serverPath (field "path") as form fields.
     */
    public <T> void uploadFile(final Class<?> cls, final File file, final String serverPath, final String fileName,
                               final String url, final Map<String, String> params, final IResCallback<T> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Built from the current time. Every part header and the closing line must use
                    // this same value, or the server cannot split the parts.
                    String boundary = "----WzBoundary" + System.currentTimeMillis();
                    // The whole multipart body is built in memory so its exact length is known for
                    // doRequest's fixed-length streaming.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Order in the body: each params field, then "path", then the file part, then
                    // the closing "--boundary--" line.
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            writeField(out, boundary, entry.getKey(), entry.getValue());
                        }
                    }
                    if (serverPath != null) {
                        writeField(out, boundary, "path", serverPath);
                    }
                    // An empty or null fileName falls back to the local file's name.
                    String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
                    out.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        // The file is closed before the request goes out. If reading it fails, the
                        // IOException still reaches fail.
                        in.close();
                    }
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes(CHARSET));
                    HttpResult result = doRequest("POST", url, null,
                            new Body("multipart/form-data; boundary=" + boundary, out.toByteArray()));
                    finish(cls, result, callback);
                } catch (IOException e) {
                    fail(url, e, callback);
                }
            }
        });
    }

    /*=========================================================================================*/

    private static class Body {
        /**
         * Sent as the Content-Type header, after and so in place of any header of that name from
         * the header source or the call.
         */
        final String contentType;
        final byte[] data;

        Body(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /**
     * Status code plus the whole reply text, which is "" when there is no stream to read. It
     * carries doRequest's result to finish and to the plain callback.
     */
    private static class HttpResult {
        final int code;
        final String body;

        HttpResult(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private HttpResult doRequest(String method, String url, Map<String, String> headers, Body body) throws IOException {
        d("Net", method + " " + url);
        // openConnection does not connect yet; the network is first touched by getOutputStream or
        // getResponseCode. Both are inside this try, so disconnect always runs.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Read once into a local, so a concurrent setHeaderSource cannot swap the source
            // between the null check and the call.
            IHeaderSource source = mHeaderSource;
            Map<String, String> common = source == null ? null : source.getHeaders();
            if (common != null) {
                for (Map.Entry<String, String> entry : common.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Per-call headers are set after the common ones, so on a name clash the call's value
            // replaces the source's value.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.contentType);
                // Fixed-length mode sends Content-Length and streams the bytes, instead of letting
                // the connection buffer the body or use chunked encoding.
                connection.setFixedLengthStreamingMode(body.data.length);
                OutputStream os = connection.getOutputStream();
                try {
                    os.write(body.data);
                    os.flush();
                } finally {
                    os.close();
                }
            }
            int code = connection.getResponseCode();
            // For statuses 400 and up getInputStream throws, so the error stream is read instead.
            // It can be null when there is no body, which leaves text as "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(in, out);
                    text = out.toString(CHARSET);
                } finally {
                    in.close();
                }
            }
            return new HttpResult(code, text);
        } finally {
            // Runs on success and on failure; by then the reply is already fully read into text.
            connection.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void finish(Class<?> cls, HttpResult result, IResCallback<T> callback) {
        // Trace: status 200 with {"error_code":3} gives ok false and errorCode 3. Status 500 with
        // {"error_code":0} keeps errorCode 500, because the body's code only counts on a 2xx.
        // Status 200 with a body that is not a JSON object gives ok true, errorCode 0 and obj
        // null.
        boolean httpOk = result.code >= 200 && result.code < 300;
        int errorCode = httpOk ? 0 : result.code;
        T obj = null;
        String text = result.body == null ? "" : result.body.trim();
        // Only text starting with "{" is parsed, so an array, HTML or an empty body skip parsing.
        // A failure in either parsing step is caught, and whatever was set before it stays.
        if (text.startsWith("{")) {
            try {
                JSONObject json = JSON.parseObject(text);
                if (httpOk && json.containsKey("error_code")) {
                    errorCode = json.getIntValue("error_code");
                }
                if (cls != null) {
                    // cls is Class<?> because uploadFile passes any class, so the cast is
                    // unchecked. The caller must pair cls with its callback's T.
                    obj = (T) json.toJavaObject(cls);
                }
            } catch (RuntimeException e) {
                d("Net", "response not parsed: " + e);
            }
        }
        if (callback != null) {
            // The raw body goes on untrimmed, even when parsing failed.
            callback.onFinish(new CommonRes<T>(httpOk && errorCode == 0, errorCode, obj, result.body));
        }
    }

    private <T> void fail(String url, IOException e, IResCallback<T> callback) {
        d("Net", "request " + url + " failed: " + e);
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    private static String joinUrl(String urlOrHost, String api) {
        String base = urlOrHost == null ? "" : urlOrHost;
        if (TextUtils.isEmpty(api)) {
            return base;
        }
        if (base.endsWith("/") && api.startsWith("/")) {
            return base + api.substring(1);
        }
        return base + api;
    }

    private static String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = encodeParams(params);
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys are dropped, while a null value still sends its key, as in "k=".
                // URLEncoder encodes keys and values, so a space becomes "+".
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
                }
            }
        }
        return sb.toString();
    }

    /**
     * One text part: the boundary line, a Content-Disposition with the field name, a blank line,
     * the value (null as empty) and a CRLF.
     */
    private static void writeField(ByteArrayOutputStream out, String boundary, String name, String value) throws IOException {
        out.write(("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n").getBytes(CHARSET));
    }

    /**
     * Copies until end of stream. Neither stream is closed here; the caller owns both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}

// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. What x.http() returns: GET and POST of RequestParams over HttpURLConnection on worker
// threads, with the CommonCallback life cycle delivered on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.cookie.DbCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each request on one of three daemon worker threads and posts its outcome to the main
 * thread; unlike xUtils3, where get and post return a Callback.Cancelable, both return nothing
 * here, so a request cannot be cancelled.
 */
public final class HttpManager {

    private static final int TIMEOUT_MS = 15000;
    private static final String CHARSET = "UTF-8";

    /**
     * Cookies go through DbCookieStore, which in this stub keeps them only in memory, whereas the
     * xUtils3 DbCookieStore saves them in a database that outlives the process.
     */
    private static final CookieManager COOKIES = new CookieManager(DbCookieStore.INSTANCE, null);

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void get(RequestParams params, Callback.CommonCallback<String> callback) {
        send("GET", params, callback);
    }

    public void post(RequestParams params, Callback.CommonCallback<String> callback) {
        send("POST", params, callback);
    }

    private void send(final String method, final RequestParams params,
                      final Callback.CommonCallback<String> callback) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Throwable error = null;
                try {
                    body = perform(method, params);
                } catch (Throwable t) {
                    error = t;
                }
                final String result = body;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, result, failure);
                    }
                });
            }
        });
    }

    private static void deliver(Callback.CommonCallback<String> callback, String result, Throwable failure) {
        if (callback == null) {
            return;
        }
        try {
            if (failure == null) {
                try {
                    callback.onSuccess(result);
                } catch (Throwable t) {
                    callback.onError(t, true);
                }
            } else {
                callback.onError(failure, false);
            }
        } finally {
            callback.onFinished();
        }
    }

    private static String perform(String method, RequestParams params) throws IOException {
        boolean post = "POST".equals(method);
        Map<String, String> query = new LinkedHashMap<>(params.getQueryStringParams());
        if (!post) {
            query.putAll(params.getBodyParams());
        }
        String url = params.getUri();
        String queryString = encode(query);
        if (queryString.length() > 0) {
            url += (url.indexOf('?') >= 0 ? "&" : "?") + queryString;
        }
        URI uri = URI.create(url);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            for (Map.Entry<String, List<String>> header
                    : COOKIES.get(uri, conn.getRequestProperties()).entrySet()) {
                if (!header.getValue().isEmpty()) {
                    conn.setRequestProperty(header.getKey(), join(header.getValue()));
                }
            }
            if (post) {
                byte[] form = encode(params.getBodyParams()).getBytes(CHARSET);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(form);
                } finally {
                    out.close();
                }
            }

            int code = conn.getResponseCode();
            COOKIES.put(uri, conn.getHeaderFields());
            // A status outside 2xx fails here as a plain IOException, where xUtils3 reports an
            // HttpException that carries the response code.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                return read(in, charsetOf(conn.getContentType()));
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=');
            if (e.getValue() != null) {
                sb.append(URLEncoder.encode(e.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String part : values) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return CHARSET;
    }

    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(charset);
    }
}

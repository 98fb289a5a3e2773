// Stand-in for xUtils 2 (not served by any registry): only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on a small pool of background threads and reports to the
 * callback on the main thread. When the system property {@code xutils.server} is set (e.g.
 * http://127.0.0.1:8080), every request goes to that address, keeping the URL's path and query.
 */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeoutMs) {
        this.timeout = timeoutMs;
    }

    /** Delivers onSuccess with the response body as a String, or onFailure. */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final Handler main = started(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String target = url;
                    if (method == HttpRequest.HttpMethod.GET) {
                        String query = params.encoded();
                        target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                    }
                    HttpURLConnection conn = open(target);
                    conn.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        params.writeBody(conn);
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(main, callBack, new HttpException("HTTP " + code), conn.getResponseMessage());
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        copy(in, body, null, 0, null);
                    } finally {
                        in.close();
                    }
                    succeed(main, callBack, body.toString("UTF-8"));
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    /** Posts onStart to the main thread and returns the handler that delivers the outcome there. */
    private static Handler started(final RequestCallBack<?> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        return main;
    }

    /**
     * download: streams the body of a GET to the file {@code target} (creating its folder),
     * reporting progress through callBack.a(total, current, false), then onSuccess with the File.
     * autoResume is accepted, but the file is always fetched whole.
     */
    public void a(final String url, final String target, boolean autoResume, final RequestCallBack<File> callBack) {
        final Handler main = started(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url);
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        fail(main, callBack, new HttpException("HTTP " + code), conn.getResponseMessage());
                        return;
                    }
                    File file = new File(target);
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out, callBack, conn.getContentLengthLong(), main);
                    } finally {
                        out.close();
                        in.close();
                    }
                    succeed(main, callBack, file);
                } catch (IOException e) {
                    fail(main, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        String server = System.getProperty("xutils.server");
        if (server != null) {
            int slash = url.indexOf('/', url.indexOf("://") + 3);
            url = server + (slash < 0 ? "" : url.substring(slash));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    /** Copies in to out; with a callback, posts each step's progress to the main thread. */
    private static <T> void copy(InputStream in, OutputStream out, final RequestCallBack<T> callBack,
            final long total, Handler main) throws IOException {
        byte[] buffer = new byte[16384];
        long current = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
            current += n;
            if (callBack != null) {
                final long done = current;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.a(total, done, false);
                    }
                });
            }
        }
    }

    private static <T> void succeed(Handler main, final RequestCallBack<T> callBack, final Object result) {
        main.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                ResponseInfo<T> info = new ResponseInfo<T>();
                info.result = (T) result;
                callBack.onSuccess(info);
            }
        });
    }

    private static <T> void fail(Handler main, final RequestCallBack<T> callBack, final HttpException error,
            final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}

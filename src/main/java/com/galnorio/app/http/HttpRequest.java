package com.galnorio.app.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>描述：一次网络请求<p>
 * One request, built and started by {@link HttpFactory}. It runs on its own background thread
 * (named after its tag, the "threadName" the screens receive) over HttpURLConnection and reports
 * to its {@link HttpCallback} on the main thread: onStartRequest(tag) first, then either
 * onFinish(true, body, tag) for HTTP 200, onFinish(false, "", tag) for any other outcome, or
 * onScokedTimeOut(true) when the connection or the read timed out. The body is never null.
 * <p>
 * A url that ends with "?" already holds the query separator: the parameters are appended to it
 * and the request is a GET. Any other url is sent as a POST with a form-urlencoded UTF-8 body.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    private static final String CHARSET = "UTF-8";

    /** Connect and read timeouts, in milliseconds. */
    private static final int TIMEOUT = 15000;

    private final String url;

    private final LinkedHashMap<String, Object> params;

    private final String tag;

    private final HttpCallback callback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Read on the main thread only (setDebug and the callback delivery both run there). */
    private boolean debug;

    HttpRequest(String url, LinkedHashMap<String, Object> params, String tag, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Turns logging of the url, the parameters and the reply on or off. Screens call it right
     * after building the request, on the main thread, before any reply can be delivered there.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
        if (debug) {
            Log.d(TAG, "url: " + url);
            Log.d(TAG, "params: " + describe(params));
        }
    }

    /** Posts onStartRequest and starts the background thread; called once by HttpFactory. */
    void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStartRequest(tag);
                }
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        }, tag == null || tag.length() == 0 ? TAG : tag);
        thread.setDaemon(true);
        thread.start();
    }

    private void execute() {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            boolean get = url.endsWith("?");
            URL target = new URL(get ? url + query : url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept-Charset", CHARSET);
            if (get) {
                connection.setRequestMethod("GET");
            } else {
                byte[] body = query.getBytes(CHARSET);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + CHARSET);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                deliverFinish(true, read(connection.getInputStream()));
            } else {
                deliverFinish(false, "");
            }
        } catch (SocketTimeoutException e) {
            deliverTimeOut();
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + url, e);
            deliverFinish(false, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliverFinish(final boolean ok, final String body) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (debug) {
                    Log.d(TAG, "body(" + tag + "): " + body);
                }
                if (callback != null) {
                    callback.onFinish(ok, body, tag);
                }
            }
        });
    }

    private void deliverTimeOut() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (debug) {
                    Log.d(TAG, "timed out(" + tag + "): " + url);
                }
                if (callback != null) {
                    callback.onScokedTimeOut(true);
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }

    /**
     * name=value pairs joined by "&", URL-encoded in UTF-8. A null value is sent as "", and an
     * array as one name[]=value pair per element.
     */
    private static String encode(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String[]) {
                for (String item : (String[]) value) {
                    append(sb, entry.getKey() + "[]", item);
                }
            } else if (value instanceof int[]) {
                for (int item : (int[]) value) {
                    append(sb, entry.getKey() + "[]", String.valueOf(item));
                }
            } else {
                append(sb, entry.getKey(), value == null ? null : String.valueOf(value));
            }
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value)
            throws UnsupportedEncodingException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(name, CHARSET)).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, CHARSET));
    }

    private static String describe(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            Object value = entry.getValue();
            String text;
            if (value instanceof String[]) {
                text = Arrays.toString((String[]) value);
            } else if (value instanceof int[]) {
                text = Arrays.toString((int[]) value);
            } else {
                text = String.valueOf(value);
            }
            sb.append(entry.getKey()).append('=').append(text);
        }
        return sb.append('}').toString();
    }
}

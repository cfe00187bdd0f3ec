// Stand-in for the NoHttp SDK (com.yolanda.nohttp, not served by any registry): only the members this app calls;
// a GET of one URL whose body a subclass parses into T; cancel() stops delivery and drops an open connection.
package com.yolanda.nohttp.rest;

import java.net.HttpURLConnection;

public abstract class Request<T> {

    private final String url;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    public Request(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    /** Cancels the request: no onSucceed/onFailed is delivered, and a running transfer is cut off. */
    public void cancel() {
        canceled = true;
        HttpURLConnection open = connection;
        if (open != null)
            open.disconnect();
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Turns the response body into the result type; runs on a worker thread. */
    protected abstract T parseResponse(byte[] body) throws Exception;

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
        if (connection != null && canceled)
            connection.disconnect();
    }
}

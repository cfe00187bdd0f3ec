// Stand-in for the NoHttp SDK (com.yolanda.nohttp, not served by any registry): only the members this app calls;
// the outcome of one request: the parsed result, or the exception that stopped it.
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The parsed result, or null when the request failed. */
    public T get() {
        return result;
    }

    /** Why the request failed, or null when it succeeded. */
    public Exception getException() {
        return exception;
    }
}

// Stand-in for the NoHttp SDK (com.yolanda.nohttp, not served by any registry): only the members this app calls;
// it builds a request queue that really runs requests over HttpURLConnection on a small pool of worker threads.
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    private NoHttp() {
    }

    /**
     * Creates a queue whose requests run on {@code threadPoolSize} worker threads; callbacks arrive on the main thread.
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}

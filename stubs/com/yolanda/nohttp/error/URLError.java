// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a request error.
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}

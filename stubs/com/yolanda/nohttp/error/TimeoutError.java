// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a request error.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}

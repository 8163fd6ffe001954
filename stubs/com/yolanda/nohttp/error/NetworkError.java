// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a request error.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}

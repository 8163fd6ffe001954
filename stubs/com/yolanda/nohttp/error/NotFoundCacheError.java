// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a request error.
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message) {
        super(message);
    }

    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: the outcome of a request.
// isSucceed() means the exchange worked (any HTTP status); responseCode() is the HTTP status, 0 if none came.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public class Response<T> {
    private final Request<T> request;
    private final Headers headers;
    private final T result;
    private final long networkMillis;
    private final Exception exception;

    public Response(Request<T> request, Headers headers, T result, long networkMillis, Exception exception) {
        this.request = request;
        this.headers = headers;
        this.result = result;
        this.networkMillis = networkMillis;
        this.exception = exception;
    }

    public String url() {
        return request.url();
    }

    public RequestMethod getRequestMethod() {
        return request.getRequestMethod();
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public boolean isFromCache() {
        return false;
    }

    public Headers getHeaders() {
        return headers;
    }

    public int responseCode() {
        return headers == null ? 0 : headers.getResponseCode();
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public long getNetworkMillis() {
        return networkMillis;
    }

    public Request<T> request() {
        return request;
    }
}

// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a request whose reply is parsed to T.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {
    private CacheMode cacheMode = CacheMode.DEFAULT;

    protected Request(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /** Kept for the caller; the stand-in always asks the network. */
    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}

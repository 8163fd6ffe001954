// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: cache modes of a request.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    DEFAULT, REQUEST_NETWORK_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST_NETWORK, ONLY_REQUEST_NETWORK, ONLY_READ_CACHE
}

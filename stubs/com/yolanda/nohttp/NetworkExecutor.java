// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: opens the connection for a request.
package com.yolanda.nohttp;

import java.net.HttpURLConnection;

public interface NetworkExecutor {
    /** Opens and sends the request; the returned connection has its response ready to read. */
    HttpURLConnection execute(BasicRequest request) throws Exception;
}

// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: runs one request on the calling
// thread and turns the reply, or the failure, into a Response.
package com.yolanda.nohttp;

import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

public final class SyncRequestExecutor {
    private SyncRequestExecutor() {
    }

    public static <T> Response<T> execute(Request<T> request) {
        long start = System.currentTimeMillis();
        Headers headers = new Headers(0, Collections.<String, List<String>>emptyMap());
        HttpURLConnection connection = null;
        try {
            connection = connect(request);
            headers = new Headers(connection.getResponseCode(), connection.getHeaderFields());
            byte[] body;
            try {
                body = BasicRequest.readAll(responseStream(connection, headers.getResponseCode()));
            } catch (IOException e) {
                throw mapReadError(e);
            }
            T result;
            try {
                result = request.parseResponse(headers, body);
            } catch (Exception e) {
                throw new ParseError("Parse data error: " + e.getMessage(), e);
            }
            return new Response<>(request, headers, result, System.currentTimeMillis() - start, null);
        } catch (Exception e) {
            Logger.e(e);
            return new Response<>(request, headers, null, System.currentTimeMillis() - start, e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** Opens the connection with the configured executor, mapping failures to the library's errors. */
    public static HttpURLConnection connect(BasicRequest request) throws Exception {
        try {
            return NoHttp.getConfig().networkExecutor.execute(request);
        } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
            throw new URLError("The url is malformed: " + request.url(), e);
        } catch (UnknownHostException e) {
            throw new UnKnownHostError("Hostname can not be resolved: " + request.url(), e);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError("Request time out: " + request.url(), e);
        } catch (IOException e) {
            throw new NetworkError("Network error: " + e.getMessage(), e);
        }
    }

    /** The body stream of a reply; the error stream for codes of 400 and above; null when there is none. */
    public static InputStream responseStream(HttpURLConnection connection, int code) throws IOException {
        if (code == 204 || code == 304 || (code >= 100 && code < 200) || "HEAD".equals(connection.getRequestMethod()))
            return null;
        return code >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }

    /** Maps a failure while reading the reply to the library's errors. */
    public static Exception mapReadError(IOException e) {
        if (e instanceof SocketTimeoutException)
            return new TimeoutError("Read time out: " + e.getMessage(), e);
        return new NetworkError("Network error: " + e.getMessage(), e);
    }
}

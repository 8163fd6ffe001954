// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: sends requests with the JDK's
// HttpURLConnection (timeouts from NoHttp.Config, SSL settings of the request, cookies of the cookie store).
package com.yolanda.nohttp;

import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class URLConnectionNetworkExecutor implements NetworkExecutor {

    @Override
    public HttpURLConnection execute(BasicRequest request) throws Exception {
        NoHttp.Config config = NoHttp.getConfig();
        URL url = new URL(request.buildUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (request.getSSLSocketFactory() != null)
                ((HttpsURLConnection) connection).setSSLSocketFactory(request.getSSLSocketFactory());
            if (request.getHostnameVerifier() != null)
                ((HttpsURLConnection) connection).setHostnameVerifier(request.getHostnameVerifier());
        }
        connection.setConnectTimeout(config.connectTimeout);
        connection.setReadTimeout(config.readTimeout);
        connection.setInstanceFollowRedirects(true);
        connection.setUseCaches(false);
        connection.setRequestMethod(request.getRequestMethod().name());

        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet())
            for (String value : header.getValue())
                connection.addRequestProperty(header.getKey(), value == null ? "" : value);

        URI uri = url.toURI();
        CookieManager cookieManager = config.cookieManager();
        if (cookieManager != null) {
            Map<String, List<String>> cookies = cookieManager.get(uri, Collections.<String, List<String>>emptyMap());
            for (Map.Entry<String, List<String>> cookie : cookies.entrySet())
                for (String value : cookie.getValue())
                    connection.addRequestProperty(cookie.getKey(), value);
        }

        if (request.getRequestMethod().allowRequestBody()) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getContentType());
            byte[] body = request.fixedBody();
            if (body != null) {
                connection.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            } else {
                connection.setChunkedStreamingMode(8192);
                try (OutputStream out = connection.getOutputStream()) {
                    request.writeMultipart(out);
                }
            }
        }

        int code = connection.getResponseCode();
        if (cookieManager != null && code > 0)
            cookieManager.put(uri, connection.getHeaderFields());
        return connection;
    }
}

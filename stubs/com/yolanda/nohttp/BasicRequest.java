// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: what every request holds
// (url, method, headers, parameters, files, SSL settings, priority, cancel state) and how its body is written.
package com.yolanda.nohttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class BasicRequest {
    private static final String CHARSET = "utf-8";

    private final String url;
    private final RequestMethod method;
    private final Map<String, List<String>> headers = new LinkedHashMap<>();
    private final Map<String, List<Object>> params = new LinkedHashMap<>();
    private String definedJsonBody;
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private Priority priority = Priority.DEFAULT;
    private Object cancelSign;
    private volatile boolean canceled;
    private final String boundary = "--NoHttp" + UUID.randomUUID().toString().replace("-", "");

    protected BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        this.sslSocketFactory = socketFactory;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        this.hostnameVerifier = hostnameVerifier;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public synchronized void addHeader(String key, String value) {
        List<String> list = headers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            headers.put(key, list);
        }
        list.add(value);
    }

    public synchronized void setHeader(String key, String value) {
        headers.remove(key);
        addHeader(key, value);
    }

    public synchronized Map<String, List<String>> getHeaders() {
        return new LinkedHashMap<>(headers);
    }

    /** Sets a parameter, replacing earlier values of the key. */
    public synchronized void set(String key, String value) {
        params.remove(key);
        add(key, value);
    }

    public synchronized void add(String key, String value) {
        addParam(key, value == null ? "" : value);
    }

    public synchronized void add(String key, BasicBinary binary) {
        addParam(key, binary);
    }

    private void addParam(String key, Object value) {
        List<Object> list = params.get(key);
        if (list == null) {
            list = new ArrayList<>();
            params.put(key, list);
        }
        list.add(value);
    }

    /** The body is sent as it is, as application/json, instead of the parameters. */
    public void setDefineRequestBodyForJson(String jsonBody) {
        this.definedJsonBody = jsonBody;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setCancelSign(Object sign) {
        this.cancelSign = sign;
    }

    public void cancelBySign(Object sign) {
        if (cancelSign == sign)
            cancel();
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    // ----- body -----

    synchronized String buildUrl() {
        if (method.allowRequestBody() || params.isEmpty())
            return url;
        String query = formBody();
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    synchronized boolean hasBinary() {
        for (List<Object> list : params.values())
            for (Object value : list)
                if (value instanceof BasicBinary) return true;
        return false;
    }

    synchronized String getContentType() {
        if (definedJsonBody != null)
            return "application/json; charset=" + CHARSET;
        if (hasBinary())
            return "multipart/form-data; boundary=" + boundary;
        return "application/x-www-form-urlencoded; charset=" + CHARSET;
    }

    /** The body when it is small and known in full (JSON or form), else null (multipart). */
    synchronized byte[] fixedBody() throws UnsupportedEncodingException {
        if (definedJsonBody != null)
            return definedJsonBody.getBytes(CHARSET);
        if (hasBinary())
            return null;
        return formBody().getBytes(CHARSET);
    }

    private String formBody() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
                for (Object value : entry.getValue()) {
                    if (!(value instanceof String)) continue;
                    if (builder.length() > 0) builder.append('&');
                    builder.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                            .append(URLEncoder.encode((String) value, CHARSET));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /** Writes the multipart body: string parts first, then the files, reporting upload progress. */
    void writeMultipart(OutputStream out) throws IOException {
        List<Map.Entry<String, Object>> parts = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, List<Object>> entry : params.entrySet())
                for (Object value : entry.getValue())
                    parts.add(new java.util.AbstractMap.SimpleEntry<>(entry.getKey(), value));
        }
        for (Map.Entry<String, Object> part : parts) {
            if (!(part.getValue() instanceof String)) continue;
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"\r\n"
                    + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n";
            out.write(head.getBytes(CHARSET));
            out.write(((String) part.getValue()).getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        for (Map.Entry<String, Object> part : parts) {
            if (!(part.getValue() instanceof BasicBinary)) continue;
            BasicBinary binary = (BasicBinary) part.getValue();
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + binary.getFileName() + "\"\r\n"
                    + "Content-Type: " + binary.getMimeType() + "\r\n\r\n";
            out.write(head.getBytes(CHARSET));
            binary.writeTo(out, this);
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

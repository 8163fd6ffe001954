// Part of the stand-in for the app's HTTP app server (not available here): one parsed request.
// Form fields and multipart parts are read; the JSON the app sends in "requestInfo" is parsed, and its
// "parameter" object (or, for flat forms, the fields themselves) is what handlers read.
package stubs.appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServerRequest {
    public final String method;
    public final String path;
    public final HttpExchange exchange;
    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, UploadedPart> files = new LinkedHashMap<>();
    public final byte[] body;

    /** A file part of a multipart body. */
    public static class UploadedPart {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        UploadedPart(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    AppServerRequest(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.body = readAll(exchange.getRequestBody());
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query);
        String type = header("Content-Type");
        if (type == null) type = "";
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(type);
        } else if (type.startsWith("application/json")) {
            fields.put("requestInfo", new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The whole JSON the app sent: "requestInfo" when present, else the form fields as an object. */
    public JsonObject json() {
        String info = fields.get("requestInfo");
        if (info != null) {
            try {
                JsonElement element = JsonParser.parseString(info);
                if (element.isJsonObject()) return element.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> field : fields.entrySet())
            object.addProperty(field.getKey(), field.getValue());
        return object;
    }

    /** The "parameter" object of the JSON, or the JSON itself when there is none. */
    public JsonObject parameter() {
        JsonObject json = json();
        if (json.has("parameter") && json.get("parameter").isJsonObject())
            return json.getAsJsonObject("parameter");
        return json;
    }

    public String param(String key) {
        JsonObject parameter = parameter();
        if (!parameter.has(key) || parameter.get(key).isJsonNull()) return null;
        JsonElement value = parameter.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                fields.put(key, value);
            } catch (IOException ignored) {
            }
        }
    }

    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (fileName != null)
                    files.put(name, new UploadedPart(fileName, type, data));
                else
                    fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String line, String name) {
        String key = name + "=\"";
        int index = -1;
        int from = 0;
        while ((index = line.indexOf(key, from)) >= 0) {
            char before = index == 0 ? ' ' : line.charAt(index - 1);
            if (before == ' ' || before == ';') break;
            from = index + 1;
        }
        if (index < 0) return null;
        int start = index + key.length();
        int end = line.indexOf('"', start);
        return end < 0 ? null : line.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        return out.toByteArray();
    }
}

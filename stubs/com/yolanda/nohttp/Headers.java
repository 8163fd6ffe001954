// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: the headers of a response.
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final int responseCode;
    private final Map<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(int responseCode, Map<String, List<String>> headerFields) {
        this.responseCode = responseCode;
        if (headerFields != null) {
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null)
                    values.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public List<String> getValues(String key) {
        List<String> list = values.get(key);
        return list == null ? Collections.<String>emptyList() : list;
    }

    public String getValue(String key) {
        List<String> list = getValues(key);
        return list.isEmpty() ? null : list.get(0);
    }

    public long getContentLength() {
        String value = getValue("Content-Length");
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    Map<String, List<String>> toMap() {
        return values;
    }
}

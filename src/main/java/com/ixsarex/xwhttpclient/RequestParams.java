package com.ixsarex.xwhttpclient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Form fields and files of a POST made with XWHttpClient.
 */
public class RequestParams {
    final List<String[]> fields = new ArrayList<>();
    final Map<String, File> files = new LinkedHashMap<>();

    public void add(String key, String value) {
        if (key != null && value != null)
            fields.add(new String[]{key, value});
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists())
            throw new FileNotFoundException(String.valueOf(file));
        if (key != null)
            files.put(key, file);
    }
}

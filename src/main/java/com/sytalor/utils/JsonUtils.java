package com.sytalor.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * JSON helpers for the info texts the CooBill server returns inside its frames.
 */
public class JsonUtils {

    /**
     * The value of a top-level key. A missing key or a text that is not a JSON object throws.
     */
    public static Object getValue(String json, String key) throws JSONException {
        return new JSONObject(json).get(key);
    }

    /**
     * A JSON array of records read into objects of the given class.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}

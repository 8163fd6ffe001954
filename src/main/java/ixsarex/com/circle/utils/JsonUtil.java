package ixsarex.com.circle.utils;

import com.google.gson.Gson;

/**
 * Parses the circle's server replies and stored moment bodies.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}

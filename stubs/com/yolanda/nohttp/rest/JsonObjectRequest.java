// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: a request whose reply is a JSON object.
// An empty or non-JSON body parses to an empty object, as in the library.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(String url) {
        this(url, RequestMethod.GET);
    }

    public JsonObjectRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        setHeader("Accept", "application/json, */*");
    }

    @Override
    public JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) {
        String text = "";
        if (responseBody != null && responseBody.length > 0)
            text = new String(responseBody, charset(responseHeaders.getContentType()));
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ENGLISH).startsWith("charset=")) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", ""));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return Charset.forName("UTF-8");
    }
}

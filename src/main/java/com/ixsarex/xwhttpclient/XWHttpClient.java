package com.ixsarex.xwhttpclient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A blocking HTTP client: post sends the form (multipart when it holds files) and calls the
 * handler before it returns, so it must run off the main thread.
 */
public class XWHttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    public void post(String url, RequestParams params, HttpResponseHandler handler) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(body(params)).build();
        } catch (IllegalArgumentException e) {
            handler.onFailure(0, null, null, e);
            return;
        }
        int code;
        Header[] headers;
        byte[] bytes;
        try (Response response = CLIENT.newCall(request).execute()) {
            code = response.code();
            okhttp3.Headers responseHeaders = response.headers();
            headers = new Header[responseHeaders.size()];
            for (int i = 0; i < headers.length; i++)
                headers[i] = new BasicHeader(responseHeaders.name(i), responseHeaders.value(i));
            bytes = response.body() == null ? null : response.body().bytes();
        } catch (IOException e) {
            handler.onFailure(0, null, null, e);
            return;
        }
        if (code >= 200 && code < 300)
            handler.onSuccess(code, headers, bytes);
        else
            handler.onFailure(code, headers, bytes, new IOException("HTTP " + code));
    }

    private static RequestBody body(RequestParams params) {
        if (params == null)
            return new FormBody.Builder().build();
        if (params.files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : params.fields)
                form.add(field[0], field[1]);
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : params.fields)
            multipart.addFormDataPart(field[0], field[1]);
        for (Map.Entry<String, File> entry : params.files.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            multipart.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        }
        return multipart.build();
    }
}

package com.ixsarex.cootalk.card.net;

import android.text.TextUtils;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The OkHttp client of the card screens (JSON posts to the card server) and the builder the file
 * downloader starts from. One client is shared, so connections are pooled. Where the SERVER_HOST
 * setting (RequestUrlConstant.KEY_SERVER_HOST) names a server, the card requests go to it, path
 * kept, instead of the card hosts the screens name.
 */
public class HttpClientCreator {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final int CONNECT_TIMEOUT = 15;
    private static final int READ_TIMEOUT = 30;
    private static final int WRITE_TIMEOUT = 30;

    private static OkHttpClient okHttpClient;

    public static OkHttpClient.Builder getOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = getOkHttpBuilder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                    Request request = chain.request();
                    String host = SharedPreferenceUtil.getInstance() == null ? ""
                            : SharedPreferenceUtil.getInstance().getSharePreferenceString(RequestUrlConstant.KEY_SERVER_HOST);
                    HttpUrl server = TextUtils.isEmpty(host) ? null : HttpUrl.parse(host);
                    if (server != null) {
                        request = request.newBuilder().url(request.url().newBuilder().scheme(server.scheme())
                                .host(server.host()).port(server.port()).build()).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
        return okHttpClient;
    }
}

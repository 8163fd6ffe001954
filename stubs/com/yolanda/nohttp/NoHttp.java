// Stand-in for NoHttp (com.yolanda.nohttp 1.0.x), which is not served: the entry point that holds the
// configuration and makes queues and requests. Queued results reach their listeners on the main thread.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DiskCacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.JsonObjectRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

import org.json.JSONObject;

public class NoHttp {
    private static Context sContext;
    private static Config sConfig = new Config();

    public static void initialize(Context context) {
        initialize(context, new Config());
    }

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        sConfig = config == null ? new Config() : config;
    }

    public static Context getContext() {
        return sContext;
    }

    static Config getConfig() {
        return sConfig;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        RequestQueue queue = new RequestQueue(threadPoolSize);
        queue.start();
        return queue;
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        DownloadQueue queue = new DownloadQueue(threadPoolSize);
        queue.start();
        return queue;
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod requestMethod) {
        return new JsonObjectRequest(url, requestMethod);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, filename, isRange, isDeleteOld);
    }

    /** Runs the request on the calling thread. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        return SyncRequestExecutor.execute(request);
    }

    public static class Config {
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;
        DiskCacheStore cacheStore;
        CookieStore cookieStore;
        private CookieManager cookieManager;
        NetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Config setCacheStore(DiskCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Config setCookieStore(CookieStore cookieStore) {
            this.cookieStore = cookieStore;
            this.cookieManager = null;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }

        synchronized CookieManager cookieManager() {
            if (cookieStore == null) return null;
            if (cookieManager == null)
                cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
            return cookieManager;
        }
    }
}

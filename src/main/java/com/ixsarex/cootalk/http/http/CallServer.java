/*
 * Builds NoHttp requests from RequestVo values, queues them asynchronously or runs them on the
 * calling thread, and keeps retry state for each request. initialize must run first: it configures
 * NoHttp, creates the instance returned by newInstance and sets the SSL factory that
 * RequestBuilder and downloadRequest attach to https URLs. Each queued request is wrapped in a
 * CacheRequest that holds a retry budget and is stored in cacheMap under its queue sign, so
 * reConnect, request, getRequest and clear can find it later. Requests sent through add(RequestVo,
 * HttpListener) are also written to a per-user ACache, with their signs kept as a JSON list under
 * NOHTTP_KEY.
 */
package com.ixsarex.cootalk.http.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.http.cache.CacheRequest;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.util.SSLUtil;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.BaseView;
import com.ixsarex.imagesdk.compress.ImageCompressUtil;
import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Priority;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.SimpleUploadListener;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;
import com.yolanda.nohttp.cache.DiskCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * 发起请求的入口，可以异步发起请求，也可以同步发起请求
 */
public class CallServer {

    /**
     * Set only by initialize; newInstance refuses to run until then.
     */
    private static CallServer callServer;

    /**
     * 请求队列.
     */
    private RequestQueue requestQueue;

    /**
     * 下载请求队列.
     */
    private static DownloadQueue downloadQueue;

    /**
     * Name of the per-user ACache: "ACACHE" plus the user id (user 42 gives "ACACHE42"). While it
     * is null or empty, nothing is persisted to or removed from disk.
     */
    public static String ACACHE_NAME;

    /**
     * ACache key whose value is the JSON array of the signs of all persisted requests.
     */
    public static final String NOHTTP_KEY = "NoHttpKey";

    /**
     * 初始化
     *
     * @param context ApplicationContext.
     */
    public static void initialize(Context context) {
        // Connect timeout is 10 000 ms and read timeout 120 000 ms, with a disk cache store and an
        // enabled database cookie store.
        NoHttp.initialize(context, new NoHttp.Config()
                .setConnectTimeout(10 * 1000)
                .setReadTimeout(2 * 60 * 1000)
                .setCacheStore(new DiskCacheStore(context))
                .setCookieStore(new DBCookieStore(context).setEnable(true))
                .setNetworkExecutor(new URLConnectionNetworkExecutor()));

        callServer = new CallServer();

        // The static factory is read by every RequestBuilder and download, so https requests must
        // be built after initialize returns.
        SSLContext context1 = SSLUtil.getDefaultSLLContext();
        sslSocketFactory = context1.getSocketFactory();
    }

    public synchronized void login(long userId) {
        // An id of 0 leaves any earlier ACACHE_NAME in place rather than clearing it.
        if (userId == 0) {
            Log.e("CallServer", "Login http failed, because the userId is 0.");
            return;
        }
        ACACHE_NAME = "ACACHE" + userId;
    }

    public synchronized void logout() {
        ACACHE_NAME = null;
    }

    /**
     * Get CallServer instance.
     *
     * @return instance.
     */
    public static synchronized CallServer newInstance() {
        // Throws until initialize has created the instance.
        if (callServer == null)
            throw new NullPointerException("please initialize CallServer first");
        return callServer;
    }


    /**
     * Runs the building of file requests, which may compress images, off the caller's thread.
     */
    private final ExecutorService cachedThreadPool;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue(10);
        // downloadQueue is static but assigned here, so downloadRequest works only after
        // initialize.
        downloadQueue = NoHttp.newDownloadQueue(10);
        cachedThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * Shared by all instances and keyed by queue sign. Entries leave only through reConnect, once
     * their budget is used up, or through clear.
     */
    private static LinkedHashMap<Integer, CacheRequest> cacheMap = new LinkedHashMap<>();

    private static SSLSocketFactory sslSocketFactory;

    private static final String TAG = "CallServer";


    /**
     * 下载开启
     */
    public static void downloadRequest(String url, String parentPath, String foolName, DownloadListener downloadListener) {
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, parentPath, foolName, false, true);
        if (url.contains("https://")) {
            downloadRequest.setSSLSocketFactory(sslSocketFactory);
            downloadRequest.setHostnameVerifier(SSLUtil.HOSTNAME_VERIFIER);
        }
        // Every download is queued with what = 0, so listeners cannot tell downloads apart by that
        // value.
        downloadQueue.add(0, downloadRequest, downloadListener);
    }

    /**
     * add request to queue.
     */
    public <T> void add(BaseView baseView, Request<T> request, HttpListener callback, Class<? extends com.ixsarex.cootalk.http.parser.BaseData> parser) {
        // 使用CacheRequest包装一下，它会记录剩余可走：(比如网络失败时，可以再发起请求。)
        CacheRequest cacheRequest = new CacheRequest<>(request, new HttpResponseListener(baseView, request, callback, false, true, false, parser), 3);
        // Keyed by the Request's own hashCode, with a fixed budget of 3 retries.
        cacheMap.put(request.hashCode(), cacheRequest);
        // add到请求队列中。
        requestQueue.add(request.hashCode(), cacheRequest.getRequest(), cacheRequest.getCallback());
    }

    /**
     * add request to queue.
     */
    public <T> void add(BaseView baseView, RequestVo vo, HttpListener callback, Class<? extends com.ixsarex.cootalk.http.parser.BaseData> baseData) {
        // Defaults: not cancelable, loading shown, 3 retries.
        add(baseView, vo, callback, false, true, 3, baseData);
    }

    /**
     * add request to queue.
     */
    public <T> void add(BaseView baseView, RequestVo vo, HttpListener callback, Class<? extends com.ixsarex.cootalk.http.parser.BaseData> baseData, int num) {
        add(baseView, vo, callback, false, true, num, baseData);
    }

    /**
     * add request to queue.
     */
    public void add(final BaseView baseView, final RequestVo vo, final HttpListener callback, final boolean isCancelable, final boolean isLoading, final Class<? extends com.ixsarex.cootalk.http.parser.BaseData> baseData) {
        add(baseView, vo, callback, isCancelable, isLoading, 3, baseData);
    }

    /**
     * add request to queue.
     */
    public void add(final BaseView baseView, final RequestVo vo, final HttpListener callback, final boolean isCancelable, final boolean isLoading, int reConnectTime, final Class<? extends com.ixsarex.cootalk.http.parser.BaseData> baseData) {
        // Stored on the vo before branching. Because this field is not in hashCode, the sign used
        // below stays the same.
        vo.reConnectTime = reConnectTime;
        // With a file, building runs on the pool, because setFile may compress synchronously when
        // isUploadArtwork is set. add then returns before the request is queued, so
        // getRequest(vo.hashCode()) called straight afterwards can return null.
        if (vo.file != null) {
            LogCatUtil.d(TAG, "同步请求参数---" + vo.toString());
            cachedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Request<JSONObject> request = new RequestBuilder(vo.requestUrl)
                            .setValue("requestInfo", vo.strJson)
                            .setFile("file", vo.file, vo.isUploadArtwork)
                            .setParseClass(vo.baseDataClass)
                            .addToken(vo.isHaveToken)
                            .toRequest();

                    // 使用CacheRequest包装一下，它会记录剩余可走：(比如网络失败时，可以再发起请求。)
                    CacheRequest cacheRequest = new CacheRequest<>(request, new HttpResponseListener(baseView, request, callback, isCancelable, isLoading, vo.isShowErrorMsg, baseData), vo.reConnectTime);

                    // 保存请求单元对象。
                    cacheMap.put(vo.hashCode(), cacheRequest);

                    // add到请求队列中。
                    requestQueue.add(vo.hashCode(), cacheRequest.getRequest(), cacheRequest.getCallback());
                }
            });
        } else {
            // Without a file, the request is built and queued on the caller's thread.
            Request<JSONObject> request = new RequestBuilder(vo.requestUrl)
                    .setValue("requestInfo", vo.strJson)
                    .setFile("file", vo.file, vo.isUploadArtwork)
                    .setParseClass(vo.baseDataClass)
                    .addToken(vo.isHaveToken)
                    .toRequest();

            // 使用CacheRequest包装一下，它会记录剩余可走：(比如网络失败时，可以再发起请求。)
            CacheRequest cacheRequest = new CacheRequest<>(request, new HttpResponseListener(baseView, request, callback, isCancelable, isLoading, vo.isShowErrorMsg, baseData), reConnectTime);

            // 保存请求单元对象。
            cacheMap.put(vo.hashCode(), cacheRequest);

            // add到请求队列中。
            requestQueue.add(vo.hashCode(), cacheRequest.getRequest(), cacheRequest.getCallback());
        }
    }

    /**
     * Three retries by default.
     */
    public Response<JSONObject> startRequestSync(RequestVo vo) {
        return startRequestSync(vo, 3);
    }

    public Response<JSONObject> startRequestSync(RequestVo vo, int reConnectTime) {
        LogCatUtil.d(TAG, "同步请求参数---" + vo.toString());
        Request<JSONObject> request = new CallServer.RequestBuilder(vo.requestUrl)
                .setValue("requestInfo", vo.strJson)
                .setFile("file", vo.file, vo.isUploadArtwork)
                .setParseClass(vo.baseDataClass)
                .addToken(vo.isHaveToken)
                .toRequest();
        // Returns the first successful response. With a budget of 3 and repeated failure, the
        // method recurses with 2, 1 and 0, which is four attempts in all. The call at 0 sets data
        // to null, so the caller gets null rather than the failed Response. Each retry rebuilds
        // the request from the vo, which compresses the file again if needed.
        Response<JSONObject> data = startRequestSync(request);
        if (!data.isSucceed()) {
            int reconnectTime = reConnectTime - 1;
            if (reConnectTime > 0) {
                data = startRequestSync(vo, reconnectTime);
            } else {
                data = null;
            }
        }
        return data;
    }

    public Response<JSONObject> startRequestSync(Request request) {
        // Runs the request on the calling thread and waits for its response.
        return NoHttp.startRequestSync(request);
    }

    public <T> void add(RequestVo requestVo) {
        add(requestVo, null);
    }

    /**
     * Always uses a budget of 3, a null view and a null parse class. When a user cache is active,
     * the vo is also kept on disk until clear removes it.
     */
    public <T> void add(RequestVo requestVo, HttpListener callback) {
        requestVo.reConnectTime = 3;
        Request<JSONObject> request = new RequestBuilder(requestVo.requestUrl)
                .setValue("requestInfo", requestVo.strJson)
                .setFile("file", requestVo.file, requestVo.isUploadArtwork)
                .setParseClass(requestVo.baseDataClass)
                .addToken(requestVo.isHaveToken)
                .toRequest();
        // 使用CacheRequest包装一下，它会记录剩余可走：(比如网络失败时，可以再发起请求。)
        CacheRequest cacheRequest = new CacheRequest<>(request, new HttpResponseListener(null, request, callback, false, false, requestVo.isShowErrorMsg, null), 3);

        // 保存请求单元对象。
        cacheMap.put(requestVo.hashCode(), cacheRequest);

        // Saves the deduplicated sign list and then the vo itself (RequestVo is Serializable)
        // under its sign as a string. ACACHE_NAME is non-empty here, so getAllKey returns a list,
        // not null.
        if (!TextUtils.isEmpty(ACACHE_NAME)) {
            ACache aCache = ACache.get(MyApplication.getInstance(), ACACHE_NAME);
            List<Integer> list = getAllKey();
            if (!list.contains(requestVo.hashCode()))
                list.add(requestVo.hashCode());
            aCache.put(NOHTTP_KEY, new Gson().toJson(list));
            aCache.put(requestVo.hashCode() + "", requestVo);
        }
        // add到请求队列中。
        requestQueue.add(requestVo.hashCode(), cacheRequest.getRequest(), cacheRequest.getCallback());
    }

    /**
     * cancel by sign.
     */
    public void cancelBySign(Object what) {
        // Cancels queued requests whose sign equals what, in NoHttp's request queue.
        requestQueue.cancelBySign(what);
    }

    /**
     * cancel all request.
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }

    /**
     * Stop all request.
     */
    public void stopAll() {
        requestQueue.stop();
    }

    /**
     * Each call spends one unit of budget and re-queues the same request. From 3, calls move the
     * budget to 2, 1 and 0; the fourth call finds 0, drops the entry and returns false. An unknown
     * sign also returns false.
     */
    public boolean reConnect(int what) {
        CacheRequest cacheRequest = cacheMap.get(what);
        boolean didConnect = false;
        if (cacheRequest != null) {
            if (cacheRequest.getReConnectTime() > 0) {
                cacheRequest.setReConnectTime(cacheRequest.getReConnectTime() - 1);
                requestQueue.add(what, cacheRequest.getRequest(), cacheRequest.getCallback());
                didConnect = true;
            } else {
                cacheMap.remove(what);
            }
        }
        return didConnect;
    }

    public void request(int what, CacheRequest cacheRequest) {
        if (cacheRequest != null) {
            // Resets the budget to 3 whatever remains, and re-queues without touching cacheMap.
            cacheRequest.setReConnectTime(3);
            requestQueue.add(what, cacheRequest.getRequest(), cacheRequest.getCallback());
        }
    }

    public CacheRequest getRequest(int what) {
        return cacheMap.get(what);
    }

    /**
     * Removes the request from memory and, when a user cache is active, removes both its stored vo
     * and its sign from the key list.
     */
    public void clear(int what) {
        CacheRequest cacheRequest = cacheMap.get(what);
        if (cacheRequest != null) {
            cacheMap.remove(what);
        }
        if (!TextUtils.isEmpty(ACACHE_NAME)) {
            ACache aCache = ACache.get(MyApplication.getInstance(), ACACHE_NAME);
            String res = aCache.getAsString(what + "");
            // The key list is rewritten only when ACache returns a non-empty string for the sign.
            if (!TextUtils.isEmpty(res)) {
                aCache.remove(what + "");
                List<Integer> list = getAllKey();
                for (Iterator<Integer> it = list.iterator(); it.hasNext(); ) {
                    Integer integer = it.next();
                    // The Integer is unboxed, so this is a numeric comparison. Only the first
                    // match is removed; add never stores duplicates.
                    if (integer == what) {
                        it.remove();
                        break;
                    }
                }
                aCache.put(NOHTTP_KEY, new Gson().toJson(list));
            }
        }
    }

    /**
     * Returns null when no user cache name can be set, an empty list when nothing is stored, and
     * otherwise the decoded list of signs.
     */
    public List<Integer> getAllKey() {
        Gson gson = new Gson();
        // When the login flag is set, the cache name is re-derived from the session user id. An id
        // of 0 leaves the name unchanged.
        if (SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin")) {
            login(SessionCache.getInstance().getUserId());
        }
        if (TextUtils.isEmpty(ACACHE_NAME)) {
            if (SharedPreferenceUtil.getInstance().getSharePreferenceBoolean("isCurrentUserLogin")) {
                login(SessionCache.getInstance().getUserId());
            } else {
                return null;
            }
        }
        ACache aCache = ACache.get(MyApplication.getInstance(), ACACHE_NAME);
        String listStr = aCache.getAsString(NOHTTP_KEY);
        if (!TextUtils.isEmpty(listStr)) {
            return gson.fromJson(listStr, new TypeToken<List<Integer>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * Fluent wrapper around one JSON object request. Call the setters on it first, then toRequest.
     */
    public static class RequestBuilder {

        private Request<JSONObject> request;

        private HttpListener listener;

        // 返回数据要parse的bean.
        private Class<? extends BaseData> parseClass = null;

        public RequestBuilder(String url) {
            this(url, RequestMethod.POST);
        }

        public RequestBuilder(String url, RequestMethod method) {
            this.request = NoHttp.createJsonObjectRequest(url, method);
            if (url.contains("https://")) {
                this.request.setSSLSocketFactory(sslSocketFactory);
                this.request.setHostnameVerifier(SSLUtil.HOSTNAME_VERIFIER);
            }
        }

        /**
         * Adds the stored token header and a cid header taken from the session uid. Nothing is
         * added when isAdd is false.
         */
        public RequestBuilder addToken(boolean isAdd) {
            if (isAdd) {
                this.request.addHeader("token", SharedPreferenceUtil.getInstance().getSharePreferenceString("token"));
                addCID2Header(SessionCache.getInstance().getUid());
            }
            return this;
        }

        public RequestBuilder addCID2Header(String uniqueID) {
            this.request.addHeader("cid", uniqueID);
            return this;
        }

        /**
         * A null value adds nothing. With isJsonType the string becomes the raw JSON body;
         * otherwise it must be a JSON object whose values map to strings, and each entry becomes
         * its own parameter.
         */
        public RequestBuilder setValue(String value, boolean isJsonType) {
            if (value != null) {
                if (isJsonType) {
                    this.request.setDefineRequestBodyForJson(value);
                } else {
                    Map<String, String> map = new Gson().fromJson(value, new TypeToken<Map<String, String>>() {
                    }.getType());
                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        this.request.set(key, map.get(key));
                    }
                }
            }
            return this;
        }

        /**
         * If value contains "parameter", it is sent whole under key. Otherwise it is parsed as a
         * string map and key is ignored: {"a":"1","b":"2"} becomes parameters a=1 and b=2.
         */
        public RequestBuilder setValue(String key, String value) {
            if (value != null) {
                if (!value.contains("parameter")) {
                    Map<String, String> map = new Gson().fromJson(value, new TypeToken<Map<String, String>>() {
                    }.getType());
                    Set<String> keySet = map.keySet();
                    for (String mKey : keySet) {
                        this.request.set(mKey, map.get(mKey));
                    }
                } else {
                    this.request.set(key, value);
                }
            }
            return this;
        }

        public RequestBuilder setFile(String key, File file, boolean compress) {
            return setFile(key, file, compress, null);
        }

        /**
         * A null file adds nothing. When compress is set, the file is compressed on this thread
         * before it is attached as a FileBinary under key.
         */
        public RequestBuilder setFile(String key, File file, boolean compress, SimpleUploadListener simpleUploadListener) {
            if (file != null) {
                File imageFile = file;
                if (compress) {
                    LogCatUtil.t("测试时间", "开始压缩" + System.currentTimeMillis());
                    LogCatUtil.t("测试时间", "开始压缩" + imageFile.length());
                    imageFile = ImageCompressUtil.getInstance().compressFileSync(imageFile);
                    LogCatUtil.t("测试时间", "开始压缩" + imageFile.length());
                    LogCatUtil.t("测试时间", "结束压缩" + System.currentTimeMillis());
                }
                BasicBinary binary = new FileBinary(imageFile, key);
                if (simpleUploadListener != null)
                    binary.setUploadListener(0, simpleUploadListener);
                this.request.add(key, binary);
            }
            return this;
        }

        public RequestBuilder setPriority(Priority priority) {
            if (priority != null)
                this.request.setPriority(priority);
            return this;
        }

        public RequestBuilder setHttpListener(HttpListener listenerParam) {
            this.listener = listenerParam;
            return this;
        }

        /**
         * A null class keeps the previously set one.
         */
        public RequestBuilder setParseClass(Class<? extends BaseData> cls) {
            if (cls != null) {
                this.parseClass = cls;
            }
            return this;
        }

        /**
         * Turns off NoHttp caching for this request, and returns the same instance, so any later
         * builder call still changes it.
         */
        public Request<JSONObject> toRequest() {
            // 禁止接口缓存。
            this.request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
            return this.request;
        }

    }
}

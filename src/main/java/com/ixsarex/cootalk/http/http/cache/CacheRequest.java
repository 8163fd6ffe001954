/*
 * Holds a NoHttp request together with the HttpResponseListener that should receive its response
 * and a count of server reconnect attempts. The two-argument constructor leaves the count at 0.
 * The three-argument constructor takes the count from the caller. The setters let all three values
 * be changed after construction.
 */
package com.ixsarex.cootalk.http.http.cache;

import com.ixsarex.cootalk.http.http.HttpResponseListener;
import com.yolanda.nohttp.rest.Request;

/*
 * Description:带缓存的请求实体类
 */
public class CacheRequest<T> {

    /**
     * Typed by the same T as the class, so getRequest hands back the request with its result type
     * intact.
     */
    private Request<T> request;
    private HttpResponseListener callback;

    /**
     * 重连次数
     */
    private int reConnectTime = 0;

    /**
     * Leaves reConnectTime at its field default of 0.
     */
    public CacheRequest(Request<T> request, HttpResponseListener callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * 构造方法
     *
     * @param request
     * @param callback
     * @param reConnectTime 服务器端重新连接次数
     */
    public CacheRequest(Request<T> request, HttpResponseListener callback, int reConnectTime) {
        this.request = request;
        this.callback = callback;
        this.reConnectTime = reConnectTime;
    }

    /**
     * 设置请求参数
     *
     * @param request
     */
    public void setRequest(Request<T> request) {
        this.request = request;
    }

    /**
     * 设置请求等待处理
     *
     * @param callback
     */
    public void setCallback(HttpResponseListener callback) {
        this.callback = callback;
    }


    /**
     * 获取重连次数
     *
     * @return
     */
    public int getReConnectTime() {
        return reConnectTime;
    }

    /**
     * 设置重连次数
     *
     * @param reConnectTime
     */
    public void setReConnectTime(int reConnectTime) {
        this.reConnectTime = reConnectTime;
    }


    /**
     * 获取请求参数
     *
     * @return
     */
    public Request<T> getRequest() {
        return request;
    }

    /**
     * 获取请求等待处理
     *
     * @return
     */
    public HttpResponseListener getCallback() {
        return callback;
    }
}

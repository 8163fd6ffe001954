/*
 * Callbacks for one HTTP call: start, success with a parsed HttpRequestBean, failure with a
 * response code, finish.
 */
package com.ixsarex.cootalk.http.http;

import com.ixsarex.cootalk.http.parser.HttpRequestBean;

public interface HttpListener {

    void onStart();

    /**
     * 请求成功
     */
    void onSucceed(HttpRequestBean response);

    /**
     * 请求失败
     */
    void onFailed(int responseCode);

    void onFinish();

}

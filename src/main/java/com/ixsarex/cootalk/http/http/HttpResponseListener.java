/*
 * Receives NoHttp's callbacks for a JSON request and passes them on to an HttpListener, optionally
 * showing a host view's loading dialog between onStart and onFinish. A 200 or 304 reply is handed
 * to a SelfListener, which reads the app-level result code and body; any other HTTP status goes
 * straight to the callback's onFailed. A failed transport first asks CallServer to reconnect, and
 * only when it declines is the callback told and the error type logged. The what value links each
 * callback to the request CallServer keeps for it.
 */
package com.ixsarex.cootalk.http.http;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseView;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ParseError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONObject;

/**
 * HTTP实际执行结果，所有请求接口类都需要通过此类去实现真实请求的过程
 */
public class HttpResponseListener implements OnResponseListener<JSONObject> {

    private static final String TAG = "HttpResponseListener";

    /**
     * Kept so that cancelling the loading dialog can cancel this request.
     */
    private Request<?> mRequest;

    private HttpListener callback;

    private Context mContext;

    private Dialog mDialog;

    private BaseView mActivity;

    /**
     * When false, onFailed still notifies the callback but logs nothing about the error.
     */
    private boolean isShowErrorMsg = true;

    /**
     * Model class given to SelfListener to parse the response body; passing BaseData itself yields
     * no parsed data.
     */
    private Class<? extends BaseData> type;

    /**
     * @param activity      用于Dialog的宿主
     * @param request       请求控制
     * @param httpCallback  回调函数
     * @param canCancel     是否能被用户取消
     * @param isLoading     true显示等待框，false不现实等待框
     * @param isShowErrorMsg true有错误提示信息，false不提示
     */
    public HttpResponseListener(BaseView activity, Request<?> request, HttpListener httpCallback,
                                boolean canCancel, boolean isLoading, boolean isShowErrorMsg, Class<? extends BaseData> type) {
        this.mActivity = activity;
        this.type = type;
        this.mContext = MyApplication.getInstance();
        this.mRequest = request;
        // The dialog is taken only when a host view is given and isLoading is true; otherwise
        // mDialog stays null and onStart and onFinish skip it. Cancelling the dialog, when
        // canCancel allows it, cancels the request.
        if (activity != null && (activity instanceof BaseView)) {
            if (isLoading) {
                mDialog = this.mActivity.getDialog();
                mDialog.setCancelable(canCancel);
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mRequest.cancel();
                    }
                });
            }
        }
        this.isShowErrorMsg = isShowErrorMsg;
        this.callback = httpCallback;
    }

    /**
     * @param request      请求控制
     * @param httpCallback 回调函数
     */
    public HttpResponseListener(Request<?> request, HttpListener httpCallback, Class<? extends BaseData> type) {
        // With no host view there is no dialog, and error logging stays on.
        this(null, request, httpCallback, false, false, true, type);
    }

    @Override
    public void onStart(int what) {
		// A failure while showing the dialog is printed and swallowed, so callback.onStart still
		// runs.
		try {
			if(mDialog != null && !mDialog.isShowing()){
				mDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (callback != null)
            callback.onStart();
    }

    @Override
    public void onFinish(int what) {
		// An exception from dismissing the dialog or from callback.onFinish is printed and not
		// rethrown.
		try {
			if(mDialog != null && mDialog.isShowing()){
				mDialog.dismiss();
			}
			if (callback != null)
				callback.onFinish();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onSucceed(int what, Response<JSONObject> response) {
        if (callback != null) {
            int responseCode = response.responseCode();
            // Only HTTP 200 and 304 reach the result-code handling; for example, a 500 status is
            // passed to onFailed as 500.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                SelfListener listener = new SelfListener(callback, response, type);
                listener.getResponse(what);
            } else {
                callback.onFailed(responseCode);
            }
        }
        // Runs after getResponse returns, so a 5003 token refresh has already fetched the request
        // stored under what before it is cleared. It also runs when callback is null.
        CallServer.newInstance().clear(what);
    }

    @Override
    public void onFailed(int what, Response<JSONObject> response) {
        Exception e = response.getException();
        // When CallServer accepts a reconnect for this what, the failure is neither reported nor
        // logged.
        if (!CallServer.newInstance().reConnect(what)) {
            if (callback != null) {
                callback.onFailed(response.responseCode());
            }
            if (isShowErrorMsg) {
                if (e instanceof NetworkError) {// 网络不好
                    LogCatUtil.d(TAG, "网络不好=====NetworkError");
                } else if (e instanceof TimeoutError) {// 请求超时
                    LogCatUtil.d(TAG, "请求超时=====TimeoutError");
                } else if (e instanceof UnKnownHostError) {// 找不到服务器
                    LogCatUtil.d(TAG, "找不到服务器=====UnKnownHostError");
                } else if (e instanceof URLError) {// URL是错的
                    LogCatUtil.d(TAG, "URL是错的=====URLError");
                } else if (e instanceof NotFoundCacheError) {
                    // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
                    LogCatUtil.d(TAG, "这个异常只会在仅仅查找缓存时没有找到缓存时返回=====NotFoundCacheError");
                } else if (e instanceof ProtocolException) {
                    LogCatUtil.d(TAG, "ProtocolException=====ProtocolException");
                } else if (e instanceof ParseError) {
                    LogCatUtil.d(TAG, "解析异常=====ParseError");
                } else {
                    LogCatUtil.d(TAG, "解析异常=====ParseError");
                }
                // The exception message is logged after the type-specific line.
                LogCatUtil.e(TAG, "执行请求发生错误：" + e.getMessage());
            }
        }
    }

}

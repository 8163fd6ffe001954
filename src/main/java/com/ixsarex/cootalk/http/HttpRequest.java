/*
 * A process-wide gateway for server requests, built on CallServer from NoHttp. initialize must run
 * before getInstance, which throws otherwise; it stores the context used for connectivity checks
 * and turns isRun on. The listener-based getDataFromServer overloads all lead to the four-argument
 * version. That version checks isRun and connectivity, then wraps the caller's RequestListener in
 * an HttpListener that forwards start and finish only to listeners that also implement
 * DetailListener. getDataFromServerSync blocks, and on result code 5003 it fetches a new token and
 * asks again. downloadFile adapts NoHttp download events the same way.
 */
package com.ixsarex.cootalk.http;

import android.content.Context;

import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.http.CallServer;
import com.ixsarex.cootalk.http.http.HttpListener;
import com.ixsarex.cootalk.http.http.SelfListener;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.TokenCheck;
import com.ixsarex.cootalk.model.eventbus.HttpError;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.BaseView;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 单例，请求服务器
 */
public class HttpRequest {
	/**
	 * Set only by initialize; getInstance throws until then.
	 */
	private static HttpRequest instance = null;
	private Context context;
	/**
	 * When false, the four-argument getDataFromServer fails at once with -2. The sync and
	 * single-argument versions do not check it.
	 */
	private boolean isRun;

	private HttpRequest() {
	}

	/**
	 * CallServer is initialized before the instance exists. Calling this again replaces the
	 * instance and turns isRun back on.
	 */
	public static void initialize(Context context) {
		CallServer.initialize(context);
		instance = new HttpRequest();
		instance.context = context;
		instance.isRun = true;

		Logger.setDebug(false);
	}

	/**
	 * 获取数据，不关联页面
	 *
	 * @param vo
	 * @param mCallBack
	 */
	public void getDataFromServerWithoutDialog(RequestVo vo, final RequestListener mCallBack) {
		// No view and the default of 3 reconnects, through the three-argument overload.
		getDataFromServer(null, vo, mCallBack);
	}

	public static HttpRequest getInstance() {
		if (instance == null) {
			throw new NullPointerException("please initialize HttpRequest first");
		}
		return instance;
	}

	/**
	 * 获取数据，不关联页面
	 *
	 * @param vo
	 * @param mCallBack
	 * @param reConnectTime: 重连次数
	 */
	public void getDataFromServerWithoutDialog(RequestVo vo, final RequestListener mCallBack, int reConnectTime) {
		getDataFromServer(null, vo, mCallBack, reConnectTime);
	}

	/**
	 * 获取数据，默认重连 3 次
	 *
	 * @param baseView
	 * @param vo
	 * @param mCallBack
	 */
	public void getDataFromServer(BaseView baseView, RequestVo vo, final RequestListener mCallBack) {
		// Default of 3 reconnects.
		getDataFromServer(baseView, vo, mCallBack, 3);
	}

	/**
	 * 获取数据，不重连
	 *
	 * @param baseView
	 * @param vo
	 * @param mCallBack
	 */
	public void getDataFromServerWithOutCache(BaseView baseView, RequestVo vo, final RequestListener mCallBack) {
		// Passes 0 reconnects.
		getDataFromServer(baseView, vo, mCallBack, 0);
	}

	/**
	 * 获取数据
	 *
	 * @param baseView
	 * @param vo
	 * @param mCallBack
	 * @param reConnectTime: 重连次数
	 */
	public void getDataFromServer(BaseView baseView, RequestVo vo, final RequestListener mCallBack, int reConnectTime) {

		// -2 means stopped and -1 means no network. Both are posted as HttpError on the default
		// EventBus and passed to onFailed synchronously, before anything is queued.
		if (!isRun) {
			EventBus.getDefault().post(new HttpError(-2));
			mCallBack.onFailed(-2);
			return;
		}

		// Connectivity is checked only for requests that set isCheckNetwork.
		if (vo.isCheckNetwork && NetWorkUtil.isNetworkConnected(context) == false) {
			EventBus.getDefault().post(new HttpError(-1));
			mCallBack.onFailed(-1);
			return;
		}

		LogCatUtil.e("vo.requestUrl", vo.requestUrl);

		CallServer.newInstance().add(baseView, vo, new HttpListener() {

			@Override
			public void onStart() {
				// DetailListener is private, so only DetailRequestListener callers receive start
				// and finish.
				if (mCallBack instanceof DetailListener) {
					((DetailListener) mCallBack).onStart();
				}
			}

			@Override
			public void onFinish() {
				if (mCallBack instanceof DetailListener) {
					((DetailListener) mCallBack).onFinish();
				}
			}

			@Override
			public void onSucceed(HttpRequestBean result) {
				mCallBack.onSucceed(result);
			}

			@Override
			public void onFailed(int error) {
				// Server-side failures reach the EventBus only for isCheckNetwork requests, while
				// the stopped case above always posts.
				if (vo.isCheckNetwork) EventBus.getDefault().post(new HttpError(error));
				mCallBack.onFailed(error);
			}
		}, vo.baseDataClass, reConnectTime);
	}

	/**
	 * 异步方式，获取数据
	 *
	 * @param vo
	 */
	public void getDataFromServer(RequestVo vo) {
		// Queues the request with no listener and checks neither isRun nor connectivity.
		LogCatUtil.e("vo.requestUrl", vo.requestUrl);

		CallServer.newInstance().add(vo);
	}

	/**
	 * 同步方式，获取数据
	 *
	 * @param vo
	 * @return HttpRequestBean
	 */
	public synchronized HttpRequestBean getDataFromServerSync(RequestVo vo) {
		HttpRequestBean bean = null;
		// With no network this returns null and posts HttpError(-1); no error code is returned to
		// the caller.
		if (vo.isCheckNetwork && NetWorkUtil.isNetworkConnected(context) == false) {
			EventBus.getDefault().post(new HttpError(-1));
			return bean;
		}

		LogCatUtil.e("vo.requestUrl", vo.requestUrl);

		Response<JSONObject> response = CallServer.newInstance().startRequestSync(vo);
		if (response != null) {
			SelfListener listener = new SelfListener(null, response, vo.baseDataClass);
			bean = listener.parseResponce();
			// 5003 starts a token exchange. If the parsed response cannot supply a token request,
			// the method returns null.
			if (bean != null && bean.getResultCode() == 5003) {
				// 获取token，成功后重新请求
				Request tokenModel = listener.getTokenModel();
				if (tokenModel == null)
					return null;

				response = CallServer.newInstance().startRequestSync(tokenModel);
				if (response != null && response.isSucceed()) {
					SelfListener tokenListener = new SelfListener(null, response, TokenCheck.class);
					HttpRequestBean tokenBean = tokenListener.parseResponce();
					if (tokenBean == null) {
						return null;
					}
					BaseData data = tokenBean.getData();
					// The new token is saved under "token", the key getToken reads, and the
					// original request is sent again through this same method. The lock is
					// reentrant, so the nested call does not block, and a second 5003 repeats the
					// exchange.
					if (tokenBean.getResultCode() == 0 && data != null && data instanceof TokenCheck) {
						// 成功，
						TokenCheck TokenData = (TokenCheck) data;
						String token = TokenData.getToken();
						SharedPreferenceUtil.getInstance().savePreference("token", token);
						bean = getDataFromServerSync(vo);
					} else {
						// Any failure during the token step makes the whole call return null.
						bean = null;
					}
				} else {
					bean = null;
				}
			}
		}

		return bean;
	}

	/**
	 * 下载文件
	 *
	 * @param url
	 * @param fileFolder : 保存文件夹路径
	 * @param fileName
	 * @param listener
	 */
	public void downloadFile(String url, String fileFolder, String fileName, final DownloadListener listener) {
		// Download errors and cancels both map to onFailed. On completion, onSucceed is called
		// with fromCache false, then onFinish for DetailListener implementers.
		CallServer.downloadRequest(url, fileFolder, fileName, new com.yolanda.nohttp.download.DownloadListener() {
			@Override
			public void onDownloadError(int what, Exception exception) {
				listener.onFailed();
			}

			@Override
			public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
				if (listener instanceof DetailListener) {
					((DetailListener) listener).onStart();
				}
			}

			@Override
			public void onProgress(int what, int progress, long fileCount) {
				listener.onProgress(progress);
			}

			@Override
			public void onFinish(int what, String filePath) {
				listener.onSucceed(false, filePath);
				if (listener instanceof DetailListener) {
					((DetailListener) listener).onFinish();
				}

			}

			@Override
			public void onCancel(int what) {
				listener.onFailed();
			}
		});

	}

	/**
	 * 开始请求所有
	 */
	public void start() {
		isRun = true;
	}

	/**
	 * 停止请求
	 */
	public void stop() {
		// Only sets the flag that the four-argument getDataFromServer checks before queueing.
		isRun = false;
	}

	/**
	 * 获取token
	 */
	public String getToken() {
		return SharedPreferenceUtil.getInstance().getSharePreferenceString("token");
	}

	public interface RequestListener {
		void onFailed(int error);
		void onSucceed(HttpRequestBean result);
	}

	public interface DetailRequestListener extends RequestListener, DetailListener {
	}

	public interface DownloadListener {
		void onFailed();
		void onProgress(int progress);
		void onSucceed(boolean fromCache, String filePath);
	}

	public interface DetailDownloadListener extends DownloadListener, DetailListener {
	}

	/**
	 * Private, so callers get onStart and onFinish only by implementing DetailRequestListener or
	 * DetailDownloadListener.
	 */
	private interface DetailListener {
		void onStart();
		void onFinish();
	}
}

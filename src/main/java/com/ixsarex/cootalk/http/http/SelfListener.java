/*
 * Interprets a JSON reply that has already passed the HTTP status check: it pulls an app result
 * code, message, version and typed data out of whichever field names the server used, then calls
 * onSucceed or onFailed on the HttpListener. Code 0 for a login or token-check reply saves the new
 * token to shared preferences. Code 5003 starts a token refresh through CallServer and, once that
 * succeeds, resends the original request stored under the same what with the new token header. The
 * static helpers build the same authToken POST used by that refresh and by checkToken.
 */
package com.ixsarex.cootalk.http.http;

import com.google.gson.Gson;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.http.cache.CacheRequest;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.TokenCheck;
import com.ixsarex.cootalk.http.util.SSLUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Priority;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfListener {

	private Response<JSONObject> response;
	private HttpListener listener;
	private Class<? extends BaseData> type;
	/**
	 * Captures the user id, device id and token at construction; getTokenModel later uses these
	 * snapshots, not fresh preference values.
	 */
	public SelfListener(HttpListener listener,
			Response<JSONObject> response,Class<? extends BaseData> type) {
		super();
		this.listener = listener;
		this.response = response;
		this.type = type;
		util = SharedPreferenceUtil.getInstance();
		cid = SessionCache.getInstance().getUserId();
		deviceId = util.getSharePreferenceString("deviceId");
		token = util.getSharePreferenceString("token");
	}

	/**
	 * Leaves every field at its default, so only the static members and the parsers that take a
	 * JSONObject argument work with an instance made this way.
	 */
	public SelfListener() {

	}

	private static final String TAG = "SelfListener";
	private SharedPreferenceUtil util ;
	private String deviceId ;
	private long cid ;
	private String token ;
	private static String getUrlTokenCheck(){
		return RequestUrlConstant.getInstance().APP_HOST+"authToken";
	}
	/**
	 * what identifies the original request in CallServer and is needed only for the 5003 resend.
	 */
	public void getResponse(int what){
		if (response.isSucceed()) {
			// 请求成功
			JSONObject result = response.get();
			LogCatUtil.d(TAG, "type="+type+";result = " + result.toString());
			int code = getCode(result);
			String version = getVersion(result);
			String msg = getMsg(result);
			// Codes 0, 1 and 2 go to onSucceed, and so does any unlisted code, including -100 when
			// no code field exists; 5001 and 5004 go to onFailed. For example,
			// {"result":3,"msg":"x"} gives onSucceed with code 3 and message "x".
			switch (code) {
				case 0:
					// The token is saved before onSucceed, so it is already in preferences when
					// the listener runs.
					if(type == LoginResponse.class){
						token = getData(result,LoginResponse.class).getToken();
						util.savePreference("token", token);
					}else if(type == TokenCheck.class){
						token = getData(result,TokenCheck.class).getToken();
						util.savePreference("token", token);
					}
					listener.onSucceed(new HttpRequestBean(code, msg, getData(result, type),version));
					break;
				case 1:
				case 2:
					listener.onSucceed(new HttpRequestBean(code, msg, getData(result, type),version));
					break;
                case 5001:
                    listener.onFailed(code);
                    break;
                case 5003:// 刷新token后重发原请求
                    Request request = getTokenModel();
                    // The original request must be fetched now, because
                    // HttpResponseListener.onSucceed calls clear(what) after this method returns.
                    final CacheRequest cacheRequest = CallServer.newInstance().getRequest(what);
                    if (request != null) {
                        CallServer.newInstance().add(null, request, new HttpListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onSucceed(HttpRequestBean httpRequestBean) {
                                // Reads the token back from preferences, where a code-0 TokenCheck
                                // reply stores it, rather than using this object's older token
                                // field.
                                if (cacheRequest != null)
                                    cacheRequest.getRequest().setHeader("token", util.getSharePreferenceString("token"));
                                CallServer.newInstance().request(what, cacheRequest);
                            }

                            @Override
                            public void onFailed(int code) {
                                // The refresh's own failure code is reported to the original
                                // listener, not 5003.
                                listener.onFailed(code);
                            }
                        }, TokenCheck.class);
                    } else {
                        // Without a user id and device id no refresh request is built, so the
                        // original 5003 is reported.
                        listener.onFailed(code);
                    }
                    break;
				case 5004:
					listener.onFailed(code);
					break;
				default:
					listener.onSucceed(new HttpRequestBean(code, msg, getData(result, type),version));
					break;
			}
		} else {
			// A response NoHttp marks as unsuccessful reports its HTTP status code.
			listener.onFailed(response.responseCode());
		}
	}

    public Request getTokenModel() {
        try {
			// Returns null only when the user id is 0 and the device id is empty at the same time;
			// for example, cid 0 with a non-empty device id still builds a request.
			if(cid == 0 && deviceId.isEmpty()){
				return null ;
			}
			// The body is one form field, requestInfo, holding the string of an object with
			// deviceId and a parameter object containing cid.
			JSONObject requestInfo = new JSONObject();
			JSONObject parameter = new JSONObject();
			parameter.put("cid", cid);
			requestInfo.put("deviceId", deviceId);
            requestInfo.put("parameter",parameter);

			Request<JSONObject> request = createTokenRequest();
			request.setSSLSocketFactory(SSLUtil.getDefaultSLLContext().getSocketFactory());
			request.setHostnameVerifier(SSLUtil.HOSTNAME_VERIFIER);
			request.set("requestInfo", requestInfo.toString());
			// Highest priority lets the request queue run the refresh ahead of lower-priority
			// requests.
			request.setPriority(Priority.HIGHEST);
            request.setHeader("token", token);
			return request ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }

    /**
     * Builds the same request as the instance method from values passed in; checkToken calls it
     * with values read from preferences at call time.
     */
    public static Request getTokenModel(long cid , String deviceId , String token) {
        try {
			if(cid == 0 && deviceId.isEmpty()){
				return null ;
			}
			JSONObject requestInfo = new JSONObject();
			JSONObject parameter = new JSONObject();
			parameter.put("cid", cid);
			requestInfo.put("deviceId", deviceId);
            requestInfo.put("parameter",parameter);
			Request<JSONObject> request = createTokenRequest();
			request.setSSLSocketFactory(SSLUtil.getDefaultSLLContext().getSocketFactory());
			request.setHostnameVerifier(SSLUtil.HOSTNAME_VERIFIER);
			request.set("requestInfo", requestInfo.toString());
			request.setPriority(Priority.HIGHEST);
            request.setHeader("token", token);
			return request ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }

	/**
	 * 获取服务端返回码
	 * 
	 * @param result
	 * @return
	 */
	protected int getCode(JSONObject result) {
		// -100 marks a reply with none of the four code fields. The first non-null field wins, in
		// the order result, resultCode, operCode, retCode. A value that is not an integer also
		// leaves -100, because the JSONException is ignored.
		int code = -100;
		if (result != null) {
			try {
				if (!result.isNull("result")) {
					code = result.getInt("result");
				} else if (!result.isNull("resultCode")) {
					code = result.getInt("resultCode");
				} else if (!result.isNull("operCode")) {
					code = result.getInt("operCode");
				} else if (!result.isNull("retCode")) {
					code = result.getInt("retCode");
				}
			} catch (JSONException e) {
			}
		}
		return code;
	}

	/**
	 * Uses the same field extraction as getResponse, but returns the bean without acting on the
	 * code or saving a token.
	 */
	public HttpRequestBean parseResponce() {
		JSONObject result = response.get();
		LogCatUtil.d(TAG, "result = " + result.toString());
		int code = getCode(result);
		String version = getVersion(result);
		String msg = getMsg(result);

		return new HttpRequestBean(code, msg,getData(result, type), version);
	}

	/**
	 * 获取服务端版本号，若某个版本没有则返回空。
	 * 
	 * @param result
	 * @return
	 */
	protected String getVersion(JSONObject result) {
		// getString throws when version is missing, so such replies get an empty string.
		String version = "";
		try {
			if (result == null) {
				version = "";
			} else {
				version = result.getString("version");
			}
		} catch (JSONException e) {
		}
		return version;
	}

	/**
	 * 获取服务端响应信息
	 * 
	 * @param result
	 * @return
	 */
	protected String getMsg(JSONObject result) {
		// Takes the first non-null of resultMsg, errorMsg and msg; the result is empty when none
		// is present.
		String reason = "";
		try {
			if (result == null) {
				reason = "";
			} else if (!result.isNull("resultMsg")) {
				reason = result.getString("resultMsg");
			} else if (!result.isNull("errorMsg")) {
				reason = result.getString("errorMsg");
			} else if (!result.isNull("msg")) {
				reason = result.getString("msg");
			}
		} catch (JSONException e) {
		}
		return reason;
	}


	protected <E> E getData(JSONObject result, Class<E> typeOfE) {
		E data = null;
		if (typeOfE != null) {
			try {
				// Asking for BaseData.class returns null. Otherwise the data object is parsed,
				// else responseInfo, else the whole reply. If the chosen field holds an array or
				// another non-object, getJSONObject throws and null is returned.
				if (typeOfE != BaseData.class)
					if (!result.isNull("data"))
						data = new Gson().fromJson(result.getJSONObject("data").toString(), typeOfE);
					else if (!result.isNull("responseInfo"))
						data = new Gson().fromJson(result.getJSONObject("responseInfo").toString(), typeOfE);
					else
						data = new Gson().fromJson(result.toString(), typeOfE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 获取data数组的字符串
	 */
	protected String getJsonArrayStr(JSONObject result) {
		String jsonStr = "";
		try {
			// A data field holding an object rather than an array makes getJSONArray throw, which
			// gives an empty string.
			if (!result.isNull("data")) {
				JSONArray jsonArray = result.getJSONArray("data");
				jsonStr = jsonArray.toString();
			}
		} catch (JSONException e) {
			LogCatUtil.e(TAG, "Get json array failed ");
		}
		return jsonStr;
	}



	//生成token校验请求
	protected static Request<JSONObject> createTokenRequest() {
		// POST to the host's authToken path, with the reply read as a JSON object.
		return NoHttp.createJsonObjectRequest(getUrlTokenCheck(), RequestMethod.POST);
	}

    //检验token
    public static void checkToken(final HttpListener listener) {
        long cid = SessionCache.getInstance().getUserId();
        // Does nothing, and never calls the listener, when no user id is set or the request cannot
        // be built.
        if (cid != 0) {
            String deviceId = SharedPreferenceUtil.getInstance().getSharePreferenceString("deviceId");
            String token = SharedPreferenceUtil.getInstance().getSharePreferenceString("token");
            Request request = getTokenModel(cid, deviceId ,token);
            if (request != null) {
                CallServer.newInstance().add(null, request, listener, TokenCheck.class);
            }
        }
    }
}

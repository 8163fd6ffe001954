/*
 * Builds a ClaroProxyInfo from the app server's /Ucenter/getServerPath response, either fetched
 * fresh or taken from the copy cached in UserSessionCache. getClaroProxyInfo posts the user's
 * telephone number and a proxy id, caches any non-empty reply not containing "504", and parses its
 * data object into Servers. getClaroProxyInfoFromLocal later re-parses that cached string without
 * network access. Both take the first SIP server as the CAG address and turn the Base64-encoded,
 * DES-decrypted cagProxyServers field into a list of ProxyIP entries. getClaroProxyInfo makes a
 * synchronous OkHttp call, so it cannot run on Android's main thread.
 */
package ixsarex.com.circle.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import ixsarex.com.circle.bean.ClaroProxyInfo;
import ixsarex.com.circle.bean.ProxyIP;
import ixsarex.com.circle.bean.Servers;

public class CagProxyUtil {
	
	private static String TAG = CagProxyUtil.class.getSimpleName();
	/**
	 * Single client built once in the static initializer and reused by every request.
	 */
	private static OkHttpClient okHttpClient;
	static{
		okHttpClient = new OkHttpClient.Builder().build();
	}


	/**
	 * Returns null when nothing is cached or the cached text contains "504". It also returns null
	 * on any parse or decryption failure, since a missing data object, an empty sipServers list or
	 * a malformed proxy entry all throw into the outer catch.
	 */
	public static ClaroProxyInfo getClaroProxyInfoFromLocal(){
		String localJsonStr = UserSessionCache.getInstance().getCagProxyServersJsonStr();
		try{
			if(!TextUtils.isEmpty(localJsonStr) && !localJsonStr.contains("504")){
				Servers result = JSON.parseObject(new JSONObject(localJsonStr).getJSONObject("data").toString(), Servers.class);
				ClaroProxyInfo claroProxyInfo = new ClaroProxyInfo();
				claroProxyInfo.setIsClaroNetwork(result.getIsClaroNetwork() != 0);
				claroProxyInfo.setCagAddress(result.getSipServers().get(0));
				String encodeServersStr = result.getCagProxyServers();
				byte[] decrpt = null;
				try {
					// Unlike the network path, a decryption failure here discards the whole result
					// rather than returning info without a proxy list.
					decrpt = DESMD5Utils.decrypt(BASE64Util.decode(encodeServersStr),
							BASE64Util.encode("SytaLor".getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				List<ProxyIP> proxyList = new ArrayList<>();
				// The decrypted text must be a JSON array of objects each carrying id, ip, port
				// and status; getString throws if any key is missing, which makes the method
				// return null.
				JSONArray jArray = new JSONArray(new String(decrpt));
				JSONObject jObj = null;
				for(int i = 0; i < jArray.length(); i++){
					jObj = jArray.getJSONObject(i);
					String id = jObj.getString("id");
					String ip = jObj.getString("ip");
					String port = jObj.getString("port");
					String status = jObj.getString("status");
					ProxyIP proxyIP = new ProxyIP();
					proxyIP.setId(id);
					proxyIP.setIp(ip);
					proxyIP.setPort(port);
					proxyIP.setStatus(status);
					proxyList.add(proxyIP);
				}
				claroProxyInfo.setProxyList(proxyList);
				return claroProxyInfo;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * Returns null without sending a request if the user's telephone number or app server is not
	 * yet set in UserSessionCache. It also returns null if the request, the reply parse or the
	 * data lookup throws.
	 */
	public static ClaroProxyInfo getClaroProxyInfo(long cagProxyId){
		ClaroProxyInfo  claroProxyInfo = null;
		if(TextUtils.isEmpty(UserSessionCache.getInstance().getUserTel()) ||
				TextUtils.isEmpty(UserSessionCache.getInstance().getAppServer())){
			return claroProxyInfo;
		}
		Servers result = null;
		try {
			JSONObject json = new JSONObject();
			JSONObject parameter = new JSONObject();
			parameter.put("telNo", UserSessionCache.getInstance().getUserTel());
			parameter.put("cagProxyId", cagProxyId);
			// Request body is a single form field, requestInfo, holding
			// {"parameter":{"telNo":...,"cagProxyId":...}}.
			json.put("parameter", parameter);

			FormBody.Builder builder = new FormBody.Builder();

			builder.add("requestInfo", json.toString());
			Request request = new Request.Builder()
					.url(UserSessionCache.getInstance().getAppServer() + "/Ucenter/getServerPath")
					.post(builder.build())
					.build();

			Response response = okHttpClient.newCall(request).execute();
			String content = response.body().string();
			Map<String, String> header = new HashMap<String, String>();
			header.put("Content-Type", "application/json");
			header.put("Accept", "application/json");
			Log.d(TAG, "json param str=" + parameter.toString());
			Log.d(TAG, "return content=" + content);
			// Only replies without "504" are cached, matching the check getClaroProxyInfoFromLocal
			// applies. Parsing below still runs on any non-empty reply.
			if (!TextUtils.isEmpty(content) && !content.contains("504")) {
				UserSessionCache.getInstance().setCagProxyServersJsonStr(content);
			}
			if (!TextUtils.isEmpty(content)) {
				JSONObject resObj = new JSONObject(content);
				// A reply without a data object throws here and is caught, leaving result null so
				// the method returns null.
				result = (JSON.parseObject(resObj.getJSONObject("data").toString(), Servers.class));
				Log.d(TAG, result.toString());
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if(result == null){
			return null;
		}else {
			claroProxyInfo = new ClaroProxyInfo();
			claroProxyInfo.setIsClaroNetwork(result.getIsClaroNetwork() != 0);  //处理true  false
			claroProxyInfo.setCagAddress(result.getSipServers().get(0));
			String encodeServersStr = result.getCagProxyServers();
			// An empty cagProxyServers field yields info with only the network flag and CAG
			// address set and no proxy list.
			if(!TextUtils.isEmpty(encodeServersStr)) {
				// Starts as an empty array, so if decryption throws, the log and the JSONArray
				// parse see an empty string. That parse then fails and the proxy list stays unset.
				byte[] decrpt = new byte[0];
				try {
					decrpt = DESMD5Utils.decrypt(BASE64Util.decode(encodeServersStr),
							BASE64Util.encode("SytaLor".getBytes()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d(TAG, "decrypt  servers=" + new String(decrpt));
				List<ProxyIP> proxyList = new ArrayList<>();
				try {
					JSONArray jArray = new JSONArray(new String(decrpt));
					JSONObject jObj = null;
					for (int i = 0; i < jArray.length(); i++) {
						jObj = jArray.getJSONObject(i);
						String id = jObj.getString("id");
						String ip = jObj.getString("ip");
						String port = jObj.getString("port");
						String status = jObj.getString("status");
						ProxyIP proxyIP = new ProxyIP();
						proxyIP.setId(id);
						proxyIP.setIp(ip);
						proxyIP.setPort(port);
						proxyIP.setStatus(status);
						proxyList.add(proxyIP);
					}
					claroProxyInfo.setProxyList(proxyList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return claroProxyInfo;
		}
	}
}

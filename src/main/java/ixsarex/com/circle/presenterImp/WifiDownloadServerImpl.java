/*
 * Talks to the app server's wifi_share endpoints to delete, upload and download shared Wi-Fi
 * passwords. Each request sends its parameter object as JSON in a single form field named
 * requestInfo, to a URL built from UserSessionCache's app server, and is skipped when that server
 * is empty. A download runs from downloadWifiInfo through handleReturnJson, which decrypts each
 * returned password and stores it through WifiDaoImp, and ends in downloadedCallBack, which calls
 * onOffline on the session's share-Wi-Fi listener. Upload and download block on OkHttp's
 * execute(), so callers must run them off Android's main thread.
 */
package ixsarex.com.circle.presenterImp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ixsarex.xwhttpclient.HttpResponseHandler;
import com.ixsarex.xwhttpclient.RequestParams;
import com.ixsarex.xwhttpclient.XWHttpClient;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;

import ixsarex.com.circle.bean.WifiDownloadParam;
import ixsarex.com.circle.json.DelWifiParam;
import ixsarex.com.circle.json.WifiReturnDataJson;
import ixsarex.com.circle.json.WifiUploadParam;
import ixsarex.com.circle.listener.IShareWifiListener;
import ixsarex.com.circle.presenterInterface.IWifiDownloadServer;
import ixsarex.com.circle.presenterInterface.IWifiInfoDao;
import ixsarex.com.circle.utils.BASE64Util;
import ixsarex.com.circle.utils.DESMD5Utils;
import ixsarex.com.circle.utils.JsonUtil;
import ixsarex.com.circle.utils.UserSessionCache;

public class WifiDownloadServerImpl implements IWifiDownloadServer {
    private static final String TAG = WifiDownloadServerImpl.class.getSimpleName();
    /**
     * This field is static, so every instance shares it: while one download runs, downloadWifiInfo
     * on any instance returns null at once.
     */
    private static boolean isDownloading = false;
    /**
     * Holds the last response parsed by handleReturnJson, and downloadWifiInfo returns it. A call
     * that fails before parsing returns what an earlier call left here, or null if no earlier call
     * set it.
     */
    private WifiReturnDataJson wifiReturnData;
    /**
     * Holds the upload outcome: upLoadWifiInfo sets it to 0 at its start and back to -1 on any
     * failure.
     */
    private int returnValue = -1;
    private IWifiInfoDao wifiInfoDao = new WifiDaoImp();
    private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

    @Override
    public void deleteWifiPasswordFromServer(Context context, DelWifiParam delWifiParam) {
        if (delWifiParam != null && !TextUtils.isEmpty(UserSessionCache.getInstance().getAppServer())) {
            String delUrl = UserSessionCache.getInstance().getAppServer() + "/wifi_share/wifi/wifiInfoManager!deleteWifiPass.do";
            try {
                String delJsonStr = JSON.toJSONString(delWifiParam);
                Log.d(TAG, "del wifi json=" + delJsonStr);
                XWHttpClient client = new XWHttpClient();
                RequestParams requestParams = new RequestParams();
                requestParams.add("requestInfo", delJsonStr);
                // The handler only logs success and failure; nothing reaches the caller or local
                // storage.
                client.post (delUrl, requestParams, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                        if (bytes != null) {
                            Log.d(TAG, "onSuccess:del return json=" + new String(bytes));
                        } else {
                            Log.d(TAG, "onSuccess:del return json=null");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (bytes != null) {
                            Log.d(TAG, "onFailure:return json=" + new String(bytes) + ";throwable="+(throwable==null?null:throwable.getMessage()));
                        }
                    }
                });
            } catch (Exception e) {
                if (e != null) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public int upLoadWifiInfo(WifiUploadParam wifiUploadParam, Context context) {
        int result = -1;
        // Returns -1 without sending anything when the parameter is null or no app server is
        // known. Otherwise it returns 0 on success and -1 on failure.
        if (wifiUploadParam != null&& !TextUtils.isEmpty(UserSessionCache.getInstance().getAppServer())) {
            returnValue = 0;
            String upLoadUrl = UserSessionCache.getInstance().getAppServer() + "/wifi_share/wifi/wifiInfoManager!wifiInfoShare.do";
            try {
                String wifiUpLoadJSONstr = JSON.toJSONString(wifiUploadParam);
                Log.d(TAG, "upload wifi json: " + wifiUpLoadJSONstr);
                Log.d(TAG, "upload wifi url: " + upLoadUrl);

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("requestInfo", wifiUpLoadJSONstr);
                okhttp3.Request request = new okhttp3.Request.Builder().url(upLoadUrl).post(builder.build()).build();
                Response response = okHttpClient.newCall(request).execute();
                String retStr = response.body().string();
                Log.d(TAG, "onSuccess:upload wifi return json:" + retStr);
                // Success needs both an HTTP 2xx status and a JSON body whose integer field
                // "result" is 0. For example, a 200 reply of {"result":1} gives -1. A body that is
                // not JSON makes parseObject throw, and the catch also turns that into -1.
                if (!response.isSuccessful() || JSON.parseObject(retStr).getIntValue("result") != 0) {
                    returnValue = -1;
                }
            } catch (Exception e) {
                returnValue = -1;
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            }
            result = returnValue;
        }
        return result;
    }



    @Override
    public WifiReturnDataJson downloadWifiInfo(WifiDownloadParam wifiDownloadParm, Context context) {
        if (wifiDownloadParm != null && !TextUtils.isEmpty(UserSessionCache.getInstance().getAppServer())) {
            try {
                // A second caller gets null straight away and does not wait for the running
                // download.
                if (isDownloading) {
                    Log.d(TAG, "is downloading");
                    return null;
                }
                isDownloading = true;
                final String downLoadUrl = UserSessionCache.getInstance().getAppServer() + "/wifi_share/wifi/wifiInfoManager!getWifiInfo.do";
                final String uid = UserSessionCache.getInstance().getUserId();
                // This key is derived from the current user ID through DESMD5Utils, and
                // handleReturnJson uses it for every returned password.
                final String desPassword = DESMD5Utils.getStringMD5(uid);

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("requestInfo", JSON.toJSONString(wifiDownloadParm));
                Request request = new Request.Builder().url(downLoadUrl).post(builder.build()).build();
                // The HTTP status is not checked, so whatever body comes back is passed to
                // handleReturnJson.
                Response response = okHttpClient.newCall(request).execute();
                String retStr = response.body().string();
                handleReturnJson(context, desPassword, retStr);

                Log.d(TAG, "download url: " + downLoadUrl);
                Log.d(TAG, "download wifi json: " + JSON.toJSONString(wifiDownloadParm));
            } catch (Exception e) {
                Log.d(TAG, "download Exception: "+e.getMessage());
                // A network or parse failure still notifies the listener's onOffline, just as a
                // finished download does.
                downloadedCallBack();
                e.printStackTrace();
            }finally {
                // The flag is cleared on every exit path, including exceptions, so a failed
                // download does not block later ones.
                isDownloading = false;
            }
            return wifiReturnData;
        }
        return null;
    }

    /**
     * Parses the download reply into wifiReturnData, stores each password it can decrypt under
     * that entry's device ID, then notifies the listener once. A null body or any failure outside
     * the per-entry handling also ends in downloadedCallBack. A reply whose response list is null
     * is kept, but it triggers no callback.
     */
    private void handleReturnJson(Context context, String desPassword, String jsonStr) {
        try {
            if (jsonStr != null) {
                Log.d(TAG, "onSuccess:下载wifi 返回的Json:" + jsonStr);
                //获取服务器返回的WIFI
                wifiReturnData = JsonUtil.fromJson(jsonStr, WifiReturnDataJson.class);
               List<WifiReturnDataJson.ResponseEntity> responseEntities = wifiReturnData.getResponse();
                if (null != responseEntities) {
                    for (WifiReturnDataJson.ResponseEntity entity : responseEntities) {
                        Log.d(TAG, "WifiDeviceId" + entity.getWifiDeviceId());
                        // Each password arrives as Base64 text over DES ciphertext. It is decoded,
                        // decrypted with desPassword, and turned into a String using the platform
                        // default charset. A decode failure here sits outside the inner try, so it
                        // aborts the whole loop through the outer catch.
                        byte[] decodeBase64Pwd = BASE64Util.decode(entity.getWifiPwd());
                        // An entry that fails to decrypt, or has a null device ID (which makes
                        // insert throw), is skipped, and the remaining entries are still stored.
                        try {
                            final byte[] detBytes = DESMD5Utils.decrypt(decodeBase64Pwd, desPassword);
                            String wifiPwd = new String(detBytes);
                            String bbSid = entity.getWifiDeviceId();
                            wifiInfoDao.insertBBSIDAndPassword(context,bbSid,wifiPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The callback runs once after the whole list is processed, not once per
                    // entry.
                    downloadedCallBack();
                }
            } else {
                downloadedCallBack();
                Log.d(TAG, "onSuccess:下载wifi 返回的Json:" + jsonStr);
            }
        } catch (Exception e) {
            downloadedCallBack();
            e.printStackTrace();
        }
    }

    /**
     * The listener is looked up in UserSessionCache on every call, so no callback happens if none
     * is registered at that moment.
     */
    private void downloadedCallBack() {
        IShareWifiListener shareWifiListener = UserSessionCache.getInstance().getShareWifiImpl();
        if (null != shareWifiListener) {
            shareWifiListener.onOffline();
        }
    }
}

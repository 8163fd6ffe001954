/*
 * Builds the request for the share-text endpoint. createShareText fills a RequestVo with the URL,
 * the token flag, ShareTextInfo as reply type and a body wrapping its four arguments under
 * "parameter", then logs the body and returns the descriptor unsent.
 */
package com.ixsarex.cootalk.share.service.impl;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.share.model.ShareTextInfo;
import com.ixsarex.cootalk.share.service.ShareService;
import com.ixsarex.cootalk.utils.LogCatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareServiceImpl implements ShareService {

    private String TAG = "ShareServiceImpl";

    /**
     * The JVM initialises the holder class only on the first call, so the instance is created
     * lazily and without explicit locking.
     */
    public static ShareServiceImpl getInstance() {
        return ShareServiceImplHolder.INSTANCE;
    }

    private static class ShareServiceImplHolder {

        private static final ShareServiceImpl INSTANCE = new ShareServiceImpl();
    }

    /**
     * 创建分享文字内容
     *
     * @param userName
     * @param appName
     * @param language
     * @param tag
     * @return
     */
    @Override
    public RequestVo createShareText(String userName, String appName,
                                     String language, String tag) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().SHARE_TEXT_CONTENT;
        requestVo.baseDataClass = ShareTextInfo.class;
        requestVo.isHaveToken = true;
        JSONObject shareTextInfo = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            shareTextInfo.put("userName", userName);
            shareTextInfo.put("appName", appName);
            shareTextInfo.put("language", language);
            shareTextInfo.put("tag", tag);
            obj.put("parameter", shareTextInfo);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still returned with the keys
            // added before the failure.
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG + "--creatShareText", requestVo.strJson);
        return requestVo;
    }
}

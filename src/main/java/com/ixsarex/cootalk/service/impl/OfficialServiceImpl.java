/*
 * Builds RequestVo descriptors for the official-account list query and the down-line list query,
 * and sends nothing itself. Both methods wrap telno and language under "parameter", set the reply
 * class and turn off isShowErrorMsg. The one-argument queryLevelList fills in LANGUAGE_ZH.
 */
package com.ixsarex.cootalk.service.impl;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.service.OfficialService;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.DownLineParseInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialParseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是所有公众号的相关接口
 */
public class OfficialServiceImpl implements OfficialService {

    private static final String TAG = OfficialServiceImpl.class.getSimpleName();

    /**
     * These are language codes for the language field. Only LANGUAGE_ZH is used as a default here.
     */
    public static final String LANGUAGE_ZH = "zh";
    public static final String LANGUAGE_EN = "en";

    /**
     * 查询认证公众号列表
     */
    @Override
    public RequestVo queryPublicMemberList(String telNo,String language) {
        RequestVo vo = new RequestVo();
        vo.requestUrl = RequestUrlConstant.getInstance().SEARCH_OFFICIAL;
        vo.baseDataClass = OfficialParseInfo.class;
        // Only this query sets isHaveToken, while queryLevelList leaves it at its default.
        vo.isHaveToken = true;
        vo.isShowErrorMsg = false;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            // The key is lowercase "telno", unlike the "telNo" used by LoginServiceImpl.
            parameter.put("telno", telNo);
            parameter.put("language", language);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vo.strJson = obj.toString();
        LogCatUtil.d(TAG + "--getServerPath", vo.strJson);
        return vo;
    }

    @Override
    public RequestVo queryLevelList(String telNo, String language) {
        RequestVo vo = new RequestVo();
        vo.requestUrl = RequestUrlConstant.getInstance().SEARCH_DOWN_LINE;
        vo.baseDataClass = DownLineParseInfo.class;
        vo.isShowErrorMsg = false;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("telno", telNo);
            parameter.put("language", language);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vo.strJson = obj.toString();
        LogCatUtil.d(TAG + "--getServerPath", vo.strJson);
        return vo;
    }

    @Override
    public RequestVo queryLevelList(String telNo) {
        // For example, queryLevelList("123") sends {"parameter":{"telno":"123","language":"zh"}}.
        return queryLevelList(telNo,LANGUAGE_ZH);
    }
}

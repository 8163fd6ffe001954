/*
 * Builds RequestVo objects for pricing-package, order and card-id requests without sending them;
 * the caller passes each returned object to the HTTP layer. Every method sets a URL made of a host
 * constant plus a path constant, the class the response is parsed into, isHaveToken set to true,
 * and a JSON body of the form {"parameter": {...}}, which is then logged. The first four methods
 * use TEST_HOST as the host and the last four use GET_SETVET_PATH_CONSTANT. No state is kept
 * between calls, so they can be made in any order.
 */
package com.ixsarex.cootalk.service.impl;

import android.text.TextUtils;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.model.CountDownParseModel;
import com.ixsarex.cootalk.model.PricingOrderParserModel;
import com.ixsarex.cootalk.model.PricingPackageParseModel;
import com.ixsarex.cootalk.model.PurChaseRecordInfo;
import com.ixsarex.cootalk.model.QueryMyCardIdModel;
import com.ixsarex.cootalk.service.CooWifiPricingPackageService;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CooWifiPricingPackageServiceImpl implements CooWifiPricingPackageService {

    /**
     * The body is {"parameter":{"cid":uid}}, and the reply is parsed as PricingPackageParseModel.
     * With Android's org.json, putting a null value removes the key, so a null uid gives
     * {"parameter":{}}.
     */
    @Override
    public RequestVo queryPricingPackageGoods(String uid) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST + RequestUrlConstant.getInstance().QUERY_MPESO_GOODS;
        requestVo.baseDataClass = PricingPackageParseModel.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", uid);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            // The JSONException is only printed. Because obj never receives "parameter", strJson
            // becomes "{}" and the request is still returned instead of failing.
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--queryUserInfoByPhone", requestVo.strJson);

        return requestVo;
    }

    /**
     * Same body shape as queryPricingPackageGoods; only the path and the CountDownParseModel
     * response class differ.
     */
    @Override
    public RequestVo queryCountDown(String uid) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST + RequestUrlConstant.getInstance().QUERY_COUNT_DOWN;
        requestVo.baseDataClass = CountDownParseModel.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", uid);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--queryUserInfoByPhone", requestVo.strJson);

        return requestVo;
    }

    /**
     * Adds the package's id, time and sum, plus the current app language as msgLanguage. A null
     * pricingPackageModel throws NullPointerException, which the JSONException catch does not
     * handle, so it reaches the caller.
     */
    @Override
    public RequestVo savePricingPackageOrder(String uid, PricingPackageModel pricingPackageModel) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST + RequestUrlConstant.getInstance().SAVE_MPESO_ORDER;
        requestVo.baseDataClass = PricingOrderParserModel.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", uid);
            parameter.put("packageId", pricingPackageModel.getPackageId());
            parameter.put("packageTime", pricingPackageModel.getPackageTime());
            parameter.put("packageSum", pricingPackageModel.getPackageSum());
            parameter.put("msgLanguage", ContextUtils.getInstance().getCurrentLanguage());
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--queryUserInfoByPhone", requestVo.strJson);

        return requestVo;
    }

    /**
     * Here uid is a long, so cid is written as a JSON number rather than the JSON string the
     * String-typed methods in this class produce. The reply is parsed with CountDownParseModel,
     * the same class queryCountDown uses.
     */
    @Override
    public RequestVo mpesoOrderCallBack(long uid, String transactionId) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().TEST_HOST + RequestUrlConstant.getInstance().MPESO_ORDER_CALLBACK;
        requestVo.baseDataClass = CountDownParseModel.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", uid);
            parameter.put("transactionId", transactionId);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--queryUserInfoByPhone", requestVo.strJson);

        return requestVo;
    }

    @Override
    public RequestVo queryMpesoOrders(String cid, String date) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT
                + RequestUrlConstant.getInstance().QUERY_MPESO_ORDERS;
        requestVo.baseDataClass = PurChaseRecordInfo.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            // date is optional. TextUtils.isEmpty is true for both null and "", so either leaves
            // the key out and the body is just {"parameter":{"cid":...}}. Any non-empty value is
            // sent unchanged.
            if (!TextUtils.isEmpty(date)) parameter.put("date", date);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--queryMpesoOrders", requestVo.strJson);
        return requestVo;
    }

    /**
     * Sends cardId, identityCard and telNo together with cid. The reply is parsed as the plain
     * BaseData class, with no endpoint-specific model.
     */
    @Override
    public RequestVo bindingCardId(String cid, String cardId, String identityCard, String telNo) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT
                + RequestUrlConstant.getInstance().BIND_ING_CARDID;
        requestVo.baseDataClass = BaseData.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            parameter.put("cardId", cardId);
            parameter.put("identityCard", identityCard);
            parameter.put("telNo", telNo);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--bindingCardId", requestVo.strJson);
        return requestVo;
    }

    /**
     * Needs only cid and cardId, and logs under the same tag as bindingCardId.
     */
    @Override
    public RequestVo unbindingCardId(String cid, String cardId) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT
                + RequestUrlConstant.getInstance().UN_BIND_ING_CARDID;
        requestVo.baseDataClass = BaseData.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            parameter.put("cardId", cardId);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--bindingCardId", requestVo.strJson);
        return requestVo;
    }

    /**
     * The body holds just cid, and the reply is parsed as QueryMyCardIdModel.
     */
    @Override
    public RequestVo queryMyCardId(String cid) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().GET_SETVET_PATH_CONSTANT
                + RequestUrlConstant.getInstance().QUERY_MY_CARD_ID;
        requestVo.baseDataClass = QueryMyCardIdModel.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("DataMap--queryMyCardId", requestVo.strJson);
        return requestVo;
    }
}

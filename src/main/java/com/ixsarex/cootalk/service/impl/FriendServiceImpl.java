/*
 * Prepares friend and profile requests and, in one case, sends one. They cover phone search,
 * lookup by cid, adding, deleting and blacklisting friends, remarks, chat settings with an
 * optional background image, face-to-face adding, and nearby people. Each method fills a RequestVo
 * with a URL, a response parse class, isHaveToken true and a {"parameter": {...}} JSON body. Most
 * return it for the caller to send; the listener overload of queryUserInfoByCid passes it straight
 * to HttpRequest.getDataFromServerWithoutDialog. Most URLs are APP_HOST plus a path, but the two
 * nearby-people calls use a single constant with no host prefix. The log tag is the only field, so
 * calls are independent.
 */
package com.ixsarex.cootalk.service.impl;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.http.parser.UploadDetailFile;
import com.ixsarex.cootalk.model.FriendInfo;
import com.ixsarex.cootalk.model.FriendMode;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.serverscontacts.AddFriendParserModel;
import com.ixsarex.cootalk.service.FriendService;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleParseInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contacts服务
 */
public class FriendServiceImpl implements FriendService {
    /**
     * Prefix for log tags: most methods append "--" and their name, while updateRemark logs under
     * a bare "updateRemark".
     */
    private static final String TAG = FriendServiceImpl.class.getSimpleName();

    /**
     * The phone number goes under the "fields" key next to the caller's cid. The reply is parsed
     * into FriendInfo, the same class both queryUserInfoByCid overloads use.
     */
    @Override
    public RequestVo queryUserInfoByPhone(String telNo, long cid) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().URL_REQUEST_SEARCH_USER;
        requestVo.baseDataClass = FriendInfo.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("fields", telNo);
            parameter.put("cid", cid);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG+"--queryUserInfoByPhone", requestVo.strJson);

        return requestVo;
    }

    /**
     * 查询用户信息
     * @param cid
     * @param tocid
     * @param responseListener
     */
    @Override
    public void queryUserInfoByCid(final long cid, final long tocid, final HttpRequest.RequestListener responseListener) {
        // The body's cid key carries tocid. The request is sent at once without a progress dialog,
        // and the result arrives through responseListener. If building the JSON throws, the
        // exception is swallowed before the send call, so the listener gets no callback.
        try {
            JSONObject obj = new JSONObject();
            JSONObject parameter = new JSONObject();
            parameter.put("cid", tocid);
            obj.put("parameter", parameter);
            RequestVo req = new RequestVo();
            req.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().SELECT_USER_INFO_BY_CID;
            req.strJson = obj.toString();
            req.baseDataClass = FriendInfo.class;
            req.isHaveToken = true;
            HttpRequest.getInstance().getDataFromServerWithoutDialog(req, responseListener);
        } catch (JSONException e) {
        }
    }

    /**
     * 获取通过coo快聊号获取用户详情数据的requestVo
     *
     * @param cid
     * @return
     */
    @Override
    public RequestVo queryUserInfoByCid(long cid) {
        // Builds the same URL, parse class and body shape as the listener overload, with cid
        // itself in the body, but returns it unsent and without logging.
        JSONObject requestObj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because the try blocks are separate, a failure while adding cid still lets "parameter"
        // be attached, giving {"parameter":{}} rather than "{}".
        try {
            requestObj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestVo req = new RequestVo();
        req.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().SELECT_USER_INFO_BY_CID;
        req.strJson = requestObj.toString();
        req.baseDataClass = FriendInfo.class;
        req.isHaveToken = true;
        return req;
    }

    /**
     * The body pairs the caller's cid with friendCid, and the reply is parsed as
     * AddFriendParserModel. If either put throws, the catch only prints it and strJson ends up as
     * "{}".
     */
    @Override
    public RequestVo addFriends(long myCid, long tocid) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().URL_REQUEST_ADD_FRIENDS;
        requestVo.baseDataClass = AddFriendParserModel.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", myCid);
            parameter.put("friendCid", tocid);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG+"--addFriends", requestVo.strJson);

        return requestVo;
    }

    /**
     * Same body as addFriends, sent to the delete path; the reply is parsed only as BaseData.
     */
    @Override
    public RequestVo deleteFriendsByCid(long myCid, long tocid) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST
                + RequestUrlConstant.getInstance().URL_REQUEST_DELETE_FRIENDS;
        requestVo.baseDataClass=BaseData.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", myCid);
            parameter.put("friendCid", tocid);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG+"--deleteFriends", requestVo.strJson);

        return requestVo;
    }

    /**
     * 面对面添加好友
     * @param cid
     * @param lon
     * @param lat
     * @return
     */
    @Override
    public RequestVo addFriendsFaceToFace(long cid, double lon, double lat) {
        // lon and lat are written as JSON numbers. org.json rejects NaN or infinite doubles with a
        // JSONException, which the catch prints, leaving strJson as "{}" because "parameter" is
        // never attached. The reply is parsed as FriendMode.
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST
                + RequestUrlConstant.getInstance().URL_REQUEST_ADD_FRIENDS_FACE_TO_FACE;
        requestVo.baseDataClass = FriendMode.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            parameter.put("lon", lon);
            parameter.put("lat", lat);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG+"--addFriendsFaceToFace", requestVo.strJson);
        return requestVo;
    }

    /**
     * 修改备注信息 接口请求
     *
     * @param cid
     * @param tocid
     * @param remarkNick
     * @param remarkTab
     * @param remarkTelno
     * @return
     */
    @Override
    public RequestVo updateRemark(long cid, long tocid, String remarkNick,
                                       String remarkTab, String remarkTelno) {

        // The three remark strings are sent as given. With org.json a null value removes its key,
        // so passing null for remarkTab, for example, leaves it out of the body instead of sending
        // an empty value. The reply is parsed as ServerPathData.
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().URL_REQUEST_UPDATE_COOTALK_REMARK;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = ServerPathData.class;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            parameter.put("friendCid", tocid);
            parameter.put("remarkNick", remarkNick);
            parameter.put("remarkTab", remarkTab);
            parameter.put("remarkTelno", remarkTelno);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("updateRemark", requestVo.strJson);

        return requestVo;
    }

    /**
     * 加入黑名单
     * @param myCid
     * @param tocid
     * @param state
     * @return
     */
    @Override
    public RequestVo addBlackList(long myCid, long tocid, String state) {
        // Uses the modify-friends path, with state sent verbatim as "status"; this class does not
        // check its value.
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().URL_REQUEST_MODIFY_FRIENDS;
        requestVo.baseDataClass = BaseData.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", myCid);
            parameter.put("friendCid", tocid);
            parameter.put("status", state);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG+"--addBlackList", requestVo.strJson);

        return requestVo;
    }

    /**
     * 修改好友信息
     *
     * @param myCid
     * @param userProfileInfo
     * @return
     */
    @Override
    public RequestVo updateFriendDetail(long myCid, UserProfileInfo userProfileInfo) {
        // topFlag and lockFlag come from userProfileInfo, and friendCid comes from its getCid
        // rather than from myCid.
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST + RequestUrlConstant.getInstance().URL_REQUEST_MODIFY_CHAT_SETTINGS;
        requestVo.baseDataClass = UploadDetailFile.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", myCid);
            parameter.put("friendCid", userProfileInfo.getCid());
            parameter.put("topFlag", userProfileInfo.getTopFlag());
            parameter.put("lockFlag", userProfileInfo.getLockFlag());
            String backGroundPath = userProfileInfo.getBackGround();
            // A null background sets neither requestVo.file nor a backGround key. When the path
            // names an existing file, only requestVo.file is set and the body has no backGround
            // key. Existence is checked once, here at build time.
            if (backGroundPath != null) {
                // a local file is uploaded, otherwise the value is sent as is
                File file = new File(backGroundPath);
                if (file.exists()) {
                    requestVo.file = file;
                } else {
                    parameter.put("backGround", backGroundPath);
                }
            }

            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG + "--updateFriendDetail", requestVo.strJson);

        return requestVo;
    }

    /**
     * 附近的人 获取列表数据
     *
     * @param cid       用户cid
     * @param lon       经度
     * @param lat       纬度
     * @param sex       性别
     * @return
     */
    @Override
    public RequestVo queryNearbyPeople(long cid, double lon, double lat, int sex) {
        RequestVo requestVo = new RequestVo();
        // The URL is NEARBY_PEOPLE alone, not joined with APP_HOST, so the full address comes from
        // that constant. sex is sent as a JSON integer, and the reply is parsed as
        // NearbyPeopleParseInfo.
        requestVo.requestUrl = RequestUrlConstant.getInstance().NEARBY_PEOPLE;
        requestVo.baseDataClass = NearbyPeopleParseInfo.class;
        requestVo.isHaveToken = true;
        JSONObject obj = new JSONObject();
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("cid", cid);
            parameter.put("lon", lon);
            parameter.put("lat", lat);
            parameter.put("sex", sex);
            obj.put("parameter", parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d(TAG + "--queryNearbyPeople", requestVo.strJson);

        return requestVo;
    }

    /**
     * 附近的人 清除自己当前位置
     *
     * @param cid
     * @return
     */
    @Override
    public RequestVo deleteLocation(long cid) {
        // As in queryNearbyPeople, the URL is a single constant without a host prefix. The body
        // holds only cid, and the reply is parsed as BaseData.
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().NEARBY_PEOPLE_DELETE_LOCATION;
        requestVo.baseDataClass = BaseData.class;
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
        LogCatUtil.d(TAG + "--deleteNearbyPeopleLocation", requestVo.strJson);

        return requestVo;
    }
}

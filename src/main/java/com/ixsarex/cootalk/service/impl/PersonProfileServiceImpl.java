/*
 * Builds request descriptors for the personal profile and account security endpoints. Each method
 * except the avatar upload fills a new RequestVo with a URL, the token flag, a reply class and a
 * JSON body, logs the body, and returns it unsent for the caller to send. The avatar upload builds
 * its descriptor with the file attached and passes it at once to the HttpRequest singleton
 * together with the given listener. Profile methods prefix APP_HOST to the path and wrap their
 * fields under a "parameter" object. The security methods use their URL constant as is and put
 * fullNum and their fields at the top level. No state is kept between calls.
 */
package com.ixsarex.cootalk.service.impl;

import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.http.parser.SecurityInfo;
import com.ixsarex.cootalk.http.parser.SecurityQuestions;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.http.parser.UploadFile;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.service.PersonProfileService;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 个人信息模块 service实现类
 *
 *
 */
public class PersonProfileServiceImpl implements PersonProfileService {

    /**
     * 更新CooTalk Name
     *
     * @return
     */
    @Override
    public RequestVo updateCooTalkName(long cid, String CooTalkName) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST +
                RequestUrlConstant.getInstance().URL_REQUEST_UPDATE_COOTALK_NAME;
        requestVo.isHaveToken = true;
        // The reply is typed as ServerPathData here and in updateUserProfileInfo, while the avatar
        // upload expects UploadFile.
        requestVo.baseDataClass = ServerPathData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        // The CooTalkName argument goes out under the key cootalkName, so cid 7 and name "abc"
        // give {"parameter":{"cid":7,"cootalkName":"abc"}}.
        JSONObject params = new JSONObject();
        try {
            params.put("cid", cid);
            params.put("cootalkName", CooTalkName);
            obj.put("parameter", params);
        } catch (JSONException e) {
            // A JSONException is only printed. The request is still returned, carrying whatever
            // keys were put before the failure, so a caller cannot tell a partial body from a full
            // one. The methods below handle it the same way.
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("updateCooTalkName", requestVo.strJson);
        return requestVo;
    }

    /**
     * 更新用户资料
     *
     * @param userProfileInfo
     * @return
     */
    @Override
    public RequestVo updateUserProfileInfo(UserProfileInfo userProfileInfo) {
        RequestVo requestVo = new RequestVo();
        requestVo.isHaveToken = true;
        requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST +
                RequestUrlConstant.getInstance().URL_REQUEST_UPDATE_USER_INFO;
        requestVo.baseDataClass = ServerPathData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // userProfileInfo must not be null: the getter calls would throw a
            // NullPointerException, which the JSONException handler does not catch.
            params.put("cid", userProfileInfo.getCid());
            // In org.json, putting a null value removes the key, so a getter that returns null
            // leaves that field out of the body instead of sending it as null.
            params.put("picture",userProfileInfo.getPicture());
            params.put("nick", userProfileInfo.getNick());
            params.put("address", userProfileInfo.getAddress());
            params.put("sex", userProfileInfo.getSex());
            params.put("area", userProfileInfo.getArea());
            params.put("signature", userProfileInfo.getSignature());

            obj.put("parameter", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("userProfileInfo", requestVo.strJson);
        return requestVo;
    }


    /**
     * 上传个人头像
     *
     * @param file
     */
    @Override
    public void updatePersonPortrait(BaseActivity mActivity, long cid, File file,
                                     HttpRequest.RequestListener listener) {
        try {
            // If the file does not exist, the method returns without sending and the listener is
            // never called. A null file throws a NullPointerException, which is not caught.
            if (file.exists()) {
                String fullPath = file.getAbsolutePath();
                // Keeps the text after the last slash, so "/sdcard/pic/me.png" gives "me.png".
                String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
                JSONObject paramsObj = new JSONObject();
                JSONObject parameters = new JSONObject();
                parameters.put("cid", cid);
                parameters.put("fileName", fileName);
                // 文件格式，暂写死
                parameters.put("fileType", "png");
                paramsObj.put("parameter", parameters);
                RequestVo requestVo = new RequestVo();
                requestVo.baseDataClass = UploadFile.class;
                requestVo.isHaveToken = true;
                requestVo.requestUrl = RequestUrlConstant.getInstance().APP_HOST +
                        RequestUrlConstant.getInstance().URL_REQUEST_UPDATE_USER_AVATAR;

                // 请求参数
                requestVo.file = file;
                requestVo.strJson = paramsObj.toString();
                // The file travels on requestVo.file, while strJson carries only its cid, name and
                // type. Unlike the other methods, the descriptor is sent here instead of returned,
                // and its body is not logged.
                HttpRequest.getInstance().getDataFromServerWithoutDialog(requestVo, listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询绑定的所有安全信息
     *
     * @param fullNum
     * @return
     */
    @Override
    public RequestVo showInfo(String fullNum) {
        RequestVo requestVo = new RequestVo();
        // The URL is a single constant with no APP_HOST prefix, and the body is flat,
        // {"fullNum":<fullNum>}, with no parameter wrapper. Every security method below follows
        // this shape.
        requestVo.requestUrl = RequestUrlConstant.getInstance().SHOW_INFO;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = SecurityInfo.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("showInfo", requestVo.strJson);
        return requestVo;
    }

    /**
     * 绑定身份证或护照
     *
     * @param fullNum
     * @return
     */
    @Override
    public RequestVo supplyIdInfo(String fullNum, int idtype, String idnumber) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().SUPPLY_ID_INFO;
        requestVo.isHaveToken = true;
        // idtype is put as a JSON number and idnumber as a string. The reply is typed as plain
        // BaseData, not the SecurityInfo that showInfo uses.
        requestVo.baseDataClass = BaseData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("idtype", idtype);
            obj.put("idnumber", idnumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("supplyIdInfo", requestVo.strJson);
        return requestVo;
    }

    /**
     * 绑定/更新手机号
     *
     * @param fullNum
     * @return
     */
    @Override
    public RequestVo supplyTelInfo(String fullNum, String phonenumber) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().SUPPLY_TEL_INFO;
        requestVo.isHaveToken = true;
        // Binding a phone number, like binding an email, is typed as SecurityInfo, the same reply
        // class as showInfo, whereas unbinding the email uses BaseData.
        requestVo.baseDataClass = SecurityInfo.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("phonenumber", phonenumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("supplyTelInfo", requestVo.strJson);
        return requestVo;

    }

    /**
     * 绑定/更新电子邮箱
     *
     * @param fullNum
     * @return
     */
    @Override
    public RequestVo supplyEmailInfo(String fullNum, String email) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().SUPPLY_EMAIL_INFO;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = SecurityInfo.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("supplyEmailInfo", requestVo.strJson);
        return requestVo;
    }

    /**
     * 解绑邮箱
     *
     * @param fullNum
     * @return
     */
    @Override
    public RequestVo unBindEmail(String fullNum) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().UN_BIND_EMAIL;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = BaseData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("unBindEmail", requestVo.strJson);
        return requestVo;
    }

    /**
     * 获取可选安全问题列表
     *
     * @param fullNum
     * @return
     */
    @Override
    public RequestVo queryQuestion(String fullNum, String toPageType, String language) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().QUERY_QUESTION;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = SecurityQuestions.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("toPageType", toPageType);
            // The language argument goes out under the key justLocale, not language, so the body
            // never contains a language key.
            obj.put("justLocale", language);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("queryQuestion", requestVo.strJson);
        return requestVo;
    }

    /**
     * 更新安全问题
     * @param fullNum
     * @param encryptStrList
     * @return
     */
    @Override
    public RequestVo updateSecQues(String fullNum, String encryptStrList) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().UPDATE_SEC_QUES;
        requestVo.isHaveToken = true;
        // updateSecQues, supplySecQues and validateSecQues build identical bodies of fullNum and
        // encryptStrList and differ only in their URL constant, so only the endpoint tells the
        // three operations apart.
        requestVo.baseDataClass = BaseData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            // encryptStrList is one ready-made string put unchanged; no encryption or list
            // handling happens here.
            obj.put("encryptStrList", encryptStrList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("updateSecQues", requestVo.strJson);
        return requestVo;
    }

    /**
     * 补全安全问题
     * @param fullNum
     * @param encryptStrList
     * @return
     */
    @Override
    public RequestVo supplySecQues(String fullNum, String encryptStrList){
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().SUPPLY_SEC_QUES;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = BaseData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("encryptStrList", encryptStrList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("supplySecQues", requestVo.strJson);
        return requestVo;
    }

    /**
     * 验证安全问题
     * @param fullNum
     * @param encryptStrList
     * @return
     */
    @Override
    public RequestVo validateSecQues(String fullNum, String encryptStrList) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().VALIDATE_SEC_QUES;
        requestVo.isHaveToken = true;
        requestVo.baseDataClass = BaseData.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("encryptStrList", encryptStrList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("validateSecQues", requestVo.strJson);
        return requestVo;
    }

    /**
     * 获取用户密保实时查询
     * @param fullNum
     * @param validateType
     * @return
     */
    @Override
    public RequestVo getUserValidateInfo(String fullNum, int validateType) {
        RequestVo requestVo = new RequestVo();
        requestVo.requestUrl = RequestUrlConstant.getInstance().GET_USER_VALIDATE_INFO;
        requestVo.isHaveToken = true;
        // validateType is sent as a JSON number, and the reply is typed as SecurityQuestions, the
        // same class queryQuestion uses.
        requestVo.baseDataClass = SecurityQuestions.class;
        // 拼接json
        JSONObject obj = new JSONObject();
        try {
            obj.put("fullNum", fullNum);
            obj.put("validateType", validateType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestVo.strJson = obj.toString();
        LogCatUtil.d("getUserValidateInfo", requestVo.strJson);
        return requestVo;
    }
}

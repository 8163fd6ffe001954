package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.base.BaseActivity;

import java.io.File;

/**
 * Profile, verification and security question requests; portrait upload alone reports through a
 * listener.
 */
public interface PersonProfileService {

    /**
     * 显示用户信息验证状态接口
     *
     * @param cid
     * @return
     */
    RequestVo showInfo(String cid);

    /**
     * 修改用户密保問題
     *
     * @param cid
     * @param sercurityQuestion
     * @return
     */
    RequestVo updateSecQues(String cid, String sercurityQuestion);


    /**
     * Takes the answer text with the user cid; its pairing with the question stored by
     * updateSecQues is not fixed by this interface.
     */
    RequestVo validateSecQues(String cid, String answer);

    /**
     * 补充投保人手机号码接口
     *
     * @param cid
     * @param number
     * @return
     */
    RequestVo supplyTelInfo(String cid, String number);

    /**
     * 补充投保人电子邮件接口
     *
     * @param cid
     * @param email
     * @return
     */
    RequestVo supplyEmailInfo(String cid, String email);

    /**
     * 补充投保人id证件接口
     *
     * @param cid
     * @param idNum
     * @param idType
     * @return
     */
    RequestVo supplyIdInfo(String cid, int idType, String idNum);

    /**
     * 补充投保人密保问题接口
     *
     * @param cid
     * @param question
     * @return
     */
    RequestVo supplySecQues(String cid, String question);

    /**
     * 查询密保问题
     *
     * @param cid
     * @param sessionId
     * @param token
     * @return
     */
    RequestVo queryQuestion(String cid, String sessionId, String token);

    /**
     * 解除邮箱绑定
     *
     * @param cid
     * @return
     */
    RequestVo unBindEmail(String cid);


    /**
     * 获取个人信息与证件类型
     *
     * @param cid
     * @param btypeId
     */
    RequestVo getUserValidateInfo(String cid, int btypeId);


    /**
     * 更新用户资料
     *
     * @param profileInfoReq
     * @return
     */
    RequestVo updateUserProfileInfo(UserProfileInfo profileInfoReq);

    /**
     * cooTalk名称更新
     *
     * @param cid
     * @param name
     */
    RequestVo updateCooTalkName(long cid, String name);

    /**
     * 上传头像
     * @param activity
     * @param cid
     * @param file
     * @param requestListener
     */
    void updatePersonPortrait(BaseActivity activity, long cid, File file, HttpRequest.RequestListener requestListener);

}

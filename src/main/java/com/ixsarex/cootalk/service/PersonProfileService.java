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
     * @param fullNum
     * @return
     */
    RequestVo showInfo(String fullNum);

    /**
     * 修改用户密保問題
     *
     * @param fullNum
     * @param encryptStrList
     * @return
     */
    RequestVo updateSecQues(String fullNum, String encryptStrList);


    /**
     * Takes encryptStrList with the user's fullNum; its pairing with the list stored by
     * updateSecQues is not fixed by this interface.
     */
    RequestVo validateSecQues(String fullNum, String encryptStrList);

    /**
     * 补充投保人手机号码接口
     *
     * @param fullNum
     * @param number
     * @return
     */
    RequestVo supplyTelInfo(String fullNum, String number);

    /**
     * 补充投保人电子邮件接口
     *
     * @param fullNum
     * @param email
     * @return
     */
    RequestVo supplyEmailInfo(String fullNum, String email);

    /**
     * 补充投保人id证件接口
     *
     * @param fullNum
     * @param idNum
     * @param idType
     * @return
     */
    RequestVo supplyIdInfo(String fullNum, int idType, String idNum);

    /**
     * 补充投保人密保问题接口
     *
     * @param fullNum
     * @param encryptStrList
     * @return
     */
    RequestVo supplySecQues(String fullNum, String encryptStrList);

    /**
     * 查询密保问题
     *
     * @param fullNum
     * @param toPageType
     * @param language
     * @return
     */
    RequestVo queryQuestion(String fullNum, String toPageType, String language);

    /**
     * 解除邮箱绑定
     *
     * @param fullNum
     * @return
     */
    RequestVo unBindEmail(String fullNum);


    /**
     * 获取个人信息与证件类型
     *
     * @param fullNum
     * @param validateType
     */
    RequestVo getUserValidateInfo(String fullNum, int validateType);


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

package com.ixsarex.cootalk.service;

import android.content.Context;

import com.ixsarex.cootalk.http.bean.RequestVo;

/**
 * Login, registration, password reset and card activation requests.
 */
public interface LoginService {


    /**
     * Takes a cardId and returns a RequestVo; the interface gives no more about it.
     */
    RequestVo queryActivateWay(String cardId);
    /**
     * 查询服务器地址
     *
     * @return
     */
    RequestVo getServerPath(String telNo);

    /**
     * 获取验证码
     *
     * @param phoneno
     * @return
     */
    RequestVo getRegistAuthCode(String phoneno);

    /**
     * 验证校验码正确性
     *
     * @param telNo
     * @param authCode
     * @return
     */
    RequestVo validateAuthCode(String telNo, String authCode, String seqCode);

    /**
     * 用户注册
     *
     * @param telNo
     * @param countryCode
     * @param authCode
     */
    RequestVo regist(String telNo, String countryCode, String authCode, String seqCode, String pwd, String referralPhoneNo);

    /**
     * 用户登录
     *
     * @param context
     * @param telNo
     * @return
     */
    RequestVo login(Context context, String telNo, String authCode, String seqCode);

    /**
     * 用户登陆
     * @param userName
     * @param passWord
     * @param flag
     * @return
     */
    RequestVo loginByPw(String userName, String passWord, int flag);


    /**
     * 获取密码重置验证码
     *
     * @param telNo
     * @return
     */
    RequestVo sendResetPassWordAuthCode(String telNo);

    /**
     * 获取密码重置验证码
     * @param telNo
     * @param authType
     * @return
     */
    RequestVo sendResetPassWordAuthCode(String telNo, String authType);

    /**
     * 提交密码重置
     *
     * @param telNo
     * @param sessionID
     * @param passWord
     * @return
     */
    RequestVo resetPassWord(String telNo, String sessionID, String passWord);

    /**
     * 获取登陆验证码
     *
     * @param phoneno
     * @return
     */
    RequestVo getLoginAuthCode(String phoneno);


    /**
     * 激活卡片输入
     *
     * @param telNo
     * @param cardId
     * @return
     */
    RequestVo activateCardId(String telNo, String cardId, String passWord);

    /**
     * 激活卡片输入
     *
     * @param cardId
     * @param passWord
     * @return
     */
    RequestVo activateCardId1(String cardId, String passWord);
    /**
     * 确认绑定的副手机号码(mpeso)
     *
     * @param telNo
     * @param cardId
     * @param authCode
     * @param seqCode
     * @return
     */
    RequestVo authBindingSubTelNoCode(String telNo, String cardId, String authCode, String seqCode);

    /**
     * 请求获取激活码(mpeso)
     *
     * @param phoneno
     * @return
     */
    RequestVo getbindingSubTelNoCode(String phoneno);

    /**
     * 查询卡片状态
     *
     * @param telNo
     * @param cardId
     * @return
     */
    RequestVo queryCardIdStatus(String telNo, String cardId);


    /**
     * 任意卡片绑定
     *
     * @param telNo
     * @param cardId
     * @return
     */
    RequestVo authCardIdByTelno(String telNo, String cardId);

    /**
     * 任意卡片绑定
     *
     * @param cardId
     * @param identityCard
     * @return
     */
    RequestVo authCardIdByIdentityCard(String cardId, String identityCard);


    /**
     * 卡号直接登录
     *
     * @param userName
     * @param passWord
     * @param flag
     * @return
     */
    RequestVo cardIdLogin(String userName, String passWord, String flag);

    /**
     * 根据手机号码自动登录
     * @return
     */
    RequestVo selectCidByLogin();

    /**
     * 获取我的推荐人信息
     *
     * @param referralPhoneNo
     * @return
     */
    RequestVo queryReferralUserInfo(String referralPhoneNo);
}

package com.ixsarex.cootalk.service;

import android.content.Context;

import com.ixsarex.cootalk.http.bean.RequestVo;

/**
 * Login, registration, password reset and card activation requests; most take the user cid as a
 * String.
 */
public interface LoginService {


    /**
     * Takes a cid and returns a RequestVo; the interface gives no more about it.
     */
    RequestVo queryActivateWay(String cid);
    /**
     * 查询服务器地址
     *
     * @return
     */
    RequestVo getServerPath(String cid);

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
     * @param cid
     * @param verifyCode
     * @return
     */
    RequestVo validateAuthCode(String cid, String verifyCode, String token);

    /**
     * 用户注册
     *
     * @param phoneno
     * @param country
     * @param emailAddress
     */
    RequestVo regist(String phoneno, String country, String emailAddress, String password, String verifyCode, String token);

    /**
     * 用户登录
     *
     * @param context
     * @param cid
     * @return
     */
    RequestVo login(Context context, String cid, String password, String token);

    /**
     * 用户登陆
     * @param cid
     * @param password
     * @param loginType
     * @return
     */
    RequestVo loginByPw(String cid, String password, int loginType);


    /**
     * 获取密码重置验证码
     *
     * @param cid
     * @return
     */
    RequestVo sendResetPassWordAuthCode(String cid);

    /**
     * 获取密码重置验证码
     * @param cid
     * @param authType
     * @return
     */
    RequestVo sendResetPassWordAuthCode(String cid, String authType);

    /**
     * 提交密码重置
     *
     * @param cid
     * @param resetCode
     * @param password
     * @return
     */
    RequestVo resetPassWord(String cid, String resetCode, String password);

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
     * @param cid
     * @param cardid
     * @return
     */
    RequestVo activateCardId(String cid, String cardid, String siteType);

    /**
     * 激活卡片输入
     *
     * @param cid
     * @param cardid
     * @return
     */
    RequestVo activateCardId1(String cid, String cardid);
    /**
     * 确认绑定的副手机号码(mpeso)
     *
     * @param phoneno
     * @param cardid
     * @param verifyCode
     * @param areaCode
     * @return
     */
    RequestVo authBindingSubTelNoCode(String phoneno, String cardid, String verifyCode, String areaCode);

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
     * @param cardid
     * @param siteType
     * @return
     */
    RequestVo queryCardIdStatus(String cardid, String siteType);


    /**
     * 任意卡片绑定
     *
     * @param cid
     * @param phoneNo
     * @return
     */
    RequestVo authCardIdByTelno(String cid, String phoneNo);

    /**
     * 任意卡片绑定
     *
     * @param cid
     * @param payCardId
     * @return
     */
    RequestVo authCardIdByIdentityCard(String cid, String payCardId);


    /**
     * 卡号直接登录
     *
     * @param account
     * @param password
     * @param token    消息推送sdk
     * @return
     */
    RequestVo cardIdLogin(String account, String password, String token);

    /**
     * 根据手机号码自动登录
     * @return
     */
    RequestVo selectCidByLogin();

    /**
     * 获取我的推荐人信息
     *
     * @param cid
     * @return
     */
    RequestVo queryReferralUserInfo(String cid);
}

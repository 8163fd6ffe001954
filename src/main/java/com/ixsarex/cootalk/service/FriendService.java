package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.model.UserProfileInfo;

/**
 * 好友接口
 *
 */
public interface FriendService {
    /**
     * 查询该cid的用户信息
     *
     * @param cid
     * @return
     */
    RequestVo queryUserInfoByCid(long cid);

    /**
     * Overload that reports through the listener instead of returning a RequestVo; toCid is
     * passed alongside cid.
     */
    void queryUserInfoByCid(long cid, long toCid, HttpRequest.RequestListener listener);

    /**
     * 根据电话号码查询用户信息
     *
     * @param cid
     * @param phone
     * @return
     */
    RequestVo queryUserInfoByPhone(String phone, long cid);

    /**
     * 添加好友
     *
     * @param cid
     * @param friendCid
     * @return
     */
    RequestVo addFriends(long cid, long friendCid);

    /**
     * 删除好友
     *
     * @param cid
     * @param toCid
     * @return
     */
    RequestVo deleteFriendsByCid(long cid, long toCid);

    /**
     * 设置好友备注
     *
     * @param cid
     * @param friendCid
     * @param remarkNick
     * @param remarkTab
     * @param remarkTelno
     * @return
     */
    RequestVo updateRemark(long cid, long friendCid, String remarkNick, String remarkTab, String remarkTelno);

    /**
     * 查找附近的人
     *
     * @param cid
     * @param longitude
     * @param latitude
     * @param sex
     * @return
     */
    RequestVo queryNearbyPeople(long cid, double longitude, double latitude, int sex);

    /**
     * 删除地图上自己位置
     *
     * @param cid
     * @return
     */
    RequestVo deleteLocation(long cid);

    /**
     * 面对面交友
     *
     * @param cid
     * @param longitude
     * @param latitude
     * @return
     */
    RequestVo addFriendsFaceToFace(long cid, double longitude, double latitude);

    /**
     * 更新用户详情
     *
     * @param cid
     * @param profile
     * @return
     */
    RequestVo updateFriendDetail(long cid, UserProfileInfo profile);

    /**
     * 添加黑名单
     *
     * @param cid
     * @param friendCid
     * @param state 备注信息
     * @return
     */
    RequestVo addBlackList(long cid, long friendCid, String state);

}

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
     * Overload that reports through the listener instead of returning a RequestVo; someCid is
     * passed alongside cid.
     */
    void queryUserInfoByCid(long cid, long someCid, HttpRequest.RequestListener listener);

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
     * @param cidStr
     * @return
     */
    RequestVo deleteFriendsByCid(long cid, long cidStr);

    /**
     * 设置好友备注
     *
     * @param cid
     * @param friendCid
     * @param remark
     * @param icon
     * @param address
     * @return
     */
    RequestVo updateRemark(long cid, long friendCid, String remark, String icon, String address);

    /**
     * 查找附近的人
     *
     * @param cid
     * @param latitude
     * @param longitude
     * @param radius
     * @return
     */
    RequestVo queryNearbyPeople(long cid, double latitude, double longitude, int radius);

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
     * @param latitude
     * @param longitude
     * @return
     */
    RequestVo addFriendsFaceToFace(long cid, double latitude, double longitude);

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
     * @param extra 备注信息
     * @return
     */
    RequestVo addBlackList(long cid, long friendCid, String extra);

}

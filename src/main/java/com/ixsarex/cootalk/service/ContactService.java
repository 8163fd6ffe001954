package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.model.InviteModel;
import com.ixsarex.cootalk.model.serverscontacts.ContactsCacheModel;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;

import java.util.List;

/**
 * 联系人相关Service
 */
public interface ContactService {

    /**
     * 联系人匹配请求接口
     *
     * @param cid
     * @param contactTelReq
     * @param token
     */
    RequestVo matchContacts(String cid, String sessionId, List<ServersContactsModel> contactTelReq, String token);

    /**
     * 邀请联系人开通Tu
     *
     * @param cid
     * @param sessionId
     * @param phoneno
     */
    RequestVo inviteContact(String cid, String sessionId, List<InviteModel> phoneno);

    /**
     * 成功后查询出联系人酷信名字、趣聊号、头像
     *
     * @param cid
     * @param contactTelReq
     */
    RequestVo queryContactCooTalkInfo(long cid, List<String> contactTelReq);

    /**
     * 新增联系人(邀请成功返回进行联系人添加)
     *
     * @param sessionId
     * @param cid
     * @param contactTelModels
     * @param token
     */
    RequestVo addContacts(String cid, String sessionId, List<ServersContactsModel> contactTelModels, String token);

    /**
     * 删除联系人
     *
     * @param sessionId
     * @param cid
     * @param phones
     * @param token
     * @return
     */
    RequestVo deleteContactsByXWContactID(long sessionId, String cid, List<String> phones, String token);

    /**
     * 修改联系人
     *
     * @param sessionId
     * @param cid
     * @param contactTelModels
     * @param token
     */
    RequestVo modifyContacts(String cid, String sessionId, List<ServersContactsModel> contactTelModels, String token);

    /**
     * 第一次登陆上传联系人
     *
     * @param sessionId
     * @param cid
     * @param contactTelModels
     * @param phoneno
     */
    RequestVo uploadContactList(String cid, String sessionId, String phoneno, List<ServersContactsModel> contactTelModels);

    /**
     * 查询通讯录
     * @param cid
     * @return
     */
    RequestVo queryContactList(String cid);

    /**
     * 查询好友列表
     *
     * @param cid
     * @return
     */
    RequestVo queryFriendList(long cid);

    /**
     * 本地联系人解析数据上传ContactsCaches表
     *
     * @param cid
     * @param sessionId
     * @param contactTelModels
     * @param token
     */
    RequestVo modifyClientContact(String cid, String sessionId, List<ContactsCacheModel> contactTelModels, String token);

    /**
     * 修改本地联系人
     * @param cid
     * @param sessionId
     * @param contactTelModels
     * @param token
     * @return
     */
     RequestVo modifyClientContactName(String cid, String sessionId, List<ContactsCacheModel> contactTelModels, String token );

    /**
     * 删除本地联系人
     * @param cid
     * @param sessionId
     * @param contactTelModels
     * @param token
     * @return
     */
    RequestVo removeClientContact(String cid, String sessionId, List<ContactsCacheModel> contactTelModels, String token);
}

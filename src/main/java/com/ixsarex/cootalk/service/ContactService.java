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
     * @param version
     */
    RequestVo matchContacts(String cid, String addrBookVersionSeq, List<ServersContactsModel> contactTelReq, String version);

    /**
     * 邀请联系人开通Tu
     *
     * @param inviteTel
     * @param username
     * @param inviteModels
     */
    RequestVo inviteContact(String inviteTel, String username, List<InviteModel> inviteModels);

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
     * @param addrBookVersionSeq
     * @param cid
     * @param contactTelModels
     * @param version
     */
    RequestVo addContacts(String cid, String addrBookVersionSeq, List<ServersContactsModel> contactTelModels, String version);

    /**
     * 删除联系人
     *
     * @param cid
     * @param addrBookVersionSeq
     * @param contactIdList
     * @param version
     * @return
     */
    RequestVo deleteContactsByXWContactID(long cid, String addrBookVersionSeq, List<String> contactIdList, String version);

    /**
     * 修改联系人
     *
     * @param addrBookVersionSeq
     * @param cid
     * @param contactTelModels
     * @param version
     */
    RequestVo modifyContacts(String cid, String addrBookVersionSeq, List<ServersContactsModel> contactTelModels, String version);

    /**
     * 第一次登陆上传联系人
     *
     * @param addrBookVersionSeq
     * @param cid
     * @param contactList
     * @param version
     */
    RequestVo uploadContactList(String cid, String addrBookVersionSeq, String version, List<ServersContactsModel> contactList);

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
     * @param addrBookVersionSeq
     * @param contactTelModels
     * @param version
     */
    RequestVo modifyClientContact(String cid, String addrBookVersionSeq, List<ContactsCacheModel> contactTelModels, String version);

    /**
     * 修改本地联系人
     * @param cid
     * @param addrBookVersionSeq
     * @param contactTelModels
     * @param version
     * @return
     */
     RequestVo modifyClientContactName(String cid, String addrBookVersionSeq, List<ContactsCacheModel> contactTelModels, String version );

    /**
     * 删除本地联系人
     * @param cid
     * @param addrBookVersionSeq
     * @param contactTelModels
     * @param version
     * @return
     */
    RequestVo removeClientContact(String cid, String addrBookVersionSeq, List<ContactsCacheModel> contactTelModels, String version);
}

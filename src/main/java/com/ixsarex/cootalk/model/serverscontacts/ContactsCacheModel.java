package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户手机通讯中需要操作的数据的缓存数据类
 */
public class ContactsCacheModel {
    /**
     * 本地手机通讯录中 修改后被本地选中添加到服务器的数据
     */
    public List<ContactSortModel> modifyContactsList = new ArrayList<>();

    /**
     * 本地手机通讯录中 其它没有被本地选中添加到服务器的数据
     */
    public List<ContactSortModel> otherContactsList = new ArrayList<>();

    /**
     * 本地手机通讯录中 修改或新加后 本地名称和服务器名称不一致的修改的数据
     */
    public List<ContactSortModel> newNameClientContactList = new ArrayList<>();

    /**
     * 本地手机通讯录中 修改后 本地名称和服务器名称不一致旧名称的数据
     */
    public List<ContactSortModel> oldNameModifyClientContactList = new ArrayList<>();

    /**
     * 本地手机通讯录中 没有修改 本地名称和服务器名称不一致旧名称的数据
     */
    public List<ContactSortModel> oldNameOtherClientContactList = new ArrayList<>();

    /**
     * 本地手机通讯录中 需要删除的数据
     */
    public List<ContactSortModel> deleteClientContactList = new ArrayList<>();

    /**
     * 本地手机通讯录中 其余的数据 不需要操作 本地版本号对应的服务器数据列表
     */
    public List<ContactSortModel> otherClientContactList = new ArrayList<>();

    /**
     * 服务器通讯录中 修改后被本地选中添加到服务器的数据
     */
    public List<ServersContactsModel> serversModifyContactsList = new ArrayList<>();

    /**
     * 服务器通讯录中 其它没有被本地选中添加到服务器的数据
     */
    public List<ServersContactsModel> serversOtherContactsList = new ArrayList<>();

    /**
     * 服务器通讯录中 修改或新加后 本地名称和服务器名称不一致的修改的数据
     */
    public List<ServersContactsModel> s_newNameClientContactList = new ArrayList<>();

    /**
     * 服务器通讯录中 修改后 本地名称和服务器名称不一致旧名称的数据
     */
    public List<ServersContactsModel> s_oldNameModifyClientContactList = new ArrayList<>();

    /**
     * 服务器通讯录中 没有修改 本地名称和服务器名称不一致旧名称的数据
     */
    public List<ServersContactsModel> s_oldNameOtherClientContactList = new ArrayList<>();

    /**
     * 服务器通讯录中 需要删除的数据
     */
    public List<ServersContactsModel> s_deleteClientContactList = new ArrayList<>();

    /**
     * 服务器通讯录中 其余的数据 不需要操作 本地版本号对应的服务器数据列表
     */
    public List<ServersContactsModel> s_otherClientContactList = new ArrayList<>();
}

/*
 * Declares the data a fragment loads, with a signed-in and a not-signed-in source for recent
 * chats, contacts and call history, plus the signed-in user's own info. ModuleDataP implements it
 * from caches and the database.
 */
package com.ixsarex.cootalk.view.fragment.moduleInterface;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.FragmentSettingPersonInfo;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * <数据和适配器没有最后连接时需要加载的数据 最近联系人的数据源 联系人的数据源>
 */

public interface IFragmentsData {


    public OrderMap<Target, Chat> getRecentsLoginSussessDataList();
    public OrderMap<Target, Chat> recentsLoginFailDataList();
    public List<ContactSortModel> getLoginSussessContactsAllDataList();
    public List<ContactSortModel> loginFailContactsAllDataList();
    /**
     * Filters a list the caller supplies instead of reading a source itself.
     */
    public List<ContactSortModel> getLoginSussessContactsTalkList(List<ContactSortModel> contacts);
    public FragmentSettingPersonInfo getLoginSuccessMeInfo();
    public LinkedHashMap<String, List<ChatMessage>> getCallContactsData();
    public LinkedHashMap<String, List<ChatMessage>> getUnLoginCallingData();
}

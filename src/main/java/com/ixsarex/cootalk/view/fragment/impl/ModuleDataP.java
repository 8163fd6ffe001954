/*
 * Supplies the fragment screens with data for two cases, signed in and not signed in, by reading
 * from the app's caches, the contact SDK and the chat-message table. Most methods hand back
 * whatever a cache returns, with no copying or filtering here. The contact filter, the
 * personal-info builder and the two call-history methods build new collections. Both call-history
 * methods share one grouping step: messages are bucketed by chat phone number into a
 * LinkedHashMap, and the raw list each one read is kept in a field until its next call.
 */
package com.ixsarex.cootalk.view.fragment.impl;

import android.text.TextUtils;

import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.FragmentSettingPersonInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.view.fragment.moduleInterface.IFragmentsData;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ModuleDataP implements IFragmentsData {



    /**
     * Holds the list read by the last getCallContactsData call; it is replaced, not appended to,
     * on every call.
     */
    private List<ChatMessage> databaseCallRecrodsList = new ArrayList<>();
    /**
     * Holds the list read by the last getUnLoginCallingData call; it is replaced on every call.
     */
    private List<ChatMessage> unLoginCallRecrodsList = new ArrayList<>();

    public ModuleDataP() {
    }

    /**
     * 获取最近聊天的list集合数据
     */
    @Override
    public OrderMap<Target, Chat> getRecentsLoginSussessDataList() {
        // Hands back what ChatCache.getList returns without copying or filtering it here.
        OrderMap<Target, Chat> tagetDbmap = ChatCache.getInstance().getList();
        return tagetDbmap;
    }
    @Override
    public OrderMap<Target, Chat> recentsLoginFailDataList() {
        // Same pass-through as above, taking the map from MessageCache instead.
        OrderMap<Target, Chat> map = MessageCache.getInstance().getSystemCallRecordingMap();
        return map;
    }
    /**
     * 获取服务端联系人列表
     */
    @Override
    public List<ContactSortModel> getLoginSussessContactsAllDataList() {
        List<ContactSortModel> serverContactList = ContactCache.getInstance().getAllContactServerList();
        return serverContactList;

    }

    @Override
    public List<ContactSortModel> loginFailContactsAllDataList() {
        List<ContactSortModel> localList = ContactSDK.getInstance().getAllSystemContact();
        return localList;
    }

    /**
     * 获取coo联系人
     */
    @Override
    public List<ContactSortModel> getLoginSussessContactsTalkList(List<ContactSortModel> contacts) {
        // A new list is built on every call, so the caller's list is not changed here, and a null
        // input gives an empty list. Order follows the input: for [A, B, C] where only B passes
        // isCooTalkUserByModel, the result is [B].
        List<ContactSortModel> cooTalkContacts = new ArrayList<>();
        if (contacts != null) {
            try {
                for (int i = 0; i < contacts.size(); i++) {
                    ContactSortModel contactSortModel = contacts.get(i);
                    boolean isTalk = ContactCache.getInstance().isCooTalkUserByModel(contactSortModel);
                    if (isTalk) {
                        cooTalkContacts.add(contactSortModel);
                    }
                }
            } catch (Exception e) {
                // An exception part way through drops the matches found so far, so the caller gets
                // an empty list rather than a half-filtered one.
                cooTalkContacts.clear();
                e.printStackTrace();
            }

        }

        return cooTalkContacts;
    }


    /**
     * 获取登陆后的个人信息
     */
    @Override
    public FragmentSettingPersonInfo getLoginSuccessMeInfo() {
        // Always returns a new, non-null object. When there is no session user info, or a value is
        // empty, that field keeps whatever default FragmentSettingPersonInfo gives it.
        FragmentSettingPersonInfo person = new FragmentSettingPersonInfo();
        UserProfileInfo myselfUserInfo = SessionCache.getInstance().getMyselfUserInfo();
        if (myselfUserInfo != null) {
            String icon=myselfUserInfo.getPicture();
            if(!TextUtils.isEmpty(icon)){
                person.setAvatorUrl(icon);
            }
            String name=myselfUserInfo.getNick();
            if(!TextUtils.isEmpty(name)){
                person.setName(name);
            }
            String phoneNum=myselfUserInfo.getTelNo();
            // The number is converted first and the empty check applies to the converted value, so
            // only a non-empty result is stored.
            String telNo= ContactUtil.replaceZeroToAdd(phoneNum);
            if(!TextUtils.isEmpty(telNo)){
                person.setPhoneNum(telNo);
            }
        }
        return person;
    }
    /**
     * 获取通话数据
     */
    @Override
    public LinkedHashMap<String, List<ChatMessage>> getCallContactsData() {
        databaseCallRecrodsList = Database.Tables.TABLE_CHAT_MESSAGE.callHistoryRecord();
        // LinkedHashMap keeps numbers in the order they first appear, and each list keeps the
        // records' order. For records m1 (tel X), m2 (tel Y), m3 (tel X) the result is {X: [m1,
        // m3], Y: [m2]}.
        LinkedHashMap<String, List<ChatMessage>> map = new LinkedHashMap<>();
        for (ChatMessage message : databaseCallRecrodsList) {
            String tel = message.getChatTel();
            // LinkedHashMap accepts a null key, so records with no number are all grouped under
            // null.
            if (!map.containsKey(tel)) {
                ArrayList<ChatMessage> telList = new ArrayList<>();
                telList.add(message);
                map.put(tel, telList);
            } else {
                map.get(tel).add(message);
            }
        }
        return map;
    }

    /**
     * 获取未登录时候的通话数据
     */
    @Override
    public LinkedHashMap<String, List<ChatMessage>> getUnLoginCallingData() {
        unLoginCallRecrodsList = MessageCache.getInstance().getSystemCalllist();
        // Same grouping as getCallContactsData, applied to the list from MessageCache.
        LinkedHashMap<String, List<ChatMessage>> unLoginCallMap = new LinkedHashMap<>();
        for (ChatMessage message : unLoginCallRecrodsList) {
            String tel = message.getChatTel();
            if (!unLoginCallMap.containsKey(tel)) {
                ArrayList<ChatMessage> telList = new ArrayList<>();
                telList.add(message);
                unLoginCallMap.put(tel, telList);
            } else {
                unLoginCallMap.get(tel).add(message);
            }
        }
        return unLoginCallMap;
    }
}

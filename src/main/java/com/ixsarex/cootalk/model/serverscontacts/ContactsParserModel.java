/*
 * Maps the incremental address-book response: a version sequence, separate insert, update and
 * delete lists of contacts, plus lists of user profiles and deleted ids. The three change lists
 * are read through getters that never return null, while the other four lists come back exactly as
 * parsed and may be null. toString prints all eight fields.
 */
package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录 增量接口服务器返回的json实体
 */
public class ContactsParserModel extends BaseData {
    /**
     * Primitive long, so a response lacking this key yields 0.
     */
    private long addrBookVersionSeq;
    private List<ServersContactsModel> insert;
    private List<ServersContactsModel> update;
    private List<ServersContactsModel> delete;
    private List<UserProfileInfo> talkInsert;
    private List<UserProfileInfo> talkServerList;
    private List<ServersContactsModel> addBookServerList;
    private List<Long> talkDelete;

    public long getAddrBookVersionSeq() {
        return addrBookVersionSeq;
    }

    public void setAddrBookVersionSeq(long addrBookVersionSeq) {
        this.addrBookVersionSeq = addrBookVersionSeq;
    }

    public List<ServersContactsModel> getInsert() {
        // When the key was absent this returns a new empty list on every call without storing it,
        // so items added to that list are lost; use setInsert to keep them. getUpdate and
        // getDelete behave the same way.
        return insert == null ? new ArrayList<ServersContactsModel>() : insert;
    }

    public void setInsert(List<ServersContactsModel> insert) {
        this.insert = insert;
    }

    public List<ServersContactsModel> getUpdate() {
        return update == null ? new ArrayList<ServersContactsModel>() : update;
    }

    public void setUpdate(List<ServersContactsModel> update) {
        this.update = update;
    }

    public List<ServersContactsModel> getDelete() {
        return delete == null ? new ArrayList<ServersContactsModel>() : delete;
    }

    public void setDelete(List<ServersContactsModel> delete) {
        this.delete = delete;
    }

    public List<UserProfileInfo> getTalkInsert() {
        // Unlike insert, update and delete, this getter and the remaining list getters return null
        // when the key was absent.
        return talkInsert;
    }

    public void setTalkInsert(List<UserProfileInfo> talkInsert) {
        this.talkInsert = talkInsert;
    }

    public List<Long> getTalkDelete() {
        return talkDelete;
    }

    public void setTalkDelete(List<Long> talkDelete) {
        this.talkDelete = talkDelete;
    }

    public List<UserProfileInfo> getTalkServerList() {
        return talkServerList;
    }

    public void setTalkServerList(List<UserProfileInfo> talkServerList) {
        this.talkServerList = talkServerList;
    }

    public List<ServersContactsModel> getAddBookServerList() {
        return addBookServerList;
    }

    public void setAddBookServerList(List<ServersContactsModel> addBookServerList) {
        this.addBookServerList = addBookServerList;
    }

    @Override
    public String toString() {
        return "ContactsParserModel{" +
                "addrBookVersionSeq=" + addrBookVersionSeq +
                ", insert=" + insert +
                ", update=" + update +
                ", delete=" + delete +
                ", talkInsert=" + talkInsert +
                ", talkServerList=" + talkServerList +
                ", addBookServerList=" + addBookServerList +
                ", talkDelete=" + talkDelete +
                '}';
    }
}

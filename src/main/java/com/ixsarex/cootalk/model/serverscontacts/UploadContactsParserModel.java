/*
 * Full-upload response holding the version sequence, two contact lists for added and updated
 * entries, and a user profile list. Every getter returns the parsed value directly, so any list
 * absent from the JSON comes back null and the sequence defaults to 0. toString prints all four
 * fields.
 */
package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

/**
 * 通讯录全量上传接口服务器返回的json实体
 */
public class UploadContactsParserModel extends BaseData{
    private long addrBookVersionSeq;
    private List<ServersContactsModel> addBookServerList;
    /**
     * Kept separate from addBookServerList, though entries in both have the ServersContactsModel
     * shape; check each list for null on its own.
     */
    private List<ServersContactsModel> updateBookServerList;
    private List<UserProfileInfo> talkServerList;

    public long getAddrBookVersionSeq() {
        return addrBookVersionSeq;
    }

    public void setAddrBookVersionSeq(long addrBookVersionSeq) {
        this.addrBookVersionSeq = addrBookVersionSeq;
    }

    public List<ServersContactsModel> getAddBookServerList() {
        return addBookServerList;
    }

    public void setAddBookServerList(List<ServersContactsModel> addBookServerList) {
        this.addBookServerList = addBookServerList;
    }

    public List<ServersContactsModel> getUpdateBookServerList() {
        return updateBookServerList;
    }

    public void setUpdateBookServerList(List<ServersContactsModel> updateBookServerList) {
        this.updateBookServerList = updateBookServerList;
    }

    public List<UserProfileInfo> getTalkServerList() {
        return talkServerList;
    }

    /**
     * Plain assignment with no copy: later changes to the passed list show through
     * getTalkServerList.
     */
    public void setTalkServerList(List<UserProfileInfo> talkServerList) {
        this.talkServerList = talkServerList;
    }

    @Override
    public String toString() {
        return "UploadContactsParserMode{" +
                "addrBookVersionSeq=" + addrBookVersionSeq +
                ", addBookServerList=" + addBookServerList +
                ", updateBookServerList=" + updateBookServerList +
                ", talkServerList=" + talkServerList +
                '}';
    }
}

/*
 * Query response carrying the current version sequence, the server's contact list and a list of
 * user profiles. Unlike the incremental model it has no change lists, and its getters return
 * fields exactly as parsed, so absent lists are null and an absent sequence is 0.
 */
package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

/**
 * 通讯录查询接口服务器返回的json实体
 */
public class QueryContactsParserModel extends BaseData {
    private long addrBookVersionSeq;
    private List<UserProfileInfo> talkServerList;
    private List<ServersContactsModel> addBookServerList;

    public long getAddrBookVersionSeq() {
        return addrBookVersionSeq;
    }

    public List<UserProfileInfo> getTalkServerList() {
        return talkServerList;
    }

    public void setTalkServerList(List<UserProfileInfo> talkServerList) {
        this.talkServerList = talkServerList;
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
}

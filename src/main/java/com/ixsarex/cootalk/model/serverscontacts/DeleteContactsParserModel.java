/*
 * Holds the version sequence and the list of deleted ids from a delete response; the sequence is 0
 * and talkDelete is null when the JSON omits them, and toString prints both.
 */
package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.List;

/**
 * 删除2路通讯录平台返回的json实体
 */
public class DeleteContactsParserModel extends BaseData {
    private long addrBookVersionSeq;
    /**
     * Boxed Long ids, so a JSON null element stays null inside the list.
     */
    private List<Long> talkDelete;

    public long getAddrBookVersionSeq() {
        return addrBookVersionSeq;
    }

    public void setAddrBookVersionSeq(long addrBookVersionSeq) {
        this.addrBookVersionSeq = addrBookVersionSeq;
    }

    public List<Long> getTalkDelete() {
        return talkDelete;
    }

    public void setTalkDelete(List<Long> talkDelete) {
        this.talkDelete = talkDelete;
    }

    @Override
    public String toString() {
        return "DeleteContactsParserMode{" +
                "addrBookVersionSeq=" + addrBookVersionSeq +
                ", talkDelete=" + talkDelete +
                '}';
    }
}

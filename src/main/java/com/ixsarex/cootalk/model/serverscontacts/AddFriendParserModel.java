/*
 * Adds one ServersContactsModel entry to BaseData for this response; it stays null when the JSON
 * carries no contacts key.
 */
package com.ixsarex.cootalk.model.serverscontacts;

import com.ixsarex.cootalk.http.parser.BaseData;

/**
 * 添加好友服务器返回的json实体
 */
public class AddFriendParserModel extends BaseData {
    private ServersContactsModel contacts;

    public ServersContactsModel getContacts() {
        return contacts;
    }

    public void setContacts(ServersContactsModel contacts) {
        this.contacts = contacts;
    }
}

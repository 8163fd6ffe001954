package com.ixsarex.cootalk.pushsdk.bean;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器推送的消息体: isOffline 与 bodies 列表
 */
public class XmppBody {

    /**
     * Null until the server's isOffline field is read.
     */
    private Boolean offline;

    private List<ChatMessage> list;

    public Boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public List<ChatMessage> getList() {
        return list;
    }

    public void setList(ArrayList<ChatMessage> list) {
        this.list = list;
    }
}

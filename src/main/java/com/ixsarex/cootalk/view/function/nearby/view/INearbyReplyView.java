/*
 * Callback contract that lets the nearby-reply logic push a refreshed list of reply messages to
 * the screen and report that a contact was added.
 */
package com.ixsarex.cootalk.view.function.nearby.view;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

public interface INearbyReplyView {

    /**
     * 更新回复列表
     */
    void updateReplyListView(List<ChatMessage> chatMessageList);

    /**
     * 添加联系人成功
     */
    void addContactSuccess();

}

package com.ixsarex.cootalk.manager;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

/**
 * Takes the messages the push service receives and hands them to the message cache, which stores
 * them, updates the chat list and raises notifications.
 */
public class MsgPreloadManager {

    private static MsgPreloadManager instance;

    private MsgPreloadManager() {
    }

    public static synchronized MsgPreloadManager getInstance() {
        if (instance == null) {
            instance = new MsgPreloadManager();
        }
        return instance;
    }

    public void preLoad(List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        MessageCache.getInstance().addAll(messages);
    }
}

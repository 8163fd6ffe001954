package com.ixsarex.cootalk.manager;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.utils.ChatUtil;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the messages the push service receives through ChatUtil.preload (circle notices, group
 * notices, read receipts, recalls, greetings are handled there) and hands those it keeps to the
 * message cache, which stores them, updates the chat list and raises notifications.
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
        List<ChatMessage> kept = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (ChatUtil.preload(message)) {
                kept.add(message);
            }
        }
        MessageCache.getInstance().addAll(kept);
    }
}

package com.ixsarex.cootalk.manager;

import android.text.TextUtils;

import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ChatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
        // A one-to-one message names its peer by number only. The peer's user info (kept on this
        // phone, else asked of the app server) gives the chat's target its uid, under which the
        // chat's own settings are kept.
        Set<Target> peers = new HashSet<>();
        List<ChatMessage> kept = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (ChatType.parse(message.getChatType()) == ChatType.CHAT) {
                Target peer = Target.obtain(message.getChatUid(), message.getChatTel(), ChatType.CHAT);
                if (TextUtils.isEmpty(peer.getUid()) && peers.add(peer)) {
                    InfoCache.getInstance().getLazyUserInfo(peer).get(null);
                }
            }
            if (ChatUtil.preload(message)) {
                kept.add(message);
            }
        }
        MessageCache.getInstance().addAll(kept);
    }
}

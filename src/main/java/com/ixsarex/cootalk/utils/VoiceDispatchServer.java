/*
 * Lazily created singleton that forwards allUpdate and addAllMessage to a VoiceConsumer2 built by
 * initVoiceConsumer; until that call, both do nothing.
 */
package com.ixsarex.cootalk.utils;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费者队调度器
 *
 */

public class VoiceDispatchServer {

    /**
     * Static, so every consumer that initVoiceConsumer builds receives this same list instance.
     */
    private static List<ChatMessage> chatMessageList = new ArrayList<>();
    private VoiceConsumer2 voiceConsumer;
    private static VoiceDispatchServer instance;

    public static VoiceDispatchServer getInstance() {
        if (instance == null) {
            instance = new VoiceDispatchServer();
        }
        return instance;
    }

    public  void allUpdate() {
        if (voiceConsumer != null) {
            voiceConsumer.allUpdate();
        }
    }

    public void addAllMessage(final List<ChatMessage> chatMessages, final boolean isFromDB) {
        if (voiceConsumer != null) {
            voiceConsumer.addAllMessage(chatMessages, isFromDB);
        }
    }

    private VoiceDispatchServer() {

    }

    /**
     * 初始化
     */
    public void initVoiceConsumer() {
        // Calling this again replaces the consumer but reuses the list.
        voiceConsumer = new VoiceConsumer2(chatMessageList);
    }
}

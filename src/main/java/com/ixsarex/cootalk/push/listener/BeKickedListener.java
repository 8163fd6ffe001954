/*
 * Adapter for ReceiveListener that ignores ack, failure and message callbacks, leaving kicked and
 * authenticateFailed to subclasses.
 */
package com.ixsarex.cootalk.push.listener;

import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.List;

/**
 * 被踢掉的回调
 */
public abstract class BeKickedListener implements ReceiveListener<ChatMessage> {
    @Override
    public void receiveAck(String id, String serverRecTime) {
    }

    @Override
    public void sendFailed(String id) {
    }

    @Override
    public void receiveMessage(List<ChatMessage> messages) {
    }
}

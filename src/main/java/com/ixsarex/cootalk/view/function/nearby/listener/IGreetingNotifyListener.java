/*
 * Callback for greeting messages, fanned out by GreetingController to each registered listener.
 */
package com.ixsarex.cootalk.view.function.nearby.listener;

import com.ixsarex.databasesdk.bean.ChatMessage;

public interface IGreetingNotifyListener {
	void receiveGreetingMessage(ChatMessage chatMessage);
	void addGreetingMessage(ChatMessage chatMessage);
}

/*
 * Process-wide hub for greeting messages. Listeners register and unregister, and each greeting is
 * handed to them in registration order. The count grows only through notifyGreetingMessage and
 * resets only through clearGreetingMessageCount.
 */
package com.ixsarex.cootalk.view.function.nearby.utils;

import com.ixsarex.cootalk.view.function.nearby.listener.IGreetingNotifyListener;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class GreetingController {

	private static GreetingController instance;

	/**
	 * Synchronized lazy creation: the first caller builds the single instance, and later callers
	 * get the same one.
	 */
	public synchronized static GreetingController getInstance() {
		if (instance == null) {
			instance = new GreetingController();
		}
		return instance;
	}

	private List<IGreetingNotifyListener> listenerList = new ArrayList<IGreetingNotifyListener>();

	private int greetingMessageCount = 0;

	public void addGreetingListener(IGreetingNotifyListener listener) {
		// Duplicates are kept, so a listener added twice is called twice. Each remove takes away
		// only its first occurrence.
		listenerList.add(listener);
	}

	public void removeGreetingListener(IGreetingNotifyListener listener) {
		listenerList.remove(listener);
	}

	public void notifyGreetingMessage(ChatMessage chatMessage) {
		// Counts before notifying. For example, three notifications since the last clear make
		// getGreetingMessageCount return 3.
		greetingMessageCount++;
		for (int i = 0; i < listenerList.size(); i++) {
			listenerList.get(i).receiveGreetingMessage(chatMessage);
		}
	}

	public void addGreetingMessage(ChatMessage chatMessage) {
		// Forwards to listeners without changing the count.
		for (int i = 0; i < listenerList.size(); i++) {
			listenerList.get(i).addGreetingMessage(chatMessage);
		}
	}

	public int getGreetingMessageCount() {
		return greetingMessageCount;
	}

	public void clearGreetingMessageCount() {
		this.greetingMessageCount = 0;
	}
}

/*
 * Sends messages and acks on its own cached thread pool, reporting each result through
 * callbackSucceed or callbackFailed. Chat and group sessions are cached per recipient address, up
 * to 100 each, and reused across sends.
 */
package com.ixsarex.cootalk.pushsdk.module.xmpp;

import android.annotation.SuppressLint;
import android.util.LruCache;

import com.ixsarex.cootalk.pushsdk.module.base.BaseSend;
import com.ixsarex.cootalk.pushsdk.util.FileLogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

class XmppSend extends BaseSend<Message> {

	private XMPPConnection xmppConnection;
	private Executor threadPool;
	private String user;

	private LruCache<String, Chat> chatMap;
	private LruCache<String, MultiUserChat> groupMap;

	XmppSend(XMPPConnection connection, String user) {
		if (null == connection) {
			throw new NullPointerException("xmppConnection is null.");
		}
		if (null == user) {
			throw new NullPointerException("user is null.");
		}
		this.xmppConnection = connection;
		this.user = user;
		threadPool = Executors.newCachedThreadPool();
		chatMap = new LruCache<String, Chat>(100);
		groupMap = new LruCache<String, MultiUserChat>(100);
	}

	@Override
	public void sendMessage(final Message message) {
		if (null != message) {
			threadPool.execute(new Runnable() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void run() {
					String id = message.getPacketID();
					try {
						// Fails with the packet ID unless the connection has an ID and is
						// connected and authenticated; any exception while sending also ends in
						// callbackFailed.
						if (null == xmppConnection || null == xmppConnection.getConnectionID()
								|| !xmppConnection.isConnected() || !xmppConnection.isAuthenticated()) {
							callbackFailed(id);
						} else {
							// chat goes through a cached Chat, groupchat through a cached
							// MultiUserChat for the room address, and other types are sent as raw
							// packets.
							switch (message.getType()) {
							case chat:
								getChat(message.getTo()).sendMessage(message);
								break;
							case groupchat:
								getGroup(message.getTo()).sendMessage(message);
								break;
							default:
								xmppConnection.sendPacket(message);
								break;
							}
							callbackSucceed(message);
							FileLogUtils.writeInFile("send succeed.");
						}
					} catch (Exception e) {
						callbackFailed(id);
						FileLogUtils.writeInFile("send failed.");
					}
				}
			});
		}
	}

	@Override
	public void sendAck(final String id) {
		threadPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// The ack is a headline message to the bare service domain, carrying the
					// acknowledged ID as both packet ID and body; XmppReceive treats incoming
					// headline messages as ACK. Only IllegalStateException is caught, reported
					// with a null ID.
					Message ack = new Message();
					ack.setPacketID(id);
					ack.setTo(XmppConfig.serviceName);
					ack.setFrom(XmppConfig.head + user + "@" + XmppConfig.serviceName + "/" + XmppConfig.resource);
					ack.setBody(id);
					ack.setType(Message.Type.headline);
					xmppConnection.sendPacket(ack);
					callbackSucceed(ack);
				} catch (IllegalStateException e) {
					callbackFailed(null);
				}
			}

		});
	}

	private Chat getChat(String login) {
		Chat chat = chatMap.get(login);
		if (null == chat) {
			// Created with no listener; when LruCache evicts the least recently used entry beyond
			// 100, that recipient simply gets a new Chat next time.
			chat = xmppConnection.getChatManager().createChat(login, null);
			chatMap.put(login, chat);
		}
		return chat;
	}

	private MultiUserChat getGroup(String name) {

		MultiUserChat multiUserChat = groupMap.get(name);
		if (null == multiUserChat) {
			multiUserChat = new MultiUserChat(xmppConnection, name);
            groupMap.put(name, multiUserChat);
		}
		return multiUserChat;
	}
}

/*
 * Client side of a Messenger link to PushService. It binds the service and registers its own
 * Messenger for replies. It then forwards login, logout, send and reconnect requests as Message
 * objects whose Bundle keys the service reads. Replies arrive on PushHandler, which passes each
 * one to every registered ReceiveListener; the built-in chatMsgRvL listener, added first, updates
 * MessageCache and feeds MsgPreloadManager. initialize creates the single instance and getInstance
 * returns it, while serviceMessenger and conn are shared by every operation and replaced on each
 * bind.
 */
package com.ixsarex.cootalk.push;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.manager.MsgPreloadManager;
import com.ixsarex.cootalk.push.constant.MessageWhat;
import com.ixsarex.cootalk.push.listener.ReceiveListener;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.pushsdk.util.PushLog;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息服务连接客户端
 *
 */
public class PushManager {
	private Context context;
	private Intent pushService;

	/**
	 * Set on each successful bind, cleared when a send throws or after logout; reconnect uses
	 * whatever value it holds at the time.
	 */
	private Messenger serviceMessenger;
	/**
	 * Sent as replyTo with REGISTER_CLIENT so the service can deliver RECEIVE, ACK, FILAED, KICKED
	 * and AUTHENTICATE_FAILED back to PushHandler.
	 */
	private Messenger clientMessenger;

	/**
	 * Notified in insertion order; chatMsgRvL is always first because the constructor adds it
	 * before anyone else can.
	 */
	private List<ReceiveListener<ChatMessage>> listeners;

	private static PushManager instance;

	/**
	 * Field initializers run before this body, so chatMsgRvL is already non-null when registered
	 * here. PushHandler uses the no-argument Handler constructor, so it runs on the looper of the
	 * thread that calls initialize.
	 */
	private PushManager(Context context) {
		this.context = context;
		PushLog.setDebug(true);
		pushService = new Intent(context, PushService.class);
		clientMessenger = new Messenger(new PushHandler());
		listeners = new ArrayList<>();
		addReceiveListener(chatMsgRvL);
	}

	/**
	 * Any parse failure, including a null string, yields null instead of throwing. Example: "1700"
	 * gives 1700L, "abc" gives null.
	 */
	private Long timeToLong(String serverRecTime){
		Long result = null;//setting default value here.

		try{
			result = Long.parseLong(serverRecTime);
		}catch(Exception mnfe) {
			//num isn't valid
		}
		return result;
	}
	/**
	 * Only the first call creates the instance; later calls ignore their context.
	 */
	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new PushManager(context);
		}
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			throw new NullPointerException("please initialize PushManager in application.");
		}
		return instance;
	}

	// 监听xmpp消息回调
	public synchronized void addReceiveListener(ReceiveListener<ChatMessage> listener) {
		listeners.add(listener);
	}

	public synchronized void removeReceiveListener(ReceiveListener<ChatMessage> listener) {
		listeners.remove(listener);
	}

	// 登录
	public synchronized void login(final Target target, final String password, final String url, final boolean auto) {
		// Every login binds afresh. On a RemoteException the messenger is dropped and bind is
		// retried with this same listener, so LOGIN is sent again once a new connection forms.
		bind(new BindListener() {
			@Override
			public void onSucceed() {
				try {
					// Keys url, user, password and auto must match the ones PushService reads for
					// LOGIN.
					Message msg = Message.obtain();
					msg.what = MessageWhat.LOGIN;
					msg.getData().putString("url", url);
					msg.getData().putString("user", target.get());
					msg.getData().putString("password", password);
					msg.getData().putBoolean("auto", auto);
					serviceMessenger.send(msg);
					PushLog.d("PushManager succeed to login.");
				} catch (RemoteException e) {
					serviceMessenger = null;
					bind(this);
					PushLog.d("PushManager failed to login.");
				}
			}

			@Override
			public void onFailed() {
				PushLog.d("PushManager failed to login.");
			}
		});
	}

	// 登出
	public synchronized void logout() {
		bind(new BindListener() {
			@Override
			public void onSucceed() {
				try {
					Message msg = Message.obtain();
					msg.what = MessageWhat.LOGOUT;
					serviceMessenger.send(msg);
					PushLog.d("logout context:" + context);
					// After LOGOUT is sent, the connection made by this bind is released and conn
					// cleared, so the next bind has no earlier connection to unbind.
					context.unbindService(conn);
					conn = null;
					serviceMessenger = null;
					PushLog.d("PushManager succeed to logout.");
				} catch (RemoteException e) {
					serviceMessenger = null;
					bind(this);
					PushLog.d("PushManager failed to logout.");
				}
			}

			@Override
			public void onFailed() {
				PushLog.d("PushManager failed to logout.");
			}
		});
	}

	/**
	 * Sends RECONNECT on the current messenger without binding; if none is bound the resulting
	 * exception is swallowed and nothing is sent. The service acts on it only while logged in.
	 */
	public void reconnect(){
		try {
			Message msg = Message.obtain();
			msg.what = MessageWhat.RECONNECT;
			serviceMessenger.send(msg);
		} catch (Exception e) {
		}
	}

	// 发送聊天消息
	public synchronized void send(final ChatMessage sendMessage, final Target to) {
		bind(new BindListener() {
			@Override
			public void onSucceed() {
				try {
					Message msg = Message.obtain();
					msg.what = MessageWhat.SEND;
					msg.getData().putString("id", sendMessage.getMessageId());
					msg.getData().putString("message", MessageUtils.toJson(sendMessage));
					msg.getData().putString("to", to.get());
					// True only for GROUP_CHAT targets; the message travels as JSON together with
					// its ID, which the service later reports back in ACK or FILAED.
					msg.getData().putBoolean("isGroup", to.getChatType() == ChatType.GROUP_CHAT);
					serviceMessenger.send(msg);
					PushLog.d("PushManager succeed to send message.");
				} catch (RemoteException e) {
					serviceMessenger = null;
					bind(this);
					PushLog.d("PushManager failed to send message.");
				}
			}

			@Override
			public void onFailed() {
				PushLog.d("PushManager failed to send message.");
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private class PushHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// Lets the Bundle unparcel the ChatMessage objects in a RECEIVE list with this app's
			// class loader.
			bundle.setClassLoader(getClass().getClassLoader());
			// Codes not listed here are ignored.
			switch (msg.what) {
				case MessageWhat.RECEIVE:
					PushLog.d("PushManager receive message.");
					List<ChatMessage> messages = bundle.getParcelableArrayList("messages");
					for (ReceiveListener<ChatMessage> listener : listeners) {
						listener.receiveMessage(messages);
					}
					break;

				case MessageWhat.ACK:
					PushLog.d("PushManager receive ack.");
					String id = bundle.getString("id");
					String serverRecTime = bundle.getString("serverRecTime");
					for (ReceiveListener<ChatMessage> listener : listeners) {
						listener.receiveAck(id, serverRecTime);
					}
					break;

				case MessageWhat.FILAED:
					PushLog.d("PushManager receive failed information.");
					id = bundle.getString("id");
					for (ReceiveListener<ChatMessage> listener : listeners) {
						listener.sendFailed(id);
					}
					break;

				case MessageWhat.KICKED:
					PushLog.d("PushManager is kicked.");
					for (ReceiveListener<ChatMessage> listener : listeners) {
						listener.kicked();
					}
					break;

				case MessageWhat.AUTHENTICATE_FAILED:
					PushLog.d("PushManager is AUTHENTICATE_FAILED.");
					for (ReceiveListener<ChatMessage> listener : listeners) {
						listener.authenticateFailed();
					}
					break;
			}
		}
	}

	/**
	 * onSucceed runs only after REGISTER_CLIENT was sent; onFailed runs on disconnect or when
	 * registration throws.
	 */
	private interface BindListener {
		void onSucceed();

		void onFailed();
	}

	/**
	 * Most recent connection; bind replaces it and logout clears it.
	 */
	private ServiceConnection conn;

	/**
	 * Each call creates a new ServiceConnection, which releases the one stored before it once it
	 * is connected; REGISTER_CLIENT is always sent before the listener's action, so the service
	 * has a reply channel before login or send is processed.
	 */
	private synchronized void bind(final BindListener listener) {
		PushLog.d("bind context:" + context);
		// BIND_AUTO_CREATE starts PushService if it is not already running.
		context.bindService(pushService, conn = new ServiceConnection() {
			// Connection stored before this one; read while this instance is constructed.
			private ServiceConnection previous = conn;

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				serviceMessenger = new Messenger(service);
				// Releasing the earlier binding here leaves this PushManager with one active
				// binding after each connect.
				if (previous != null) {
					context.unbindService(previous);
					previous = null;
				}
				try {
					Message msg = Message.obtain();
					msg.what = MessageWhat.REGISTER_CLIENT;
					msg.replyTo = clientMessenger;
					// 注册自己
					serviceMessenger.send(msg);
					PushLog.d("PushManager succeed to bind service.");
					listener.onSucceed();
				} catch (RemoteException e) {
					// A failed registration is reported like a disconnect, so the caller's
					// onFailed runs.
					onServiceDisconnected(name);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				PushLog.d("PushManager fail to bind service.");
				listener.onFailed();
			}
		}, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Maps ACK to the SUCCEED ordinal with the parsed time and FILAED to the FAILED ordinal with
	 * no time; received lists go to the preloader. Kick and authentication failure do nothing
	 * here.
	 */
	private ReceiveListener<ChatMessage> chatMsgRvL = new ReceiveListener<ChatMessage>() {
		@Override
		public void receiveAck(String id, String serverRecTime) {
			MessageCache.getInstance().updateMessageAndChatByRevAck(id, MessageStatus.SUCCEED.ordinal(), timeToLong(serverRecTime));
		}

		@Override
		public void sendFailed(String id) {
			MessageCache.getInstance().updateMessageAndChatByRevAck(id, MessageStatus.FAILED.ordinal(),null);
		}

		@Override
		public void receiveMessage(List<ChatMessage> messages) {
			MsgPreloadManager.getInstance().preLoad(messages);
		}

		@Override
		public void kicked() {

		}

		@Override
		public void authenticateFailed() {

		}
	};
}

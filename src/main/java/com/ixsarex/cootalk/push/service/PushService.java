/*
 * Bound service that owns the XMPP connection through a Manager and talks to one client Messenger.
 * Requests arrive on PushHandler, and results return through the IPushService callbacks, which
 * forward them to the registered client. The isLogin flag gates login and reconnect and follows
 * the opening and closing of the Database for the user. Incoming chats are marked SUCCEED and
 * unread, then buffered in Timer with duplicate message IDs dropped. They reach the client as one
 * RECEIVE list, either at once or after a three-second wait for offline batches, and a heartbeat
 * broadcast drives pings.
 */
package com.ixsarex.cootalk.push.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.push.constant.MessageWhat;
import com.ixsarex.cootalk.pushsdk.IPushService;
import com.ixsarex.cootalk.pushsdk.bean.XmppBody;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.module.Manager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.util.FileLogUtils;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.pushsdk.util.PushLog;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Message;

/**
 * 消息推送服务端
 */
public class PushService extends Service implements IPushService {
	private IntentFilter intentFilter;
	/**
	 * Set by login, cleared by logout and onDestroy; while true, further LOGIN requests are
	 * ignored.
	 */
	private boolean isLogin;

	private Manager<Message> manager;

	private Messenger serviceMessenger;
	/**
	 * Reply channel from REGISTER_CLIENT; null before registration and after onUnbind, and the
	 * callbacks skip sending while it is null.
	 */
	private Messenger clientMessenger;

	/**
	 * Device ANDROID_ID, handed to the manager on login.
	 */
	private String deviceId;

	/**
	 * Milliseconds a buffered offline batch waits before delivery.
	 */
	private static final int SEND_WAITE_TIME = 3000;

	@Override
	public void onCreate() {
		super.onCreate();
		FileLogUtils.initialize(this);
		PushLog.setDebug(true);
		PushLog.d("PushService is onCreate.");
		PushHandler handler = new PushHandler();
		serviceMessenger = new Messenger(handler);
		manager = new XmppManager(this);
		// Ticks every 300 ms, but onTick is empty, so only the finish matters.
		timer = new Timer(SEND_WAITE_TIME, 300);
		deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// 注册心跳定时器
		intentFilter = new IntentFilter("com.norleto.start.heatbeat");
		// Each broadcast with this action makes the manager send a ping.
		registerReceiver(heartbeatReceiver, intentFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushLog.d("PushService is onStartCommand.");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		PushLog.d("PushService onBind.");
		return serviceMessenger.getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		PushLog.d("PushService onUnbind.");
		// Later results are not delivered until a new REGISTER_CLIENT arrives.
		clientMessenger = null;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		PushLog.d("PushService is onDestroy.");
		//unregister the heartbeat receiver if needed
		if (heartbeatReceiver != null) {
			unregisterReceiver(heartbeatReceiver);
		}
		// Cancelling drops the pending countdown, so messages still buffered are not delivered.
		timer.cancel();
		if (isLogin) {
			manager.onLogout();
			isLogin = false;
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private class PushHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// PushManager sends this first on every bind, so replies have a target before
				// LOGIN or SEND is handled.
				case MessageWhat.REGISTER_CLIENT:
					registerClient(msg.replyTo);
					break;
				case MessageWhat.LOGIN:
					String url = msg.getData().getString("url");
					String user = msg.getData().getString("user");
					String password = msg.getData().getString("password");
					boolean auto = msg.getData().getBoolean("auto");
					login(url, user, password, auto);
					break;
				case MessageWhat.LOGOUT:
					logout();
					break;
				case MessageWhat.SEND:
					String id = msg.getData().getString("id");
					String message = msg.getData().getString("message");
					String to = msg.getData().getString("to");
					// Defaults to a one-to-one chat when the key is absent.
					boolean isGroup = msg.getData().getBoolean("isGroup", false);
					send(id, message, to, isGroup);
					break;
				case MessageWhat.RECONNECT:
					// Ignored unless logged in.
					if (isLogin) {
						manager.onReconnect();
					}
					break;
			}
		}
	}

	/**
	 * 登陆
	 */
	private void login(String url, String user, String password, boolean auto) {
		// A repeated LOGIN while logged in does nothing, even with different credentials; the
		// database is opened for this user after manager.onLogin returns.
		if (!isLogin) {
			PushLog.d("PushService login.");
			manager.onLogin(url, user, password, deviceId, auto);
			Database.initialize(MyApplication.getInstance());
			Database.login(user);
			isLogin = true;
		}
	}

	/**
	 * 登出
	 */
	private void logout() {
		PushLog.d("PushService logout.");
		manager.onLogout();
		Database.logout();
		isLogin = false;
		// stopSelf only takes effect once no client is bound, and clientMessenger stays set until
		// onUnbind, so beKicked and authenticateFailed can still notify the client after calling
		// this.
		stopSelf();
	}

	/**
	 * 发送
	 */
	private void send(String id, String message, String to, boolean isGroup) {
		manager.sendMessage(id, message, to, isGroup);
	}

	/**
	 * 读取客户端的Messenger
	 */
	private void registerClient(Messenger clientMessenger) {
		// A null replyTo leaves any earlier client in place.
		if (clientMessenger == null) {
			PushLog.d("PushService fail to register client.Because clientMessenger is null.");
		} else {
			this.clientMessenger = clientMessenger;
			PushLog.d("PushService succeed to register client.");
		}
	}

	/**
	 * 通过广播接收心跳定时器的触发
	 */
	private BroadcastReceiver heartbeatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			manager.sendPing();
		}
	};

	/**
	 * 接受消息
	 */
	@Override
	public void receiveChat(String json) {
		// Chats arriving with no registered client are dropped, and an empty or missing list
		// returns early.
		if (clientMessenger != null) {
			PushLog.v("receiveChat:receive xmpp message .");
			// 直接调用这个方法把xmpp消息转换成自定义的消息


			XmppBody xmppBody = MessageUtils.parseJson(json);
			if (xmppBody.getList() != null && xmppBody.getList().size() > 0) {

				Database.Tables.TABLE_CHAT_MESSAGE.filter(xmppBody.getList());

				for (ChatMessage n : xmppBody.getList()) {
					n.setStatus(MessageStatus.SUCCEED.ordinal());
					n.setRead(false);
				}
			}else {
				return;
			}
			// sendImmediate is true unless the body is flagged offline. Example: isOffline() null
			// or FALSE gives true and flushes now, while TRUE gives false and waits for the timer.
			timer.put(xmppBody.getList(), xmppBody.isOffline() == null ? true : !xmppBody.isOffline());
		}
	}

	// 开启缓存定时器
	private Timer timer;

	private class Timer extends CountDownTimer {
		/**
		 * True while a countdown runs; put checks it to avoid restarting and to cancel before an
		 * immediate flush.
		 */
		private boolean isStart;
		/**
		 * Messages buffered between flushes.
		 */
		private ArrayList<ChatMessage> list = new ArrayList<>();

		private Timer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {

		}

		/**
		 * Called by the countdown or directly by put.
		 */
		@Override
		public void onFinish() {
			// 如果list无消息不进行通知
			if (list.size() == 0) {
				// An empty buffer sends nothing and leaves isStart unchanged.
				return;
			}
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MessageWhat.RECEIVE;
			for (ChatMessage chatMessage : list) {
				System.out.println(chatMessage.toString());
			}
			// The bundle gets its own copy of list, which is cleared after send; a client in the
			// same process receives the bundle unparcelled.
			msg.getData().putParcelableArrayList("messages", new ArrayList<>(list));
			try {
				for (int i = 0; i < list.size(); i++) {
					ChatMessage chatMessage = list.get(i);
					if (chatMessage != null) {
						PushLog.v("receiveChat:received xmpp msg=" + chatMessage.getContent());
					}
				}

				// Without a client nothing is sent, yet the buffer is still cleared below.
				if (clientMessenger != null) {
					clientMessenger.send(msg);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			list.clear();
			isStart = false;
		}

		/**
		 * 放入数据
		 */
		public synchronized void put(List<ChatMessage> newList, boolean sendImmediate) {
			// An empty list neither flushes nor starts the countdown.
			if (newList.size() == 0) {
				return;
			}
			addToList(newList);
			if (sendImmediate) {
				// An immediate flush also delivers anything buffered earlier. Example: an offline
				// batch buffered one second ago goes out together with a new non-offline message.
				if (isStart) {
					cancel();
				}
				onFinish();
			} else {
				if (!isStart) {
					start();
					isStart = true;
				}
			}
		}

		/**
		 * 合并相同ID,重复的消息最后通知
		 */
		private void addToList(List<ChatMessage> newList) {
			// First pass: every element with a later element of the same ID is collected, then
			// removeAll drops the collected ones. Example: IDs [a, b, a] collect the first a.
			List<ChatMessage> tempList = new ArrayList<>();
			//将新数据中id相同的删除
			tempList.clear();
			for (int i = 0; i < newList.size(); i++) {
				for (int j = i + 1; j < newList.size(); j++) {
					if (newList.get(i).getMessageId().equals(newList.get(j).getMessageId())) {
						tempList.add(newList.get(i));
						break;
					}
				}
			}
			newList.removeAll(tempList);

			//将新数据中与list已有数据id相同的删除
			tempList.clear();
			// Second pass: new elements whose ID is already buffered are dropped, so the earlier
			// buffered copy stays. Example: buffer [b] plus new [b, c] appends only c.
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < newList.size(); j++) {
					if (list.get(i).getMessageId().equals(newList.get(j).getMessageId())) {
						tempList.add(newList.get(j));
					}
				}
			}
			newList.removeAll(tempList);
			list.addAll(newList);
		}
	}

	/**
	 * 接收确认消息
	 */
	@Override
	public void receiveAck(String id, String serverRecTime) {
		// Forwards the ID and raw server time unchanged; with no client the ack is dropped.
		if (clientMessenger != null) {
			PushLog.d("PushService receive ack." + id);
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MessageWhat.ACK;
			msg.getData().putString("id", id);
			msg.getData().putString("serverRecTime", serverRecTime);
			try {
				clientMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void receiveFailed(String id) {
		// Reported to the client as FILAED with the message ID.
		if (clientMessenger != null) {
			PushLog.d("PushService receive failed information.");
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MessageWhat.FILAED;
			msg.getData().putString("id", id);
			try {
				clientMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void beKicked() {
		// 首先登出
		logout();
		// Logout has already run, so the client learns of the kick after the session and database
		// are closed.
		if (clientMessenger != null) {
			PushLog.d("PushService is kicked.");
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MessageWhat.KICKED;
			try {
				clientMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void authenticateFailed() {
		// 首先登出
		logout();
		// As with a kick, logout runs before the client is told, so it cannot retry on this
		// session.
		if (clientMessenger != null) {
			PushLog.v("XMPP Server authenticate Failed.");
			android.os.Message msg = android.os.Message.obtain();
			msg.what = MessageWhat.AUTHENTICATE_FAILED;
			try {
				clientMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Drives the login lifecycle of a push connection and routes its events to the IPushService.
 * onLogin tears down any previous connection, builds a new one through newConnect, wires its Send,
 * Receive and ping events to inner listeners and the MessageDispatchQueue, then logs in. Login
 * results move logStatus between five states, and onReconnect and onLogout read that status to
 * decide whether to act. Success schedules a repeating heartbeat alarm, failure retries with a
 * growing delay, and kicks or authentication failures log out and notify the service.
 */
package com.ixsarex.cootalk.pushsdk.module.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ixsarex.cootalk.pushsdk.IPushService;
import com.ixsarex.cootalk.pushsdk.cache.QueueCache;
import com.ixsarex.cootalk.pushsdk.module.Connect;
import com.ixsarex.cootalk.pushsdk.module.Manager;
import com.ixsarex.cootalk.pushsdk.module.Queue;
import com.ixsarex.cootalk.pushsdk.module.Receive;
import com.ixsarex.cootalk.pushsdk.module.Send;
import com.ixsarex.cootalk.pushsdk.util.MessageDispatchQueue;
import com.ixsarex.cootalk.pushsdk.util.PushLog;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ping.PingManager;

abstract public class BaseManager<T> implements Manager<T> {

    private static final String TAG = BaseManager.class.getSimpleName();

    private static final long INTERVAL_TIME = 60 * 1000L;// 60s 用于发送心跳

    /**
     * Values for logStatus: onLogout acts unless status is LOGOUT or IS_LOGGING_OUT, and
     * onReconnect acts only in LOGIN or LOGIN_FAILED.
     */
    private static final int LOGOUT = 0x0;

    private static final int IS_LOGGING_OUT = 0x1;

    private static final int LOGIN = 0x2;

    private static final int IS_LOGGING_IN = 0x3;

    private static final int LOGIN_FAILED = 0x4;

    private static final int MAX_RECONNECT_TIME = 10 * 1000; // 重试的最大时间

    private static final int MIN_RECONNECT_TIME = 0; // 重试的最小时间

    private static final int RECONNECT_TIME_STEP = 5 * 1000; // 每次重试之间间隔的时间

    /**
     * Refers to this object, so the listeners' synchronized blocks share the lock of synchronized
     * methods such as onLogin, onReconnect and setLogStatus.
     */
    private final BaseManager<T> instance = this;

    /**
     * Built with new Handler() in the constructor, so it is bound to the constructing thread's
     * looper; login retries are posted to it.
     */
    private Handler handler;

    //登录状态
    private int logStatus;

    protected Connect<T> connect;

    protected Send<T> send;

    protected Receive<T> receive;

    private Send.OnSendListener<T> sendListener;

    private Receive.OnReceiveListener<T> receiveListener;

    private Connect.OnLoginListener loginListener;

    private Connect.OnPingListener pingListener;

    private Queue.OnTimeoutListener timeoutListener;

    private int connectFailedCount;

    private MessageDispatchQueue dispatchQueue;

    /**
     * Set by onStart after a successful login, and cleared by onStop before reconnects and logouts
     * and after a failed login.
     */
    private boolean isStart;

    /**
     * Delay in milliseconds before the next login retry; successive failures wait 0, 5000, 10000,
     * 10000 ms, and a successful login resets it to 0.
     */
    private int reconnectTime = MIN_RECONNECT_TIME;

    /**
     * Broadcast that the repeating heartbeat alarm fires; FLAG_CANCEL_CURRENT cancels any earlier
     * matching pending intent when this one is built.
     */
    private PendingIntent heartbeatIntent;

    protected IPushService service;

    public BaseManager(IPushService service) {

        // The service must also be a Context, since it is cast to one for the pending intent and
        // the cache; any other implementation fails here with a ClassCastException.
        if (service == null) {
            throw new NullPointerException("service is null.");
        }

        this.service = service;
        Intent intent = new Intent(Manager.HEAT_INTENT_ACTION);
        heartbeatIntent = PendingIntent.getBroadcast((Context) service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        dispatchQueue = new MessageDispatchQueue("msgManagerQueue");
        dispatchQueue.setService(service);
        dispatchQueue.setBaseManager(this);
        //队列缓存到文件初始化
        QueueCache.initialize((Context) service);

        handler = new Handler();
        sendListener = new SendListener();
        receiveListener = new ReceiveListener();
        loginListener = new LoginListener();
        pingListener = new PingListener();
        timeoutListener = new TimeoutListener();
    }

    /**
     * 设置登录状态
     */
    public synchronized void setLogStatus(String tag, int status) {
        PushLog.d("set logStatus: " + tag + " " + status);
        this.logStatus = status;
    }

    /**
     * Drops any previous connection, builds a new one through newConnect, and registers the Send,
     * Receive and ping listeners before login starts, so callbacks raised during login find their
     * listeners in place.
     */
    @Override
    public synchronized void onLogin(String host, String from, String password, String deviceId, boolean isMdc) {
        PushLog.d("url: " + host);
        PushLog.d("username: " + from);
        setLogStatus("onLogin", IS_LOGGING_OUT);
        if (connect != null) {
            connect.logout();
            connect = null;
        }
        if (receive != null) {
            receive = null;
        }
        if (send != null) {
            send = null;
        }
        setLogStatus("onLogin", IS_LOGGING_IN);
        connect = newConnect(host, from, password, deviceId);
        receive = connect.getReceive();
        send = connect.getSend();
        // This cast assumes T is Smack's Message; the dispatch queue sends through this Send, and
        // isMdc below becomes the login close flag.
        dispatchQueue.setXmppSender((Send<Message>) send);
        send.register(sendListener);
        receive.register(receiveListener);
        connect.registerPingListener(pingListener);
        connect.login(loginListener, isMdc);
    }

    /**
     * 开启Manager
     */
    public void onStart() {
        if (!isStart) {
            isStart = true;
        }
    }

    /**
     * 关闭Manager
     */
    public void onStop() {
        if (isStart) {
            isStart = false;
        }
    }

    /**
     * logout
     */
    @Override
    public synchronized void onLogout() {
        // A second call while logging out, or after logout, does nothing. This path needs connect
        // from an earlier onLogin, and it is the only place the dispatch queue is cleared.
        if (LOGOUT != logStatus && IS_LOGGING_OUT != logStatus) {
            setLogStatus("onLogout", IS_LOGGING_OUT);
            onStop();
            connect.logout();
            setLogStatus("onLogout", LOGOUT);
            PushLog.d("Manager stop");
            dispatchQueue.clearOnLoginOut();
        }
    }

    @Override
    public synchronized void onReconnect() {
        PushLog.d("Manage onReconnect.");
        onStop();
        // While IS_LOGGING_IN another attempt is already running, and after LOGOUT nothing
        // reconnects, so for example a failed ping after onLogout is ignored.
        if (LOGIN == logStatus || LOGIN_FAILED == logStatus) {
            setLogStatus("onReconnect", IS_LOGGING_IN);
            // The current connection is reused with close set to true instead of being rebuilt
            // through newConnect.
            connect.login(loginListener, true);
        } else {
            PushLog.d("skip reconnect, because manager is logging in or manager has logged out.");
        }
    }

    @Override
    public synchronized void sendMessage(String id, String content, String to, boolean isGroup) {
        // parse is the subclass hook; its result is cast to Smack's Message, so any other type
        // fails here with a ClassCastException.
        T msg = parse(id, content, to, isGroup);
        if (dispatchQueue != null) {
            dispatchQueue.addXmppMessageAndSend((Message) msg);
        }
    }

    //当前时间向服务器ping用于判断连接是否有有效
    @Override
    public void sendPing() {
        try {
            if ((connect != null) && (connect.getXmppConnection() != null)) {
                // The ping runs on the connection's executor because pingMyServer blocks for up to
                // 10000 ms; a missing reply calls onReconnect from that executor thread.
                connect.getThreadExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
//                    PingManager , an implementation of the XMPP Ping (XEP-199) protocol.
                        boolean pingReceived = PingManager.getInstanceFor(connect.getXmppConnection()).pingMyServer(10000L);
                        Log.d(TAG, "pingReceived=" + pingReceived);
                        if (!pingReceived) {
                            onReconnect();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //发送心跳
    private void scheduleHeartBeat() {
        try {
            // The first alarm fires at now + 60000 ms and then every 60000 ms; exceptions from the
            // alarm service are printed and ignored.
            AlarmManager alarmManager = (AlarmManager) ((Context) service).getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(heartbeatIntent);
            Long triggerAtMillis = System.currentTimeMillis() + INTERVAL_TIME;
            Log.d(TAG, " .....schedule start HeartBeat....start timer :" + triggerAtMillis);
            // RTC_WAKEUP is used, so the heartbeat wakes the device; the cancel above stops
            // alarms from doubling on repeated logins.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, BaseManager.INTERVAL_TIME, heartbeatIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chats go to the service and are then acknowledged with the packet id. Acks use their body to
     * drop the pending dispatch entry and pass the server receive time to the service. ERROR and
     * UNRESOLVED are only logged.
     */
    private class ReceiveListener implements Receive.OnReceiveListener<T> {

        @Override
        public void onReceiveMessage(Receive.Type type, T msg) {

            String id = getId(msg);
            String from = getFrom(msg);
            String chatPacket = getBody(msg);
            String message = getMessage(msg);
            PushLog.d(message);
            PushLog.d(chatPacket);
            switch (type) {
                case CHAT:
                    service.receiveChat(chatPacket);
                    send.sendAck(id);
                    break;
                case ACK:
                    dispatchQueue.rmAfterReceiveAck(chatPacket);
                    PushLog.d("receive ack body: " + chatPacket);
                    String serverRecTime = getServerRecTime(msg);
                    service.receiveAck(chatPacket, serverRecTime);
                    break;
                case ERROR:
                    break;
                case UNRESOLVED:
                    break;
            }
        }
    }

    /**
     * Success is only logged; any send failure is treated as a lost connection and calls
     * onReconnect.
     */
    private class SendListener implements Send.OnSendListener<T> {

        @Override
        public void onSucceed(T msg) {
            if (msg != null) {
                try {
                    PushLog.d("send successfully id:" + getId(msg));
                } catch (Exception e) {
                    PushLog.d("send successfully.exception");
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(String arg) {
            PushLog.d("Send message failed because of disconnection. Try to reconnect.");
            onReconnect();
        }
    }

    private class LoginListener implements Connect.OnLoginListener {

        @Override
        public void onSucceed() {

            setLogStatus("LoginListener onSucceed", LOGIN);

            synchronized (instance) {
                PushLog.d("xmpp server succeed to login.");

                // Resets the backoff so the next failure retries with no delay; the heartbeat
                // alarm below is rescheduled after every successful login, reconnects included.
                reconnectTime = MIN_RECONNECT_TIME;
                connectFailedCount = MIN_RECONNECT_TIME;
                onStart();
                dispatchQueue.onLoginSuccess();
                scheduleHeartBeat();
            }
        }

        @Override
        public void onFailed() {
            setLogStatus("LoginListener onFailed", LOGIN_FAILED);

            synchronized (instance) {
                PushLog.d("xmpp server failed to login.");

                dispatchQueue.onLoginFailed();
                onStop();
                // The delay grows only when the retry runs, so the first failure retries after 0
                // ms and the next after 5000 ms. onReconnect checks the status at that time, so if
                // the status changed in the meantime the retry does nothing, though the delay
                // still grows.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReconnect();
                        reconnectTime += RECONNECT_TIME_STEP;
                        if (reconnectTime > MAX_RECONNECT_TIME) {
                            reconnectTime = MAX_RECONNECT_TIME;
                        }
                    }
                }, reconnectTime);
            }
        }

        @Override
        public void onReturn() {
            // Sets LOGIN_FAILED without scheduling a retry, which still lets a later onReconnect
            // try again.
            setLogStatus("LoginListener onReturn", LOGIN_FAILED);
        }

        @Override
        public void authenticateFailed() {
            PushLog.d("xmpp login authenticateFailed.");
            // Logout comes first, so the service is told only after status is LOGOUT; onKicked
            // keeps the same order.
            onLogout();
            service.authenticateFailed();
        }
    }

    private class PingListener implements Connect.OnPingListener {

        @Override
        public void onDisconnected() {
            onReconnect();
        }

        @Override
        public void onKicked() {
            onLogout();
            service.beKicked();
        }
    }

    private class TimeoutListener implements Queue.OnTimeoutListener {

        @Override
        public void onTimeout(String body) {
            // Each step has its own try block, so an exception from the service does not stop the
            // reconnect.
            try {
                PushLog.d("Message(" + body + ") send failed.");
                service.receiveFailed(body);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                onReconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Subclass hooks: newConnect builds the connection that onLogin uses, the getters read fields
     * from a packet, and parse builds an outgoing packet.
     */
    protected abstract Connect<T> newConnect(String url,
                                             String from,
                                             String password,
                                             String deviceId);

    protected abstract Queue<T> newSendQueue(Send<T> send, String from);

    protected abstract String getId(T msg);

    protected abstract String getFrom(T msg);

    protected abstract String getBody(T msg);

    protected abstract String getMessage(T msg);

    protected abstract String getMessageType(T msg);

    protected abstract String getServerRecTime(T msg);

    protected abstract T parse(String id, String content, String to, boolean isGroup);
}

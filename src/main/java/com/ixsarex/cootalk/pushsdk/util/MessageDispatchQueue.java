/*
 * Sends XMPP messages one at a time on its own Looper thread, and waits for each to be
 * acknowledged before sending the next. Callers enqueue with addXmppMessageAndSend and report
 * acknowledgements with rmAfterReceiveAck. Both post WHAT_SEND, whose handler sends the head of
 * xmppMessageList and schedules an ack check ten seconds later. If the check finds the message
 * still queued, its packet ID is recorded as unacknowledged and baseManager.onReconnect is called.
 * The login callbacks then retry the head, count attempts toward failure, or fail everything
 * queued. The synchronized methods and the ack-check branch lock this object around the shared
 * collections.
 */
package com.ixsarex.cootalk.pushsdk.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixsarex.cootalk.pushsdk.IPushService;
import com.ixsarex.cootalk.pushsdk.module.Send;
import com.ixsarex.cootalk.pushsdk.module.base.BaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

/**
 * 使用消息队列依次发送xmpp发送的消息
 */
public class MessageDispatchQueue extends Thread {

    private static final String TAG = MessageDispatchQueue.class.getSimpleName();

    private static final int WHAT_SEND = 0;//消息队列send
    private static final int WHAT_SEND_XMPP_MSG_DELAY = 1;//等待回执超时
    /**
     * Delay in milliseconds between sending a message and checking for its ack.
     */
    private static final int DELAY_TIME = 10000;//延迟发送时间
    /**
     * onLoginSuccess compares with greater-than, so an unacknowledged packet fails on its third
     * login success.
     */
    private static final int TRY_TIMES = 1;

    /**
     * Volatile so that sendMsg, called from other threads, sees the handler once run has created
     * it.
     */
    public volatile Handler handler = null;
    /**
     * Guards creation of the handler. sendMsg waits on it and run notifies it.
     */
    private final Object handlerSyncObject = new Object();

    /**
     * Keyed by packet ID. It rejects duplicate enqueues, and the ack check uses it to tell whether
     * an ack has already removed the message.
     */
    private Map<String, Message> xmppMessageMap = new HashMap<String, Message>();//当前消息队列里面所有的数据
    /**
     * Send order. Index 0 is the message in flight and stays there until it is acknowledged or
     * failed.
     */
    private List<Message> xmppMessageList = new ArrayList<Message>();//队列
    /**
     * Number of login-success retries already counted per packet ID.
     */
    private Map<String, Integer> tryTimesMap = new HashMap<String, Integer>();
    /**
     * Holds at most one entry per ID, because the timeout branch removes an ID before adding it
     * again.
     */
    private List<String> packetIdsForNotRevAck = new ArrayList<String>();//没有回执的xmppPacketId列表

    //sdk核心服务
    protected IPushService service;

    //发送消息
    private Send<Message> xmppSender;
    //baseManager
    private BaseManager baseManager;

    public MessageDispatchQueue(String name) {
        // The thread starts inside the constructor. The handler appears later on that thread, so
        // an early sendMsg blocks until it exists.
        setName(name);
        start();
    }

    public void setService(IPushService service) {
        this.service = service;
    }

    public void setBaseManager(final BaseManager baseManager) {
        this.baseManager = baseManager;
    }

    public void setXmppSender(Send<Message> xmppSender) {
        this.xmppSender = xmppSender;
    }

    public synchronized void addXmppMessageAndSend(Message msg) {
        // Null messages, headline messages and packet IDs already queued are ignored.
        if ((msg != null) && (!msg.getType().toString().equals("headline")) && (xmppMessageMap.get(msg.getPacketID()) == null)) {
            xmppMessageMap.put(msg.getPacketID(), msg);
            xmppMessageList.add(msg);
            // A send is triggered only when the queue was empty. Later messages wait until the
            // head is acknowledged.
            if (xmppMessageList.size() == 1) {
                android.os.Message sendMsg = android.os.Message.obtain();
                sendMsg.what = WHAT_SEND;
                sendMsg(sendMsg, 0);
            }
        }
    }

    public synchronized void rmAfterReceiveAck(String packetID) {
        // After removing the acknowledged entry, the new head, if any, is sent next.
        rmXmppMsgFromCache(packetID);

        if (xmppMessageList.size() > 0) {
            android.os.Message msg = android.os.Message.obtain();
            msg.what = WHAT_SEND;
            sendMsg(msg, 0);
        }
    }

    /**
     * Removes the ID from the map, the unacknowledged list and the first matching queue entry.
     * Returns whether the queue held it.
     */
    private boolean rmXmppMsgFromCache(String packetID) {
        xmppMessageMap.remove(packetID);
        packetIdsForNotRevAck.remove(packetID);
        for (int i = 0; i < xmppMessageList.size(); i++) {
            if (packetID.equals(xmppMessageList.get(i).getPacketID())) {
                xmppMessageList.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 批量更新失败的packetId
     */
    public synchronized void clearOnLoginOut() {
        // The IDs are copied first because setMsgToFailed removes entries from xmppMessageList
        // while this method walks it.
        List<String> failedPackeIds = new ArrayList<>();
        for (int i = 0; i < xmppMessageList.size(); i++) {
            String failedPacketId = xmppMessageList.get(i).getPacketID();
            failedPackeIds.add(failedPacketId);
        }
        for (int i = 0; i < failedPackeIds.size(); i++) {
            setMsgToFailed(failedPackeIds.get(i));
        }
        // Each queued message has already been reported as failed; this also drops the retry
        // counts and the unacknowledged IDs.
        xmppMessageList.clear();
        tryTimesMap.clear();
        xmppMessageMap.clear();
        packetIdsForNotRevAck.clear();
    }


    private void setMsgToFailed(String packetId) {
        // The message is taken out of every cache before receiveFailed is reported, so a late ack
        // for it finds nothing to remove.
        rmXmppMsgFromCache(packetId);
        Log.d(TAG, "msg not receive ack after 15s!");
        service.receiveFailed(packetId);
    }

    private void sendMsg(android.os.Message msg, long delay) {
        if (handler == null) {
            try {
                synchronized (handlerSyncObject) {
                    // The loop re-checks after each wake-up. Callers hold this object's monitor
                    // while waiting, because wait releases only handlerSyncObject.
                    while (handler == null) {
                        handlerSyncObject.wait();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            // A zero or negative delay posts at once. Otherwise the message runs after the given
            // number of milliseconds.
            if (delay <= 0) {
                handler.sendMessage(msg);
            } else {
                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    private Message get() {
        // Only looks at the head and does not remove it. Removal happens on ack or on failure.
        if (xmppMessageList.size() == 0) {
            return null;
        } else {
            return xmppMessageList.get(0);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        // Must come before the Handler is created, so that the handler binds to this thread's
        // looper.
        Looper.prepare();
        synchronized (handlerSyncObject) {
            handler = new Handler() { // 内部类
                @Override
                public void handleMessage(android.os.Message msg) {//0:send
                    switch (msg.what) {
                        case WHAT_SEND: {
                            // The same head is sent again on every WHAT_SEND, for example after
                            // onLoginSuccess retries it.
                            Message m = get();
                            if (m != null) {
                                // With no sender set, nothing is sent and no ack check is
                                // scheduled. The message stays at the head until the next
                                // WHAT_SEND.
                                if (xmppSender != null) {
                                    xmppSender.sendMessage(m);
                                    Log.d(TAG, "send XMPP msg：" + m.getPacketID());
                                    android.os.Message waitStanzaId = android.os.Message.obtain();
                                    waitStanzaId.what = WHAT_SEND_XMPP_MSG_DELAY;
                                    // The packet ID travels in obj, so the check later looks up
                                    // this exact message.
                                    waitStanzaId.obj = m.getPacketID();
                                    //如果10秒后收不到消息回执，则尝试进行重连
                                    sendMsg(waitStanzaId, DELAY_TIME);
                                }
                            }
                            break;
                        }
                        case WHAT_SEND_XMPP_MSG_DELAY: {
                            String packetId = (String) msg.obj;
                            synchronized (MessageDispatchQueue.this) {
                                Message m = xmppMessageMap.get(packetId);
                                // A missing map entry means rmAfterReceiveAck or a failure path
                                // already removed the message. Its retry count is dropped.
                                if (m == null) {//已经收到回执
                                    Log.d(TAG, "msg has be removed after received ack！");
                                    tryTimesMap.remove(packetId);
                                    return;
                                }

                                Log.d(TAG, "cant not receive ack after 15s");
                                //再次尝试将队列里的消息发送
                                packetIdsForNotRevAck.remove(packetId);
                                // Re-adding moves the ID to the end of the list. onLoginSuccess
                                // always works on the first entry.
                                packetIdsForNotRevAck.add(packetId);
                            }
                            // Called after leaving the synchronized block, so this object's lock
                            // is not held during the reconnect call.
                            baseManager.onReconnect();
                        }
                        // The timeout case has no break and falls through here, which only breaks.
                        default:
                            break;
                    }
                }
            };
            // Wakes any sendMsg call that is blocked waiting for the handler.
            handlerSyncObject.notify();
        }
        // Processes handler messages on this thread for as long as the looper runs.
        Looper.loop();
    }


    /**
     * 登录失败
     * 1.将所有未处理的rmsuuid的消息全部失败发送
     */
    public synchronized void onLoginFailed() {
        Log.d(TAG, "onLoginFailed！xmppMessageList size=" + xmppMessageList.size());
        // IDs are copied before failing them, as in clearOnLoginOut. Unlike clearOnLoginOut, the
        // retry counts and the other collections are left as they are.
        List<String> failedPackeIds = new ArrayList<>();
        for (int i = 0; i < xmppMessageList.size(); i++) {
            String failedPacketId = xmppMessageList.get(i).getPacketID();
            failedPackeIds.add(failedPacketId);
        }
        for (int i = 0; i < failedPackeIds.size(); i++) {
            setMsgToFailed(failedPackeIds.get(i));
        }
    }

    /**
     * 登录成功时，处理没有回执的消息：超过重试次数则置为失败，然后继续发送队列
     */
    public synchronized void onLoginSuccess() {
        Log.d(TAG, "onLoginSuccess！packetIdsForNotRevAck size=" + packetIdsForNotRevAck.size());
        // Only the oldest unacknowledged ID is handled per login. With no such ID, the queue is
        // not resent here.
        if (packetIdsForNotRevAck.size() > 0) {
            String uuid = packetIdsForNotRevAck.get(0);
            Integer times = tryTimesMap.get(uuid);
            if (times == null) {
                times = 0;
            }
            Log.d(TAG, "tryTimes=" + times);
            // Trace: first call, times is null, so 0 and 0 > 1 is false, so store 1. Second call,
            // 1 > 1 is false, so store 2. Third call, 2 > 1, so the message fails.
            if (times > TRY_TIMES) {
                setMsgToFailed(uuid);
            } else {
                tryTimesMap.put(uuid, times + 1);
            }
            // Resends the head, which is either the retried message or, after a failure, the next
            // queued one.
            if (xmppMessageList.size() > 0) {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = WHAT_SEND;
                sendMsg(msg, 0);
            }
        }
    }

}

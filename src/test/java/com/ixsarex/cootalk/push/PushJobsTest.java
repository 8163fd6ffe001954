package com.ixsarex.cootalk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import com.ixsarex.cootalk.TestMyApplication;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.push.listener.ReceiveListener;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManagerTest;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import stubs.imserver.ImServer;

/** IM through PushManager and the bound PushService, against the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class PushJobsTest {

    private static final String ALICE = "8613800000011";
    private static final String BOB = "8613800000012";

    private ImServer server;
    private ServiceController<PushService> service;
    private XmppManager other;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    private final ReceiveListener<ChatMessage> listener = new ReceiveListener<ChatMessage>() {
        @Override
        public void receiveAck(String id, String serverRecTime) {
            events.add("ack:" + id);
        }

        @Override
        public void sendFailed(String id) {
            events.add("failed:" + id);
        }

        @Override
        public void receiveMessage(List<ChatMessage> messages) {
            for (ChatMessage message : messages) {
                events.add("chat:" + message.getMessageId() + ":" + message.getContent());
            }
        }

        @Override
        public void kicked() {
            events.add("kicked");
        }

        @Override
        public void authenticateFailed() {
            events.add("authenticateFailed");
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        XmppConfig.port = server.start(0);
        server.addAccount(XmppConfig.head + ALICE, "tokenA");
        server.addAccount(XmppConfig.head + BOB, "tokenB");
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PushService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                acrossProcesses(service.get().onBind(new Intent(app, PushService.class))));
        PushManager.initialize(app);
        PushManager.getInstance().addReceiveListener(listener);
        PushManager.getInstance().login(Target.obtain(null, ALICE, ChatType.CHAT), "tokenA", "127.0.0.1", false);
        waitFor(() -> server.isOnline(XmppConfig.head + ALICE));
    }

    @After
    public void tearDown() {
        PushManager.getInstance().removeReceiveListener(listener);
        PushManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        if (other != null) other.onLogout();
        server.stop();
    }

    /**
     * PushService runs in process ":push", so every Message between it and PushManager is parcelled
     * when sent. In one Robolectric process a Messenger hands the same Bundle over; this binder
     * parcels the data at send time in both directions, as the process boundary does.
     */
    private static IBinder acrossProcesses(IBinder serviceBinder) {
        final Messenger toService = new Messenger(serviceBinder);
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                Message copy = parcelled(msg);
                if (msg.replyTo != null) {
                    final Messenger toClient = msg.replyTo;
                    copy.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
                        @Override
                        public boolean sendMessageAtTime(Message reply, long when) {
                            try {
                                toClient.send(parcelled(reply));
                            } catch (RemoteException e) {
                                throw new AssertionError(e);
                            }
                            return true;
                        }
                    });
                }
                try {
                    toService.send(copy);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
                return true;
            }
        }).getBinder();
    }

    private static Message parcelled(Message msg) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(msg.getData());
            parcel.setDataPosition(0);
            Message copy = Message.obtain(null, msg.what);
            copy.setData(parcel.readBundle(ChatMessage.class.getClassLoader()));
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private String next(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String event = events.poll();
            if (event == null) {
                Thread.sleep(20);
            } else if (event.startsWith(prefix)) {
                return event;
            }
        }
        throw new AssertionError("no " + prefix + " event");
    }

    private static ChatMessage text(String id, String me, String content) {
        ChatMessage message = new ChatMessage();
        message.setMessageId(id);
        message.setChatType(ChatType.CHAT.ordinal());
        message.setChatTel(me);
        message.setMessageType(MessageType.TEXT.ordinal());
        message.setSender(me);
        message.setContent(content);
        return message;
    }

    private XmppManager loginElsewhere(String user, String token) throws Exception {
        XmppManagerTest.RecordingService recorder = Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get();
        other = new XmppManager(recorder);
        other.onLogin("127.0.0.1", user, token, "device-2", false);
        return other;
    }

    @Test
    public void sentMessageIsAcked() throws Exception {
        PushManager.getInstance().send(text("p-1", ALICE, "hi bob"), Target.obtain(null, BOB, ChatType.CHAT));
        assertEquals("ack:p-1", next("ack:"));
        assertEquals(1, server.pendingFor(XmppConfig.head + BOB));
    }

    @Test
    public void messageFromAnotherUserIsReceived() throws Exception {
        XmppManager bob = loginElsewhere(BOB, "tokenB");
        waitFor(() -> server.isOnline(XmppConfig.head + BOB));
        bob.sendMessage("p-2", MessageUtils.toJson(text("p-2", BOB, "hello alice")), ALICE, false);
        assertEquals("chat:p-2:hello alice", next("chat:"));
    }

    @Test
    public void isKickedWhenLoggedInElsewhere() throws Exception {
        loginElsewhere(ALICE, "tokenA");
        assertNotNull(next("kicked"));
    }
}

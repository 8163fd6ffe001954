package com.ixsarex.cootalk.pushsdk.module.xmpp;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixsarex.cootalk.pushsdk.IPushService;
import com.ixsarex.cootalk.pushsdk.bean.XmppBody;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.MessageArchiveManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.imserver.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The push engine (XmppManager over Smack) against the IM server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmppManagerTest {

    private static final String ALICE = "8613800000001";
    private static final String BOB = "8613800000002";

    private ImServer server;
    private final List<XmppManager> managers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        XmppConfig.port = server.start(0);
        server.addAccount(XmppConfig.head + ALICE, "tokenA");
        server.addAccount(XmppConfig.head + BOB, "tokenB");
    }

    @After
    public void tearDown() {
        for (XmppManager manager : managers) {
            manager.onLogout();
        }
        server.stop();
    }

    @Test
    public void logsInWithTheAppToken() throws Exception {
        login(ALICE, "tokenA", "device-1");
        assertTrue(server.isOnline(XmppConfig.head + ALICE));
    }

    /** A message-archive query that the server refuses ends in an error, rather than waiting for ever. */
    @Test
    public void archiveQueryRefusedByTheServerFails() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XmppConfig.port, XmppConfig.serviceName);
        config.setReconnectionAllowed(false);
        config.setCompressionEnabled(false);
        final XMPPConnection bob = new XMPPConnection(config);
        bob.connect();
        bob.login(XmppConfig.head + BOB, "tokenB", "device-2");
        final Object[] outcome = new Object[1];
        Thread query = new Thread(() -> {
            try {
                outcome[0] = new MessageArchiveManager(bob).getHistoryMsg(XmppConfig.head + ALICE, null, null, 10);
            } catch (XMPPException e) {
                outcome[0] = e;
            }
        });
        query.setDaemon(true);
        query.start();
        query.join(10000);
        bob.disconnect();
        assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof XMPPException);
    }

    @Test
    public void wrongTokenIsAnAuthenticationFailure() throws Exception {
        RecordingService service = newService();
        XmppManager manager = newManager(service);
        manager.onLogin("127.0.0.1", ALICE, "stale", "device-1", false);
        assertNotNull(service.next("authenticateFailed"));
        assertFalse(server.isOnline(XmppConfig.head + ALICE));
    }

    @Test
    public void sentMessageGetsTheServerAck() throws Exception {
        RecordingService alice = login(ALICE, "tokenA", "device-1");
        XmppManager manager = managers.get(0);

        manager.sendMessage("m-1", MessageUtils.toJson(textMessage("m-1", ALICE, "hi bob")), BOB, false);

        String ack = alice.next("ack:m-1:");
        assertTrue(ack, ack.matches("ack:m-1:\\d+"));
        // Bob is offline, so the server keeps it for him.
        assertEquals(1, server.pendingFor(XmppConfig.head + BOB));
    }

    @Test
    public void receivesAMessageFromAnotherUser() throws Exception {
        RecordingService alice = login(ALICE, "tokenA", "device-1");
        login(BOB, "tokenB", "device-2");
        XmppManager bobManager = managers.get(1);

        bobManager.sendMessage("m-2", MessageUtils.toJson(textMessage("m-2", BOB, "hello alice")), ALICE, false);

        String chat = alice.next("chat:").substring("chat:".length());
        XmppBody body = MessageUtils.parseJson(chat);
        assertFalse(body.isOffline());
        ChatMessage received = body.getList().get(0);
        assertEquals("m-2", received.getMessageId());
        assertEquals(BOB, received.getChatTel());
        assertEquals("hello alice", received.getContent());
        // Alice's client acked the push, so the server drops it.
        waitFor(() -> server.pendingFor(XmppConfig.head + ALICE) == 0);
    }

    @Test
    public void isKickedWhenTheSameUserLogsInElsewhere() throws Exception {
        RecordingService first = login(ALICE, "tokenA", "device-1");
        login(ALICE, "tokenA", "device-2");

        assertNotNull(first.next("kicked"));
        assertTrue(server.isOnline(XmppConfig.head + ALICE));
    }

    private static ChatMessage textMessage(String id, String me, String text) {
        ChatMessage message = new ChatMessage();
        message.setMessageId(id);
        message.setChatType(ChatType.CHAT.ordinal());
        // SendManager puts the sender's own number in chatTel before handing it to the push layer.
        message.setChatTel(me);
        message.setMessageType(MessageType.TEXT.ordinal());
        message.setSender(me);
        message.setContent(text);
        return message;
    }

    private RecordingService login(String user, String token, String device) throws Exception {
        RecordingService service = newService();
        XmppManager manager = newManager(service);
        manager.onLogin("127.0.0.1", user, token, device, false);
        waitFor(() -> server.isOnline(XmppConfig.head + user) && service.events.isEmpty());
        return service;
    }

    private XmppManager newManager(RecordingService service) {
        XmppManager manager = new XmppManager(service);
        managers.add(manager);
        return manager;
    }

    private static RecordingService newService() {
        return Robolectric.buildService(RecordingService.class).create().get();
    }

    private interface Condition {
        boolean met();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The service side of the push engine, recording what it is told. */
    public static class RecordingService extends Service implements IPushService {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void receiveChat(String body) {
            events.add("chat:" + body);
        }

        @Override
        public void receiveAck(String body, String servertime) {
            events.add("ack:" + body + ":" + servertime);
        }

        @Override
        public void receiveFailed(String body) {
            events.add("failed:" + body);
        }

        @Override
        public void beKicked() {
            events.add("kicked");
        }

        @Override
        public void authenticateFailed() {
            events.add("authenticateFailed");
        }

        String next(String prefix) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            String event;
            while ((event = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            throw new AssertionError("no " + prefix + " event");
        }
    }
}

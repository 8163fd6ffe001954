package com.ixsarex.cootalk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import android.support.v4.app.FragmentActivity;

import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManagerTest;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.view.fragment.impl.ChatListFragment;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.imserver.ImServer;

/** Chat jobs through the chat screen and the push service against the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    static final String ALICE = "8613800000001";
    static final String BOB = "8613800000002";
    // The caches are process-wide singletons, so each test talks to its own peer.
    static final String CAROL = "8613800000003";

    private ImServer im;
    private Application app;

    @Before
    public void setUp() throws Exception {
        im = new ImServer();
        XmppConfig.port = im.start(0);
        im.addAccount(XmppConfig.head + ALICE, "tokenA");
        im.addAccount(XmppConfig.head + BOB, "tokenB");
        im.addAccount(XmppConfig.head + CAROL, "tokenC");
        app = RuntimeEnvironment.getApplication();
        PushService service = Robolectric.setupService(PushService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                service.onBind(new Intent(app, PushService.class)));

        UserProfileInfo me = new UserProfileInfo();
        me.setCid(1);
        me.setTelNo(ALICE);
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        SessionCache.getInstance().setLoginResponse(login);
        Database.login(ALICE);
        PushManager.getInstance().login(Target.obtain("1", ALICE, ChatType.CHAT), "tokenA", "127.0.0.1", false);
        waitFor(() -> im.isOnline(XmppConfig.head + ALICE));
    }

    @After
    public void tearDown() {
        PushManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
    }

    /** Open a chat with Carol, type and send: the bubble shows sending, then sent once the server acks. */
    @Test
    public void sendTextShowsBubbleAndGetsAcked() throws Exception {
        Target carol = Target.obtain("3", CAROL, ChatType.CHAT);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("target", carol)).setup();
        ChatActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.input);
        input.setText("hello carol");
        activity.findViewById(R.id.send).performClick();

        // Stored and shown as sending before the push service has it (the bind is still queued).
        // The cache stores it on its own thread and posts it to the list; the send, queued
        // behind it on the main thread, has not gone out yet.
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        drainMessageCache();
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ChatMessage sent = MessageCache.getInstance().getList().get(0);
        assertEquals("hello carol", sent.getContent());
        assertEquals(MessageStatus.SENDING.ordinal(), (int) sent.getStatus());
        measure(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.loading).getVisibility());

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return sent.getStatus() == MessageStatus.SUCCEED.ordinal();
        });
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));
        layout(list);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.loading).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Bob sends two texts while Alice is on the Recent tab: one row for Bob with 2 unread and the last text. */
    private static int unread(Target target) throws Exception {
        drainMessageCache();
        shadowOf(Looper.getMainLooper()).idle();
        Chat chat = ChatCache.getInstance().query(target);
        return chat == null || chat.getUnread() == null ? 0 : chat.getUnread();
    }

    private static ChatMessage textFromBob(String id, String text) {
        ChatMessage message = new ChatMessage();
        message.setMessageId(id);
        message.setChatUid("2");
        message.setChatType(ChatType.CHAT.ordinal());
        message.setChatTel(BOB);
        message.setMessageType(MessageType.TEXT.ordinal());
        message.setSender(BOB);
        message.setContent(text);
        message.setTime(System.currentTimeMillis());
        return message;
    }

    /** Waits until the message cache's own worker has run what was handed to it so far. */
    static void drainMessageCache() throws Exception {
        java.lang.reflect.Field f = MessageCache.class.getDeclaredField("threadPool");
        f.setAccessible(true);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        ((java.util.concurrent.Executor) f.get(MessageCache.getInstance())).execute(done::countDown);
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        measure(v);
    }

    static void measure(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    interface Condition {
        boolean met() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}

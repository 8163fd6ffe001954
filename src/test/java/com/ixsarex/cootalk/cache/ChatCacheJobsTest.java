package com.ixsarex.cootalk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsarex.cootalk.TestMyApplication;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.util.OrderMap;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/** The chat list and message caches over the per-user database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class ChatCacheJobsTest {

    private static final String ANN = "85520000002";
    private static final String BEN = "85520000003";

    /** Each test logs in as its own user: the database stays open across tests in one JVM. */
    private static void login(String me) {
        Database.login(me);
        ChatCache.reset();
        MessageCache.reset();
    }

    private static void waitFor(Callable<Boolean> met) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!met.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static ChatMessage incoming(String id, String from, String text, long serverTime) {
        ChatMessage message = new ChatMessage();
        message.setMessageId(id);
        message.setChatTel(from);
        message.setChatType(ChatType.CHAT.ordinal());
        message.setMessageType(MessageType.TEXT.ordinal());
        message.setSender(from);
        message.setContent(text);
        message.setTime(serverTime);
        message.setSeverRecTime(serverTime);
        message.setStatus(MessageStatus.SUCCEED.ordinal());
        message.setRead(false);
        return message;
    }

    private static void add(final ChatMessage message) throws Exception {
        MessageCache.getInstance().add(message);
        final Target target = Target.obtain(null, message.getChatTel(), ChatType.CHAT);
        waitFor(() -> {
            Chat chat = ChatCache.getInstance().query(target);
            return chat != null && message.getContent().equals(chat.getContent());
        });
    }

    @Test
    public void chatsAndMessagesLoadFromTheDatabaseInOrderWithUnreadCounts() throws Exception {
        login("85520000001");
        // Each message is let through to the chat list before the next, as the UI thread would.
        add(incoming("a-1", ANN, "one", 1000));
        add(incoming("b-1", BEN, "two", 2000));
        add(incoming("a-2", ANN, "three", 3000));

        // A fresh start reads the chat list back from the database: newest first, unread per chat.
        ChatCache.reset();
        MessageCache.reset();
        final OrderMap<Target, Chat> chats = ChatCache.getInstance().getList();
        waitFor(() -> chats.size() == 2);
        assertEquals(ANN, chats.valueAt(0).getChatTel());
        assertEquals(Integer.valueOf(2), chats.valueAt(0).getUnread());
        assertEquals(BEN, chats.valueAt(1).getChatTel());
        assertEquals(3, ChatCache.getInstance().getUnread());

        MessageCache.getInstance().setTarget(Target.obtain(null, ANN, ChatType.CHAT));
        final List<ChatMessage> window = MessageCache.getInstance().getList();
        waitFor(() -> window.size() == 2);
        // The window keeps the newest message first.
        assertEquals("three", window.get(0).getContent());
        assertEquals("one", window.get(1).getContent());
    }

    @Test
    public void recalledMessageBecomesARecallRecord() throws Exception {
        login("85520000009");
        long sent = System.currentTimeMillis();
        MessageCache.getInstance().add(incoming("r-1", ANN, "oops", sent));
        waitFor(() -> MessageCache.getInstance().query("r-1") != null);

        MessageCache.getInstance().recall("r-1", sent + 30 * 1000);
        waitFor(() -> Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("r-1").getMessageType()
                == MessageType.RECALL.ordinal());

        // After the two-minute window a recall no longer applies.
        MessageCache.getInstance().add(incoming("r-2", ANN, "late", sent));
        waitFor(() -> MessageCache.getInstance().query("r-2") != null);
        MessageCache.getInstance().recall("r-2", sent + 3 * 60 * 1000);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MessageType.TEXT.ordinal(),
                Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("r-2").getMessageType().intValue());
    }

    @Test
    public void clearingACallHistoryKeepsTheChatsTexts() throws Exception {
        login("85520000011");
        add(incoming("t-1", ANN, "hello", 1000));
        ChatMessage call = incoming("c-1", ANN, "call_out", 2000);
        call.setMessageType(MessageType.TELEPHONE.ordinal());
        Database.Tables.TABLE_CHAT_MESSAGE.insert(call);

        MessageCache.getInstance().removeCallHistory(Target.obtain(null, ANN, ChatType.CHAT));
        waitFor(() -> Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("c-1") == null);
        ChatMessage text = Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("t-1");
        assertTrue(text != null && "hello".equals(text.getContent()));
    }
}

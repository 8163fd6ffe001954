package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.coobill.CooBillServer;

/** The wallet's only notice to the user: a received transfer message shows in the status bar. */
@RunWith(RobolectricTestRunner.class)
public class TransferNoticeTest {
    CooBillServer server;

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        WalletScreensTest.signIn(server, 47, "85512000047");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void receivedTransferIsNotified() throws Exception {
        ChatMessage transfer = new ChatMessage();
        transfer.setMessageId("transfer-47-1");
        transfer.setChatUid("48");
        transfer.setChatType(ChatType.CHAT.ordinal());
        transfer.setChatTel("85512000048");
        transfer.setMessageType(MessageType.TRANSFER.ordinal());
        transfer.setSender("85512000048");
        transfer.setContent("{\"amount\":\"5.0\"}");
        transfer.setTime(System.currentTimeMillis());
        transfer.setRead(false);
        MessageCache.getInstance().add(transfer);

        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        WalletScreensTest.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.transfer_message), shadowOf(shown).getContentText().toString());
        assertEquals("85512000048", shadowOf(shown).getContentTitle().toString());
    }
}

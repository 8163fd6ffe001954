package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.chat.ChatJobsTest;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.h5.LoadWebViewActivity;
import com.ixsarex.cootalk.h5.LoadWebViewPresenter;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.model.BonusInfo;
import com.ixsarex.cootalk.model.message.BonusMessage;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManagerTest;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.redpacket.PassCodeUnlockActivity;
import com.ixsarex.cootalk.widget.chat.bubble.BonusBubbleView;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.appserver.AppServer;
import stubs.coobill.CooBillServer;
import stubs.imserver.ImServer;

/** Red packets end to end: paying one from the H5 page puts it in the chat; tapping one opens the open-packet page. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobsTest {
    static final int UID = 47;
    private static int run;
    String ME;
    String PEER;
    CooBillServer coobill;
    AppServer appServer;
    ImServer im;
    Application app;

    @Before
    public void setUp() throws Exception {
        String prefix = "85547" + (System.currentTimeMillis() % 100000) + (run++ % 10);
        ME = prefix + "1";
        PEER = prefix + "2";
        ChatJobsTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        appServer = new AppServer().start();
        coobill = new CooBillServer();
        im = new ImServer();
        XmppConfig.port = im.start(0);
        im.addAccount(XmppConfig.head + ME, "tokenA");
        im.addAccount(XmppConfig.head + PEER, "tokenB");
        PushManager.initialize(app);
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, appServer.getBaseUrl());
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        WalletScreensTest.signIn(coobill, UID, ME);
        HttpRequest.initialize(app);
        StartTest.bindAsTheSystemWould(app, PushService.class);
        PushManager.getInstance().login(Target.obtain(String.valueOf(UID), ME, ChatType.CHAT), "tokenA", "127.0.0.1", false);
        WalletScreensTest.waitUntil(() -> im.isOnline(XmppConfig.head + ME));
    }

    @After
    public void tearDown() {
        PushManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        appServer.stop();
        coobill.stop();
    }

    private RecyclerView openChatList(Target peer) {
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("target", peer)).setup();
        return chat.get().findViewById(R.id.activity_chat_list);
    }

    /** Funded, the PIN pays the page's packet to the peer; the page's payResult path puts a red-packet message in the chat with the receiver. */
    @Test
    public void fundedRedPacketIsPaidAndShowsInTheChat() throws Exception {
        coobill.setBalance(UID, 10, 0);
        coobill.setPayPassword(UID, "258036");
        Target peer = Target.obtain(PEER, PEER, ChatType.CHAT);
        LoadWebViewActivity page = Robolectric.buildActivity(LoadWebViewActivity.class,
                new Intent(app, LoadWebViewActivity.class).putExtra("tag", "basic_red_packet").putExtra("target", peer)).setup().get();
        coobill.addUser(PEER, "Bopha", UID + 1);
        // the page's Send button on the URL the app opened
        String goPay = RedPacketPageTest.runPagePay(shadowOf((BridgeWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl(), 2.5, "Happy new year");
        String packetId = new Gson().fromJson(goPay, BonusInfo.class).getParam().getBonusPacketPayInfo().getBonusId();
        assertFalse(packetId.isEmpty());
        RedPacketPageTest.pageCalls(page, "goPay", goPay);

        ShadowActivity.IntentForResult toPin = shadowOf(page).getNextStartedActivityForResult();
        PassCodeUnlockActivity pin = Robolectric.buildActivity(PassCodeUnlockActivity.class, toPin.intent).setup().get();
        WalletScreensTest.typePin(pin, "258036");
        TextView hint = (TextView) pin.findViewById(R.id.pay_hint);
        WalletScreensTest.waitUntil(() -> hint.getText().toString().equals(pin.getString(R.string.pay_success)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(pin.isFinishing());
        assertEquals(7.5, coobill.getBasicBalance(UID), 0.001);
        assertEquals(2.5, coobill.getBasicBalance(UID + 1), 0.001);

        shadowOf(page).receiveResult(toPin.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertTrue(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        String toPage = shadowOf((BridgeWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(toPage, toPage.contains("payResult") && toPage.contains("\\\"payResult\\\":0"));

        ChatJobsTest.drainMessageCache();
        RecyclerView list = openChatList(peer);
        ChatJobsTest.drainMessageCache();
        ChatJobsTest.layout(list);
        ChatMessage sent = MessageCache.getInstance().getList().get(0);
        assertEquals(MessageType.BONUS.ordinal(), (int) sent.getMessageType());
        assertEquals(MessageStatus.SUCCEED.ordinal(), (int) sent.getStatus());
        assertEquals(packetId, BonusMessage.fromJson(sent.getContent()).getApplyId());
        BonusBubbleView bubble = ChatJobsTest.findBubble(list.getChildAt(0), BonusBubbleView.class);
        assertEquals("Happy new year", ((TextView) bubble.findViewById(R.id.describe)).getText().toString());
    }

    /** A red packet arrives from the peer: tapping its bubble opens the open-packet page, whose balance and finish calls work. */
    @Test
    public void tappingARedPacketOpensTheOpenPacketPage() throws Exception {
        coobill.setBalance(UID, 3.5, 0);
        Target peer = Target.obtain(PEER, PEER, ChatType.CHAT);
        RecyclerView list = openChatList(peer);
        XmppManager sender = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        sender.onLogin("127.0.0.1", PEER, "tokenB", "device-2", false);
        WalletScreensTest.waitUntil(() -> im.isOnline(XmppConfig.head + PEER));
        ChatMessage packet = new ChatMessage();
        packet.setMessageId("p-bonus");
        packet.setChatUid(PEER);
        packet.setChatType(ChatType.CHAT.ordinal());
        packet.setChatTel(PEER);
        packet.setMessageType(MessageType.BONUS.ordinal());
        packet.setSender(PEER);
        packet.setContent(new BonusMessage().setApplyId("b-88").setAmount("3").setBonusDesc("Lucky you").toJson());
        packet.setTime(System.currentTimeMillis());
        sender.sendMessage("p-bonus", MessageUtils.toJson(packet), ME, false);
        WalletScreensTest.waitUntil(() -> MessageCache.getInstance().getList().size() == 1);
        sender.onLogout();

        ChatJobsTest.layout(list);
        BonusBubbleView bubble = ChatJobsTest.findBubble(list.getChildAt(0), BonusBubbleView.class);
        assertEquals("Lucky you", ((TextView) bubble.findViewById(R.id.describe)).getText().toString());
        bubble.findViewById(R.id.above).performClick();
        Activity chat = (Activity) list.getContext();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals("open_red_packet", open.getStringExtra("tag"));
        LoadWebViewActivity page = Robolectric.buildActivity(LoadWebViewActivity.class, open).setup().get();
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web_view);
        assertEquals(LoadWebViewPresenter.OPEN_BASIC_PACKET_URL + "language=en&bonusId=b-88&getorSubsId=" + UID
                + "&getorPhoneNo=" + ME + "&userName=" + PEER, shadowOf(web).getLastLoadedUrl());

        RedPacketPageTest.pageCalls(page, "getBalance", "");
        WalletScreensTest.waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("balanceResult"));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"data\":\"3.50\""));
        RedPacketPageTest.pageCalls(page, "finish", "");
        assertTrue(page.isFinishing());
    }
}

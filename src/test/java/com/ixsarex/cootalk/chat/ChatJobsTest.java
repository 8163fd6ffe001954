package com.ixsarex.cootalk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.ixsarex.cootalk.view.function.chat.ChatDetailActivity;
import com.ixsarex.cootalk.widget.chat.bubble.NoticeBubbleView;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowDialog;
import com.ixsarex.cootalk.view.function.forward.ForwardMessageActivity;
import com.ixsarex.cootalk.widget.chat.bubble.TextBubbleView;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.view.function.chat.BurnShowActivity;
import com.ixsarex.cootalk.widget.chat.bubble.BurnBubbleView;
import android.view.MotionEvent;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.cootalk.view.function.chat.voice.CooTalkVoiceRecorderView;
import com.ixsarex.cootalk.view.function.chat.voice.VoiceRecorderUtil;
import com.ixsarex.cootalk.widget.SimpleVoiceView;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.util.DataSource;
import android.graphics.Bitmap;
import android.net.Uri;
import com.google.gson.Gson;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.widget.chat.bubble.ImageBubbleView;
import java.io.File;
import java.io.FileOutputStream;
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
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.manager.SendManager;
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
import org.robolectric.annotation.GraphicsMode;
import com.ixsarex.cootalk.StartTest;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;
import stubs.imserver.ImServer;

/** Chat jobs through the chat screen and the push service against the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends ChatScreenBase {

    /** Drops what earlier tests left in the process-wide singletons, as the app's own logout does. */
    public static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{SessionCache.class, PushManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        SendManager.reset();
        ChatCache.reset();
        MessageCache.reset();
        InfoCache.reset();
    }

    /** Open a chat with Carol, type and send: the bubble shows sending, then sent once the server acks. */
    @Test
    public void sendTextShowsBubbleAndGetsAcked() throws Exception {
        Target carol = Target.obtain(CAROL, CAROL, ChatType.CHAT);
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

    /** Pick a picture from the album in a chat with Carol: stored, shown as an image bubble, uploaded, then pushed. */
    @Test
    public void sendImageUploadsItAndShowsBubble() throws Exception {
        File picture = new File(app.getCacheDir(), "pic.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        activity.findViewById(R.id.photo).performClick();
        activity.findViewById(R.id.swipe_album).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().size() == 1
                && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
        ChatMessage sent = MessageCache.getInstance().getList().get(0);
        assertEquals(MessageType.IMAGE.ordinal(), (int) sent.getMessageType());
        ImageMessage image = new Gson().fromJson(sent.getContent(), ImageMessage.class);
        assertTrue(image.getFileAbsolutePath().startsWith(appServer.getBaseUrl()));
        String[] parts = image.getFileAbsolutePath().split("/");
        assertEquals(picture.length(), appServer.getFile(parts[parts.length - 2]).length);
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        assertNotNull(findBubble(list.getChildAt(0), ImageBubbleView.class));
        controller.pause().stop().destroy();
    }

    /** Hold the voice button, speak, release: the note is uploaded and pushed, and a tap on its bubble plays it once the audio is free. */
    @Test
    public void recordVoiceNoteSendsAndPlaysIt() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.voice).performClick();
        View speak = activity.findViewById(R.id.voiceInput);
        assertEquals(View.VISIBLE, speak.getVisibility());
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // The stand-in recorder captures nothing: put what the microphone would have given in its file.
        java.lang.reflect.Field f = CooTalkVoiceRecorderView.class.getDeclaredField("voiceRecorder");
        f.setAccessible(true);
        String path = ((VoiceRecorderUtil) f.get(activity.findViewById(R.id.activity_chat_recorder))).getVoiceFilePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[320]);
        }
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 400, 0));

        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().size() == 1
                && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
        ChatMessage sent = MessageCache.getInstance().getList().get(0);
        assertEquals(MessageType.VOICE.ordinal(), (int) sent.getMessageType());
        String[] parts = new Gson().fromJson(sent.getContent(), com.google.gson.JsonObject.class)
                .get("voiceUrl").getAsString().split("/");
        assertEquals(new File(path).length(), appServer.getFile(parts[parts.length - 2]).length);
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        // a first tap while another app holds the audio plays nothing and leaves the bubble free
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        shadowOf(audio).setNextFocusRequestResponse(android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        findBubble(list.getChildAt(0), SimpleVoiceView.class).performClick();
        assertNull(VoicePlayUtils.getPlayingPath());
        shadowOf(audio).setNextFocusRequestResponse(android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        findBubble(list.getChildAt(0), SimpleVoiceView.class).performClick();
        assertEquals(path, VoicePlayUtils.getPlayingPath());
        assertTrue(VoicePlayUtils.mediaPlayer.isPlaying());
        controller.pause().stop().destroy();
    }

    /** Bob sends a burn-after-reading text: Alice taps its bubble, reads it once, and it is gone; Bob gets the read receipt. */
    @Test
    public void burnAfterReadingShowsOnceThenIsGone() throws Exception {
        Target bobTarget = Target.obtain(BOB, BOB, ChatType.CHAT);
        ActivityController<ChatActivity> controller = openChat(bobTarget);
        ChatActivity activity = controller.get();
        XmppManager bob = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        bob.onLogin("127.0.0.1", BOB, "tokenB", "device-2", false);
        waitFor(() -> im.isOnline(XmppConfig.head + BOB));
        ChatMessage burn = textFromBob("b-burn", "read me once");
        burn.setMessageType(MessageType.BURN.ordinal());
        burn.setExt(new Gson().toJson(new ExtMessage().setMessageType(MessageType.TEXT.ordinal())));
        bob.sendMessage("b-burn", MessageUtils.toJson(burn), ALICE, false);
        waitFor(() -> MessageCache.getInstance().getList().size() == 1);
        bob.onLogout();
        waitFor(() -> !im.isOnline(XmppConfig.head + BOB));

        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        findBubble(list.getChildAt(0), BurnBubbleView.class).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(BurnShowActivity.class.getName(), show.getComponent().getClassName());
        ActivityController<BurnShowActivity> shown = Robolectric.buildActivity(BurnShowActivity.class, show).setup();
        assertEquals("read me once", ((TextView) shown.get().findViewById(R.id.burn_show_text)).getText().toString());
        shown.get().findViewById(R.id.burn_show_root).performClick();
        assertTrue(shown.get().isFinishing());

        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().isEmpty()
                && Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("b-burn") == null
                && im.pendingFor(XmppConfig.head + BOB) == 1);
        controller.pause().stop().destroy();
    }

    /** Long-press a sent text, Forward, pick Bob's chat in the Recent list and confirm: Bob gets the text. */
    @Test
    public void forwardMessageToAnotherChat() throws Exception {
        Target bobTarget = Target.obtain(BOB, BOB, ChatType.CHAT);
        XmppManager bob = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        bob.onLogin("127.0.0.1", BOB, "tokenB", "device-2", false);
        waitFor(() -> im.isOnline(XmppConfig.head + BOB));
        bob.sendMessage("b-1", MessageUtils.toJson(textFromBob("b-1", "hi alice")), ALICE, false);
        waitFor(() -> unread(bobTarget) == 1);
        bob.onLogout();
        waitFor(() -> !im.isOnline(XmppConfig.head + BOB));

        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.input)).setText("pass it on");
        activity.findViewById(R.id.send).performClick();
        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().size() == 1
                && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        findBubble(list.getChildAt(0), TextBubbleView.class).findViewById(R.id.text).performLongClick();
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent forward = shadowOf(activity).getNextStartedActivityForResult().intent;
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, forward).setup().get();
        RecyclerView chats = picker.findViewById(R.id.list);
        layout(chats);
        int row = 2;
        while (ChatCache.getInstance().getList().keyAt(row - 2) != bobTarget) row++;
        chats.getChildAt(row).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        drainMessageCache();
        waitFor(() -> im.pendingFor(XmppConfig.head + BOB) == 1
                && "pass it on".equals(ChatCache.getInstance().query(bobTarget).getContent()));
        controller.pause().stop().destroy();
    }

    /** Long-press a sent text and Recall: Carol gets the recall and the row turns into a notice. */
    @Test
    public void recallSentMessage() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.input)).setText("oops");
        activity.findViewById(R.id.send).performClick();
        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().size() == 1
                && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
        ChatMessage sent = MessageCache.getInstance().getList().get(0);
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        findBubble(list.getChildAt(0), TextBubbleView.class).findViewById(R.id.text).performLongClick();
        android.support.v7.app.AlertDialog menu = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.activity_chat_recall), menu.getListView().getAdapter().getItem(3).toString());
        menu.getListView().performItemClick(null, 3, 3);

        // the list refresh is queued on the cache's worker after the type changes: wait for the notice row too
        waitFor(() -> {
            drainMessageCache();
            layout(list);
            return sent.getMessageType() == MessageType.RECALL.ordinal()
                    && findBubble(list.getChildAt(0), NoticeBubbleView.class) != null;
        });
        assertEquals(2, im.pendingFor(XmppConfig.head + CAROL));
        controller.pause().stop().destroy();
    }

    /** Chat detail, Clear history, confirm: the chat's messages are gone from the screen and the database. */
    @Test
    public void clearHistoryFromChatDetail() throws Exception {
        Target carol = Target.obtain(CAROL, CAROL, ChatType.CHAT);
        ActivityController<ChatActivity> controller = openChat(carol);
        ChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.input)).setText("to be cleared");
        activity.findViewById(R.id.send).performClick();
        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().size() == 1
                && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());

        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(app, ChatDetailActivity.class).putExtra("target", carol)).setup().get();
        detail.findViewById(R.id.activity_chat_detail_clear).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> {
            drainMessageCache();
            return MessageCache.getInstance().getList().isEmpty()
                    && Database.Tables.TABLE_CHAT_MESSAGE.getLastMessage(CAROL, CAROL) == null;
        });
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", ChatCache.getInstance().query(carol).getContent());
        controller.pause().stop().destroy();
    }

    private ActivityController<ChatActivity> openChat(Target target) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("target", target)).setup();
    }

    public static <T extends View> T findBubble(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findBubble(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Two texts sent in a row: the newest shows at the bottom, under the first, as a chat reads. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newestMessageShowsAtTheBottom() throws Exception {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("target", Target.obtain(CAROL, CAROL, ChatType.CHAT))).setup();
        ChatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        for (String text : new String[]{"first", "second"}) {
            ((EditText) activity.findViewById(R.id.input)).setText(text);
            activity.findViewById(R.id.send).performClick();
            drainMessageCache();
            int count = text.equals("first") ? 1 : 2;
            waitFor(() -> list.getAdapter().getItemCount() == count);
        }
        StartTest.save(activity, "chat-order");
        assertEquals("second", MessageCache.getInstance().getList().get(0).getContent());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(newest.getTop() >= first.getBottom());
        controller.pause().stop().destroy();
    }

    /** Bob sends two texts while Alice is on the Recent tab: one row for Bob with 2 unread and the last text. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void receivedTextsShowInRecentTabWithUnreadCount() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ChatListFragment recent = new ChatListFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();

        XmppManagerTest.RecordingService bobService = Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get();
        XmppManager bob = new XmppManager(bobService);
        try {
            bob.onLogin("127.0.0.1", BOB, "tokenB", "device-2", false);
            waitFor(() -> im.isOnline(XmppConfig.head + BOB));
            RecyclerView list = recent.getView().findViewById(R.id.fragment_chat_list_recycler);
            Target bobTarget = Target.obtain(BOB, BOB, ChatType.CHAT);
            bob.sendMessage("b-1", MessageUtils.toJson(textFromBob("b-1", "hi alice")), ALICE, false);
            waitFor(() -> unread(bobTarget) == 1);
            bob.sendMessage("b-2", MessageUtils.toJson(textFromBob("b-2", "are you there?")), ALICE, false);
            waitFor(() -> unread(bobTarget) == 2);
            layout(list);
            assertEquals(1, list.getAdapter().getItemCount());
            View row = list.getChildAt(0);
            assertEquals("2", ((TextView) row.findViewById(R.id.message)).getText().toString());
            assertEquals("are you there?", ((TextView) row.findViewById(R.id.chat_message_abstract)).getText().toString());
            // the unread badge and the call icon sit inside the row, not past its right edge
            View side = row.findViewById(R.id.rl_call);
            for (int id : new int[]{R.id.message, R.id.call}) {
                View v = row.findViewById(id);
                assertTrue(v.getWidth() > 0 && side.getLeft() + v.getRight() <= row.getWidth());
            }
            StartTest.save(host.get(), "chat-recent-unread");
        } finally {
            bob.onLogout();
            host.pause().stop().destroy();
        }
    }

    /** Bob comments on Alice's moment: the pushed notice reaches the circle (its comments), not the chat list. */
    @Test
    public void pushedCircleCommentReachesTheCircle() throws Exception {
        ixsarex.com.circle.utils.UserSessionCache.getInstance().init(app);
        ixsarex.com.circle.utils.UserSessionCache.getInstance().setUserTel(ALICE);
        XmppManager bob = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        try {
            bob.onLogin("127.0.0.1", BOB, "tokenB", "device-2", false);
            waitFor(() -> im.isOnline(XmppConfig.head + BOB));
            ChatMessage notice = textFromBob("m-1", "");
            notice.setMessageType(MessageType.MOMENT.ordinal());
            notice.setExt(new Gson().toJson(new ExtMessage().setType("comment").setValue("{\"id\":7,\"userId\":\"" + BOB
                    + "\",\"nickname\":\"Bo\",\"body\":\"aGk=\",\"msgId\":3,\"toUserId\":\"" + ALICE
                    + "\",\"toNickname\":\"Al\",\"replyUserId\":\"\",\"replyNickname\":\"\",\"time\":\"2020-01-02 03:04:05\"}")));
            bob.sendMessage("m-1", MessageUtils.toJson(notice), ALICE, false);
            waitFor(() -> circleComments() == 1);
            drainMessageCache();
            assertEquals(null, Database.Tables.TABLE_CHAT_MESSAGE.getLastMessage(BOB, BOB));
        } finally {
            bob.onLogout();
            if (ixsarex.com.circle.utils.DatabaseManager.getInstance() != null) {
                ixsarex.com.circle.utils.DatabaseManager.getInstance().reset();
            }
        }
    }

    private static long circleComments() {
        ixsarex.com.circle.utils.DatabaseManager circle = ixsarex.com.circle.utils.DatabaseManager.getInstance();
        if (circle == null) return 0;
        try {
            return new ixsarex.com.circle.dao.DaoMaster(circle.openDatabase()).newSession().getCommentDao().count();
        } finally {
            circle.closeDatabase();
        }
    }

    /** A stranger's text on the Recent tab: its row opens the chat under the peer's uid, so the chat's own settings apply (auto-play off). */
    @Test
    public void chatOpenedFromRecentTabForAStrangerAppliesItsSettings() throws Exception {
        // Dan's number has its country code, so his row opens the chat in the app.
        String dan = "00" + BOB;
        im.addAccount(XmppConfig.head + dan, "tokenD");
        ContactEndpoints.install(appServer);
        long danCid = appServer.addUser(dan, "pw").cid;
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ChatListFragment recent = new ChatListFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, recent).commitNow();
        XmppManager danPhone = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        try {
            danPhone.onLogin("127.0.0.1", dan, "tokenD", "device-2", false);
            waitFor(() -> im.isOnline(XmppConfig.head + dan));
            ChatMessage text = textFromBob("d-1", "hello stranger");
            text.setChatTel(dan);
            text.setSender(dan);
            danPhone.sendMessage("d-1", MessageUtils.toJson(text), ALICE, false);
            waitFor(() -> ChatCache.getInstance().getList().size() == 1
                    && String.valueOf(danCid).equals(ChatCache.getInstance().getList().keyAt(0).getUid()));
            RecyclerView list = recent.getView().findViewById(R.id.fragment_chat_list_recycler);
            layout(list);
            list.getChildAt(0).performClick();
            Intent open = shadowOf(host.get()).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
            assertEquals(String.valueOf(danCid), ((Target) chat.get().getIntent().getParcelableExtra("target")).getUid());
            assertFalse(MessageCache.getInstance().isAuoPlayVoice());
            chat.pause().stop().destroy();
        } finally {
            danPhone.onLogout();
            host.pause().stop().destroy();
        }
    }

    private static int unread(Target target) throws Exception {
        drainMessageCache();
        shadowOf(Looper.getMainLooper()).idle();
        Chat chat = ChatCache.getInstance().query(target);
        return chat == null || chat.getUnread() == null ? 0 : chat.getUnread();
    }

    private ChatMessage textFromBob(String id, String text) {
        ChatMessage message = new ChatMessage();
        message.setMessageId(id);
        message.setChatUid(BOB);
        message.setChatType(ChatType.CHAT.ordinal());
        message.setChatTel(BOB);
        message.setMessageType(MessageType.TEXT.ordinal());
        message.setSender(BOB);
        message.setContent(text);
        message.setTime(System.currentTimeMillis());
        return message;
    }

    /** Waits until the message cache's own worker has run what was handed to it so far. */
    public static void drainMessageCache() throws Exception {
        java.lang.reflect.Field f = MessageCache.class.getDeclaredField("threadPool");
        f.setAccessible(true);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        ((java.util.concurrent.Executor) f.get(MessageCache.getInstance())).execute(done::countDown);
        assertTrue(done.await(20, java.util.concurrent.TimeUnit.SECONDS));
    }

    public static void layout(View v) {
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

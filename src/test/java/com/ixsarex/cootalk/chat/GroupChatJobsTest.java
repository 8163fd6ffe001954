package com.ixsarex.cootalk.chat;

import static com.ixsarex.cootalk.chat.ChatJobsTest.drainMessageCache;
import static com.ixsarex.cootalk.chat.ChatJobsTest.layout;
import static com.ixsarex.cootalk.chat.ChatJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowDialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupAllMemberActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupDeleteMemberActivity;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import android.widget.TextView;
import org.robolectric.shadows.ShadowActivity;
import com.ixsarex.cootalk.view.function.chat.group.ChatGroupDetailActivity;
import com.ixsarex.cootalk.widget.swipeListview.RecyclerSwipeAdapter;
import com.ixsarex.cootalk.view.function.chat.group.UpdateChatGroupDetailActivity;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.friend.FriendJobsTest;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManagerTest;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.chat.ChatDetailActivity;
import com.ixsarex.cootalk.view.function.chat.ChatDetailSelectFriendActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;
import stubs.appserver.GroupEndpoints;
import stubs.imserver.ImServer;

/** Group chat and chat-setting jobs through the chat screens against the app and IM server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatJobsTest {

    private static int run;
    private AppServer.User alice;
    private AppServer.User bob;
    private AppServer.User carol;

    private ImServer im;
    private AppServer appServer;
    private GroupEndpoints groups;
    private Application app;

    @Before
    public void setUp() throws Exception {
        String prefix = "86139" + (System.currentTimeMillis() % 100000) + (run++ % 10);
        ChatJobsTest.resetSingletons();
        GroupCache.reset();
        ContactCache.reset();
        appServer = new AppServer().start();
        groups = GroupEndpoints.install(appServer);
        alice = appServer.addUser(prefix + "1", "pw");
        bob = appServer.addUser(prefix + "2", "pw");
        carol = appServer.addUser(prefix + "3", "pw");
        im = new ImServer();
        XmppConfig.port = im.start(0);
        appServer.join(im, XmppConfig.head);
        for (AppServer.User user : new AppServer.User[]{alice, bob, carol}) {
            im.addAccount(XmppConfig.head + user.telNo, "token" + user.cid);
        }
        app = RuntimeEnvironment.getApplication();
        PushManager.initialize(app);
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, appServer.getBaseUrl());
        RequestUrlConstant.clearInstance();
        HttpRequest.initialize(app);
        StartTest.bindAsTheSystemWould(app, PushService.class);

        UserProfileInfo me = profile(alice);
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        SessionCache.getInstance().setLoginResponse(login);
        Database.login(alice.telNo);
        // Bob and Carol are Alice's friends, as the friend list sync stores them.
        List<UserProfileInfo> friends = new ArrayList<>();
        friends.add(profile(bob));
        friends.add(profile(carol));
        ContactSaveManager.getInstance().saveServerContactList(friends, null, null, null, null, true);
        PushManager.getInstance().login(target(alice), "token" + alice.cid, "127.0.0.1", false);
        waitFor(() -> im.isOnline(XmppConfig.head + alice.telNo));
    }

    @After
    public void tearDown() {
        PushManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        appServer.stop();
    }

    private static UserProfileInfo profile(AppServer.User user) {
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(user.cid);
        info.setTelNo(user.telNo);
        info.setNick(user.nick);
        info.setStatus(UserProfileInfo.STATUS_FRIEND);
        return info;
    }

    private static Target target(AppServer.User user) {
        return Target.obtain(String.valueOf(user.cid), user.telNo, ChatType.CHAT);
    }

    /** Chat detail with Bob, "+", confirm with nobody picked, then pick Carol, confirm: the group chat opens; Alice's text reaches Bob. */
    @Test
    public void createGroupFromFriendsAndSendToIt() throws Exception {
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(app, ChatDetailActivity.class).putExtra("target", target(bob))).setup().get();
        detail.findViewById(R.id.activity_chat_detail_add).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatDetailSelectFriendActivity.class.getName(), pick.getComponent().getClassName());
        ChatDetailSelectFriendActivity picker = Robolectric.buildActivity(ChatDetailSelectFriendActivity.class, pick).setup().get();
        ListView friends = picker.findViewById(R.id.activity_add_group_list);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        layout(friends);
        picker.findViewById(R.id.right_text).performClick(); // nobody picked yet: nothing is sent, and confirm stays live
        int row = 0;
        while (!carol.telNo.equals(((com.ixsarex.cootalk.lib.contact.bean.ContactSortModel) friends.getAdapter().getItem(row)).getPhoneNum())) row++;
        friends.performItemClick(friends.getChildAt(row), row, row);
        picker.findViewById(R.id.right_text).performClick();

        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent opened = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        Target group = opened.getParcelableExtra("target");
        assertEquals(ChatType.GROUP_CHAT, group.getChatType());
        List<Long> members = groups.members(group.getUid());
        assertEquals(3, members.size());
        assertTrue(members.contains(bob.cid) && members.contains(carol.cid));

        XmppManagerTest.RecordingService bobService = Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get();
        XmppManager bobIm = new XmppManager(bobService);
        bobIm.onLogin("127.0.0.1", bob.telNo, "token" + bob.cid, "device-2", false);
        waitFor(() -> im.isOnline(XmppConfig.head + bob.telNo));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        try {
            ((EditText) chat.get().findViewById(R.id.input)).setText("hello group");
            chat.get().findViewById(R.id.send).performClick();
            drainMessageCache();
            waitFor(() -> MessageCache.getInstance().getList().size() == 1
                    && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
            java.lang.reflect.Field f = XmppManagerTest.RecordingService.class.getDeclaredField("events");
            f.setAccessible(true);
            String received = ((BlockingQueue<String>) f.get(bobService)).poll(20, TimeUnit.SECONDS);
            assertTrue(received, received != null && received.contains("hello group") && received.contains(group.getUid()));
            assertEquals(1, im.pendingFor(XmppConfig.head + carol.telNo));
        } finally {
            bobIm.onLogout();
            chat.pause().stop().destroy();
        }
    }

    /** Texts from Bob, then Carol: Carol's chat leads the Recent list until Alice pins Bob's in the chat detail. */
    @Test
    public void pinChatPutsItFirstInRecent() throws Exception {
        receive(bob, "b-1", "from bob");
        receive(carol, "c-1", "from carol");
        assertEquals(target(carol), ChatCache.getInstance().getList().keyAt(0));

        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(app, ChatDetailActivity.class).putExtra("target", target(bob))).setup().get();
        ((CompoundButton) detail.findViewById(R.id.activity_chat_detail_top)).setChecked(true);
        waitFor(() -> groups.chatSettings(alice.cid, bob.cid) != null
                && ChatCache.getInstance().getList().keyAt(0) == target(bob));
        assertEquals(1, groups.chatSettings(alice.cid, bob.cid).topFlag);
        assertTrue(ChatCache.getInstance().query(target(bob)).isTop());
    }

    /** Do-not-disturb on Bob's chat: a text from Bob posts no notification, one from Carol still does. */
    @Test
    public void doNotDisturbSilencesThatChat() throws Exception {
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(app, ChatDetailActivity.class).putExtra("target", target(bob))).setup().get();
        ((CompoundButton) detail.findViewById(R.id.activity_chat_detail_disturb)).setChecked(true);
        waitFor(() -> groups.chatSettings(alice.cid, bob.cid) != null);
        assertEquals(1, groups.chatSettings(alice.cid, bob.cid).lockFlag);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receive(bob, "b-1", "quiet please");
        receive(carol, "c-1", "ring ring");
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("ring ring", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private Target groupOfAlice() throws Exception {
        return groupOfAlice(bob.cid, carol.cid);
    }

    /** Alice's group with these members, fetched by the app as it does on opening the group. */
    private Target groupOfAlice(long... members) throws Exception {
        return loadGroup(Target.obtain(groups.create(alice.cid, members), null, ChatType.GROUP_CHAT));
    }

    /** Fetches the group's info and members from the server into the app, as opening the group does. */
    private Target loadGroup(Target group) throws Exception {
        boolean[] loaded = new boolean[1];
        InfoCache.getInstance().getLazyGroupInfo(group).get(new InfoCache.Listener<GroupInfo>() {
            @Override
            public void onSucceed(GroupInfo data) {
                loaded[0] = true;
            }

            @Override
            public void onFailed(int error) {
            }
        });
        waitFor(() -> loaded[0]);
        return group;
    }

    private ChatGroupDetailActivity openGroupDetail(Target group) {
        return Robolectric.buildActivity(ChatGroupDetailActivity.class,
                new Intent(app, ChatGroupDetailActivity.class).putExtra("target", group)).setup().get();
    }

    /** Group detail, the Group name cell: the name editor it opens. */
    private static UpdateChatGroupDetailActivity openNameEditor(ChatGroupDetailActivity detail) {
        detail.findViewById(R.id.name).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UpdateChatGroupDetailActivity.class, edit).setup().get();
    }

    /** Group detail, Group name, type a name, submit: the server and the detail screen show it. */
    @Test
    public void renameGroup() throws Exception {
        Target group = groupOfAlice();
        ChatGroupDetailActivity detail = openGroupDetail(group);
        UpdateChatGroupDetailActivity editor = openNameEditor(detail);
        ((EditText) editor.findViewById(R.id.activity_update_chat_group_detail_content)).setText("Hikers");
        editor.findViewById(R.id.right_text).performClick();
        waitFor(() -> "Hikers".equals(groups.group(group.getUid()).groupName));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return editor.isFinishing();
        });
        shadowOf(detail).receiveResult(editor.getIntent(), android.app.Activity.RESULT_OK, null);
        assertEquals("Hikers", InfoCache.getInstance().getGroupInfo(group).getName());
    }

    /** The new group name is sent after Alice was taken off the group: the server refuses it, the editor says so and stays open. */
    @Test
    public void renameRefusedByTheServerKeepsTheEditorOpen() throws Exception {
        Target group = groupOfAlice();
        UpdateChatGroupDetailActivity editor = openNameEditor(openGroupDetail(group));
        groups.group(group.getUid()).members.remove(alice.cid);
        ((EditText) editor.findViewById(R.id.activity_update_chat_group_detail_content)).setText("Hikers");
        editor.findViewById(R.id.right_text).performClick();
        String failed = app.getString(R.string.modify_group_info_failed);
        waitFor(() -> failed.equals(FriendJobsTest.toast()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertFalse(editor.isFinishing());
    }

    /** No friends held on the phone yet: the member picker lists the friends the server keeps for Alice. */
    @Test
    public void pickerListsTheServersFriendsWhenNoneAreHeld() throws Exception {
        ContactEndpoints.install(appServer);
        assertEquals(RequestUrlConstant.SUCCESS, HttpRequest.getInstance().getDataFromServerSync(
                CooTalkServiceFactory.getInstance().getFriendService().addFriends(alice.cid, carol.cid)).getResultCode());
        ContactCache.reset();
        ChatDetailSelectFriendActivity picker = Robolectric.buildActivity(ChatDetailSelectFriendActivity.class,
                new Intent(app, ChatDetailSelectFriendActivity.class).putExtra("target", target(bob))).setup().get();
        ListView friends = picker.findViewById(R.id.activity_add_group_list);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
        assertEquals(carol.telNo, ((com.ixsarex.cootalk.lib.contact.bean.ContactSortModel) friends.getAdapter().getItem(0)).getPhoneNum());
    }

    /** Group detail, Delete and exit, confirm: Alice is off the server's member list and the group is gone here. */
    @Test
    public void leaveGroup() throws Exception {
        Target group = groupOfAlice();
        ChatGroupDetailActivity detail = openGroupDetail(group);
        detail.findViewById(R.id.delete_and_exit).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !groups.members(group.getUid()).contains(alice.cid)
                && InfoCache.getInstance().getGroupInfo(group) == null);
        assertEquals(2, groups.members(group.getUid()).size());
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Group detail, the remove cell, Delete on Carol's row: Carol is off the group here and on the server. */
    @Test
    public void removeGroupMember() throws Exception {
        Target group = groupOfAlice();
        assertNotNull(GroupCache.getInstance().getGroupMember(group, target(carol)));
        ChatGroupDetailActivity detail = openGroupDetail(group);
        GridView cells = detail.findViewById(R.id.member_list);
        layout(cells);
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        Intent remove = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ChatGroupDeleteMemberActivity.class.getName(), remove.getComponent().getClassName());
        ChatGroupDeleteMemberActivity screen = Robolectric.buildActivity(ChatGroupDeleteMemberActivity.class, remove).setup().get();
        RecyclerView rows = screen.findViewById(R.id.activity_remove_member_recycler);
        layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        int row = 0;
        while (!carol.telNo.equals(((RecyclerSwipeAdapter) rows.getAdapter()).getmContactList().get(row).getUserTelNum())) row++;
        rows.getChildAt(row).findViewById(R.id.chat_group_delete).performClick();
        waitFor(() -> !groups.members(group.getUid()).contains(carol.cid));
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(GroupCache.getInstance().getGroupMember(group, target(carol)));
        assertEquals(2, GroupCache.getInstance().getMemberList(group).size());
    }

    /** Group detail of Alice and Bob, the add cell, pick Carol, confirm: Carol is a member here and on the server. */
    @Test
    public void addGroupMember() throws Exception {
        Target group = groupOfAlice(bob.cid);
        ChatGroupDetailActivity detail = openGroupDetail(group);
        GridView cells = detail.findViewById(R.id.member_list);
        layout(cells);
        cells.getChildAt(cells.getChildCount() - 2).performClick();
        Intent add = shadowOf(detail).getNextStartedActivityForResult().intent;
        ChatDetailSelectFriendActivity picker = Robolectric.buildActivity(ChatDetailSelectFriendActivity.class, add).setup().get();
        ListView friends = picker.findViewById(R.id.activity_add_group_list);
        waitFor(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 2);
        layout(friends);
        int row = 0;
        while (!carol.telNo.equals(((com.ixsarex.cootalk.lib.contact.bean.ContactSortModel) friends.getAdapter().getItem(row)).getPhoneNum())) row++;
        friends.performItemClick(friends.getChildAt(row), row, row);
        picker.findViewById(R.id.right_text).performClick();
        waitFor(() -> picker.isFinishing());
        assertTrue(groups.members(group.getUid()).contains(carol.cid));
        assertEquals(3, GroupCache.getInstance().getMemberList(group).size());
    }

    /** The member row of this phone number in a shown all-members list. */
    private static android.view.View memberRow(RecyclerView rows, String telNo) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            if (telNo.equals(((TextView) row.findViewById(R.id.telephone)).getText().toString())) return row;
        }
        throw new AssertionError("no row for " + telNo);
    }

    /** Types "@" in the chat's input and picks this member in the chooser it opens; the chooser, its pick handed back to the chat. */
    private static ChatGroupAllMemberActivity mention(ChatActivity chat, String telNo) {
        ((EditText) chat.findViewById(R.id.input)).setText("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatGroupAllMemberActivity.class.getName(), pick.intent.getComponent().getClassName());
        ChatGroupAllMemberActivity chooser = Robolectric.buildActivity(ChatGroupAllMemberActivity.class, pick.intent).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.group_member_list);
        layout(rows);
        memberRow(rows, telNo).performClick();
        assertTrue(chooser.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        return chooser;
    }

    /** Group detail, All members: every member is listed; tapping Carol's row opens her profile. */
    @Test
    public void allMembersListShowsEveryMember() throws Exception {
        Target group = groupOfAlice();
        ChatGroupDetailActivity detail = openGroupDetail(group);
        detail.findViewById(R.id.all_member).performClick();
        Intent all = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatGroupAllMemberActivity.class.getName(), all.getComponent().getClassName());
        ChatGroupAllMemberActivity screen = Robolectric.buildActivity(ChatGroupAllMemberActivity.class, all).setup().get();
        RecyclerView rows = screen.findViewById(R.id.group_member_list);
        layout(rows);
        assertEquals(3, rows.getChildCount());
        memberRow(rows, alice.telNo);
        memberRow(rows, bob.telNo);
        memberRow(rows, carol.telNo).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServerUserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carol.telNo, ((Target) profile.getParcelableExtra("target")).getTelNo());
    }

    /** In the group chat, "@" opens the member chooser; picking Bob puts "@Bob" in the input; Bob gets the text. */
    @Test
    public void atMentionInGroupChat() throws Exception {
        Target group = Target.obtain(groups.create(alice.cid, bob.cid, carol.cid), null, ChatType.GROUP_CHAT);
        groups.group(group.getUid()).members.get(bob.cid).nickName = "Bobby"; // Bob's own name in the group
        loadGroup(group);
        XmppManagerTest.RecordingService bobService = Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get();
        XmppManager bobIm = new XmppManager(bobService);
        bobIm.onLogin("127.0.0.1", bob.telNo, "token" + bob.cid, "device-2", false);
        waitFor(() -> im.isOnline(XmppConfig.head + bob.telNo));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("target", group)).setup();
        try {
            EditText input = chat.get().findViewById(R.id.input);
            ChatGroupAllMemberActivity chooser = mention(chat.get(), bob.telNo);
            String name = ((TextView) memberRow(chooser.findViewById(R.id.group_member_list), bob.telNo).findViewById(R.id.name)).getText().toString();
            assertEquals("Bobby", name);
            assertEquals("@" + name + " ", input.getText().toString());
            input.append("lunch?");
            chat.get().findViewById(R.id.send).performClick();
            drainMessageCache();
            waitFor(() -> MessageCache.getInstance().getList().size() == 1
                    && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
            java.lang.reflect.Field f = XmppManagerTest.RecordingService.class.getDeclaredField("events");
            f.setAccessible(true);
            String received = ((BlockingQueue<String>) f.get(bobService)).poll(20, TimeUnit.SECONDS);
            assertTrue(received, received != null && received.contains("@" + name + " lunch?") && received.contains(group.getUid()));
        } finally {
            bobIm.onLogout();
            chat.pause().stop().destroy();
        }
    }

    /** A stranger who set no group nickname: the detail grid and the "@" chooser name him by his nick; the mention goes out as "@Dave". */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void memberWithoutGroupNickIsNamedByHisNick() throws Exception {
        AppServer.User dave = appServer.addUser(carol.telNo.replaceAll(".$", "4"), "pw");
        dave.nick = "Dave";
        im.addAccount(XmppConfig.head + dave.telNo, "token" + dave.cid);
        Target group = groupOfAlice(bob.cid, dave.cid);
        ChatGroupDetailActivity detail = openGroupDetail(group);
        GridView cells = detail.findViewById(R.id.member_list);
        layout(cells);
        StartTest.save(detail, "group-detail");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++)
            names.add(((TextView) cells.getChildAt(i).findViewById(R.id.activity_chat_detail_group_text)).getText().toString());
        assertTrue(names.toString(), names.contains("Dave"));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("target", group)).setup();
        try {
            EditText input = chat.get().findViewById(R.id.input);
            ChatGroupAllMemberActivity chooser = mention(chat.get(), dave.telNo);
            input.append("hi");
            chat.get().findViewById(R.id.send).performClick();
            drainMessageCache();
            waitFor(() -> MessageCache.getInstance().getList().size() == 1
                    && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
            assertEquals("@Dave hi", MessageCache.getInstance().getList().get(0).getContent());
            StartTest.save(chooser, "group-at-chooser");
        } finally {
            chat.pause().stop().destroy();
        }
    }

    /** The user logs in on the IM server and sends Alice one text; returns once Alice's Recent list has it. */
    private void receive(AppServer.User from, String id, String text) throws Exception {
        XmppManager sender = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        sender.onLogin("127.0.0.1", from.telNo, "token" + from.cid, "device-" + from.cid, false);
        waitFor(() -> im.isOnline(XmppConfig.head + from.telNo));
        ChatMessage message = new ChatMessage();
        message.setMessageId(id);
        message.setChatUid(String.valueOf(from.cid));
        message.setChatType(ChatType.CHAT.ordinal());
        message.setChatTel(from.telNo);
        message.setMessageType(MessageType.TEXT.ordinal());
        message.setSender(from.telNo);
        message.setContent(text);
        message.setTime(System.currentTimeMillis());
        sender.sendMessage(id, MessageUtils.toJson(message), alice.telNo, false);
        waitFor(() -> {
            drainMessageCache();
            Chat chat = ChatCache.getInstance().query(target(from));
            return chat != null && text.equals(chat.getContent());
        });
        sender.onLogout();
        waitFor(() -> !im.isOnline(XmppConfig.head + from.telNo));
    }
}

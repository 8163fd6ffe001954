package com.ixsarex.cootalk.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.view.function.friend.AddFriendInvite;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.contact.activity.ModifyServerContactInfoActivity;
import com.ixsarex.cootalk.widget.CustomerInfoItemLayout;
import com.ixsarex.cootalk.view.function.friend.ContactsAddOrInviteActivity;
import com.ixsarex.xinweibar.IxsarexBar;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.FakeContactsProvider;
import com.ixsarex.cootalk.me.LightApplication;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.friend.AddFriendActivity;
import com.ixsarex.cootalk.view.function.friend.SearchFriendActivity;
import com.ixsarex.cootalk.view.function.nearby.activity.NearbyPeopleDetailsReturnMessageActivity;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.databasesdk.Database;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import com.ixsarex.cootalk.model.serverscontacts.ServersContactsModel;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendActivity;
import java.util.Collections;

import android.view.View;
import android.view.ViewGroup;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;
import com.ixsarex.cootalk.view.function.friend.BatchDeleteContactActivity;

import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;

/** Friend jobs through the app's screens, against the app-server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LightApplication.class)
public class FriendJobsTest {

    private AppServer server;
    private ContactEndpoints contacts;
    private Application app;
    private FakeContactsProvider provider;
    private AppServer.User me;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        contacts = ContactEndpoints.install(server);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        provider = FakeContactsProvider.install();
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        RequestUrlConstant.clearInstance();
        me = server.addUser("85520000001", "pw");
        prefs.savePreference("token", server.newToken(me));
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(me.cid);
        info.setTelNo(me.telNo);
        info.setNick("Me");
        LoginResponse login = new LoginResponse();
        login.setUserInfo(info);
        SessionCache.getInstance().setLoginResponse(login);
        HttpRequest.initialize(app);
        Database.initialize(app);
        Database.login(me.telNo);
        ContactSDK.initialize(app);
        ContactCache.reset();
        ContactCache.getInstance().preload();
    }

    @After
    public void tearDown() throws Exception {
        Database.logout();
        server.stop();
        // the screens reach PushManager, whose instance keeps this test's context: the next test's app starts afresh
        java.lang.reflect.Field push = com.ixsarex.cootalk.push.PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(toast(), done.call());
    }

    /** The text of the app's latest toast (ToastUtil shows its own view). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        return ((android.widget.TextView) toast.getView().findViewById(R.id.cootalk_toast_content)).getText().toString();
    }

    /** Add friends → search: the number typed finds the user, whose detail screen adds them to the server book. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchedUserIsAddedAsFriend() throws Exception {
        final AppServer.User bob = server.addUser("85520000002", "pw");
        Activity home = Robolectric.setupActivity(AddFriendActivity.class);
        home.findViewById(R.id.activity_add_friends_input).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), next.getComponent().getClassName());

        final Activity search = Robolectric.buildActivity(SearchFriendActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.et_search_friend)).setText(bob.telNo);
        search.findViewById(R.id.btn_search_friend).performClick();
        final Intent[] detail = new Intent[1];
        await(() -> detail[0] != null || (detail[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(ServerUserDetailActivity.class.getName(), detail[0].getComponent().getClassName());

        Activity user = Robolectric.buildActivity(ServerUserDetailActivity.class, detail[0]).setup().get();
        StartTest.save(user, "friend-user-detail");
        // each detail row says what it shows
        assertEquals(app.getString(R.string.activity_user_detail_phone),
                ((TextView) user.findViewById(R.id.user_detail_phone).findViewById(R.id.tv_title)).getText().toString());
        user.findViewById(R.id.user_detail_add_friend).performClick();
        final String added = app.getString(R.string.activity_add_friends_success);
        await(() -> added.equals(toast()));
        List<String> numbers = new ArrayList<>();
        for (JsonObject c : contacts.book(me.cid).contacts.values()) numbers.addAll(ContactEndpoints.numbers(c));
        assertEquals("[" + bob.telNo + "]", numbers.toString());

        // opened again, Bob is a friend: the friend layout, with no "add friend"
        await(() -> {
            UserProfileInfo known = ContactCache.getInstance().getUserInfoFromAllTalkList(String.valueOf(bob.cid), bob.telNo);
            return known != null && known.isFriend();
        });
        Activity again = Robolectric.buildActivity(ServerUserDetailActivity.class, detail[0]).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.user_detail_add_friend).getVisibility());
        StartTest.save(again, "friend-detail");
        // a friend's detail offers Send message and Call; Send message opens the chat with him
        assertTrue(again.findViewById(R.id.user_detail_send_message).isShown());
        assertTrue(again.findViewById(R.id.user_detail_call_phone_talk).isShown());
        assertFalse(again.findViewById(R.id.user_detail_call_phone_contact).isShown());
        again.findViewById(R.id.user_detail_send_message).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.telNo, ((Target) chat.getParcelableExtra("target")).getTelNo());
    }

    /** A friend whose row in the server book is not on this phone: Delete says he was not found, and no progress dialog stays up. */
    @Test
    public void deletingAFriendMissingFromThePhonesBookLeavesNoDialog() throws Exception {
        AppServer.User bob = server.addUser("85520000009", "pw");
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(bob.cid);
        info.setTelNo(bob.telNo);
        info.setNick("Bob");
        info.setStatus(UserProfileInfo.STATUS_FRIEND);
        Activity detail = Robolectric.buildActivity(ServerUserDetailActivity.class, new Intent(app, ServerUserDetailActivity.class)
                .putExtra("target", Target.obtain(String.valueOf(bob.cid), bob.telNo, com.ixsarex.cootalk.pushsdk.enums.ChatType.CHAT))
                .putExtra(ServerUserDetailActivity.USER_INFO, info)).setup().get();
        detail.findViewById(R.id.right_drawable).performClick();
        find(detail.getWindow().getDecorView(), app.getString(R.string.ensure)).performClick();
        assertEquals(app.getString(R.string.activity_user_detail_find_user_id_error), toast());
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    /** A nearby user who said hello, "add to contacts": the screen closes once he is saved, and the server book has him with his picture. */
    @Test
    public void nearbyGreeterIsAddedWithHisPicture() throws Exception {
        AppServer.User bob = server.addUser("85520000008", "pw");
        String picture = server.putFile("bob.jpg", "image/jpeg", new byte[]{1});
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(bob.cid);
        info.setTelNo(bob.telNo);
        info.setNick("Bob");
        info.setPicture(picture);
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        Intent intent = new Intent(app, NearbyPeopleDetailsReturnMessageActivity.class).putExtra("nearby_people_info", info)
                .putExtra("target", Target.obtain(String.valueOf(bob.cid), bob.telNo, com.ixsarex.cootalk.pushsdk.enums.ChatType.CHAT));
        Activity screen = Robolectric.buildActivity(NearbyPeopleDetailsReturnMessageActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_add_to_contacts).performClick();
        await(screen::isFinishing);
        await(() -> contacts.book(me.cid).contacts.size() == 1);
        assertEquals(picture, contacts.book(me.cid).contacts.values().iterator().next().get("contactAvatar").getAsString());
    }

    /** Add friends → Contacts: the name and number typed are saved in the server book and the phone book. */
    @Test
    public void typedContactIsSavedInServerBook() throws Exception {
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        Activity home = Robolectric.setupActivity(AddFriendActivity.class);
        home.findViewById(R.id.activity_add_contacts).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddContactsActivity.class.getName(), next.getComponent().getClassName());

        Activity add = Robolectric.buildActivity(AddContactsActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_contact_first_name)).setText("Dara");
        ((EditText) add.findViewById(R.id.et_info_input)).setText("85520000007");
        add.findViewById(R.id.right_text).performClick();
        assertTrue(add.isFinishing());
        final List<String> numbers = new ArrayList<>();
        await(() -> {
            numbers.clear();
            for (JsonObject c : contacts.book(me.cid).contacts.values()) numbers.addAll(ContactEndpoints.numbers(c));
            return !numbers.isEmpty();
        });
        assertEquals("[85520000007]", numbers.toString());
        await(() -> {
            try (android.database.Cursor phone = provider.query(android.provider.ContactsContract.Data.CONTENT_URI, null, "data1 = ?",
                    new String[]{"85520000007"}, null)) {
                return phone.getCount() == 1;
            }
        });
    }

    /** Add friends → invite: the invite screen opens under its title bar; its contacts row opens the invite list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteScreenOpensUnderItsTitleBar() throws Exception {
        Activity home = Robolectric.setupActivity(AddFriendActivity.class);
        home.findViewById(R.id.activity_add_friends_invite).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AddFriendInvite.class.getName(), next.getComponent().getClassName());
        Activity invite = Robolectric.buildActivity(AddFriendInvite.class, next).setup().get();
        StartTest.save(invite, "friend-invite");
        assertEquals(app.getString(R.string.activity_add_friends_invite_title),
                ((IxsarexBar) invite.findViewById(R.id.ixsarex_bar)).getText().getText().toString());
        invite.findViewById(R.id.activity_add_friends_invite_contact).performClick();
        next = shadowOf(invite).getNextStartedActivity();
        assertEquals(ContactsAddOrInviteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("INVITE", next.getStringExtra("type"));
    }

    /** A phone contact the server matched to a user is a new-friend request; "add" on its row makes them a friend. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newFriendRequestIsAccepted() throws Exception {
        AppServer.User carol = server.addUser("85520000003", "pw");
        long contactId = provider.addContact("Carol", "carol", carol.telNo);
        ContactSDK.initialize(app);
        ServersContactsModel matched = new ServersContactsModel();
        matched.setClientId(String.valueOf(contactId));
        matched.setOrderId(String.valueOf(carol.cid));
        matched.setContactDispalyName("Carol");
        matched.setContactPhoneno("[{\"phoneno\":\"" + carol.telNo + "\",\"type\":\"2\"}]");
        ContactSaveManager.getInstance().saveContactSyncNewFriend(null, Collections.singletonList(matched));

        final Activity screen = Robolectric.setupActivity(NewFriendActivity.class);
        final RecyclerView list = screen.findViewById(R.id.activity_new_RecyclerView);
        await(() -> {
            list.measure(480, 800);
            list.layout(0, 0, 480, 800);
            return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1;
        });
        TextView name = list.getChildAt(0).findViewById(R.id.activity_new_friend_item_name);
        assertEquals("Carol", name.getText().toString());
        // a request is one row high, not the whole list
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight() / 2);
        StartTest.save(screen, "friend-new-friend");
        list.getChildAt(0).findViewById(R.id.activity_new_friend_item_function).performClick();

        final String added = app.getString(R.string.activity_add_friends_success);
        await(() -> added.equals(toast()));
        List<String> numbers = new ArrayList<>();
        for (JsonObject c : contacts.book(me.cid).contacts.values()) numbers.addAll(ContactEndpoints.numbers(c));
        assertEquals("[" + carol.telNo + "]", numbers.toString());
        assertEquals(com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendUtils.ADDED,
                (int) Database.Tables.TABLE_NEW_FRIEND.queryByKey(String.valueOf(contactId)).getStatus());
    }

    /** A contact's invite button sends one invite; the row then shows it done, and tapping that sends no second one. */
    @Test
    public void invitedContactIsNotInvitedAgain() throws Exception {
        provider.addContact("Dan", "dan", "85520000004");
        ContactSDK.initialize(app);
        ContactExecuteManager.getInstance().init(me.cid);
        ContactExecuteManager.getInstance().execute(true, null);
        assertEquals(0, ServersContactsRequest.getInstance().getContactsFromServers());
        ContactCache.getInstance().preload();

        Activity screen = Robolectric.setupActivity(ContactsAddOrInviteActivity.class);
        ListView list = screen.findViewById(R.id.contacts_add_or_invite_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lv_item_addcontact_invite).performClick();
        await(() -> contacts.invited(me.telNo).size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View done = list.getAdapter().getView(0, null, list).findViewById(R.id.lv_item_addcontact_invite);
        assertEquals(app.getString(R.string.activity_invite_friends_success_finish), ((TextView) done).getText().toString());
        done.performClick();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Collections.singletonList("85520000004"), contacts.invited(me.telNo));
    }

    /** Batch delete: the contact pressed is ticked; delete and confirm remove it from the server book. */
    @Test
    public void tickedContactIsDeleted() throws Exception {
        provider.addContact("Dan", "dan", "85520000004");
        provider.addContact("Eve", "eve", "85520000005");
        ContactSDK.initialize(app);
        ContactExecuteManager.getInstance().init(me.cid);
        ContactExecuteManager.getInstance().execute(true, null);
        assertEquals(0, ServersContactsRequest.getInstance().getContactsFromServers());
        ContactCache.getInstance().preload();
        assertEquals(2, ContactCache.getInstance().getAllContactServerList().size());
        ContactSortModel dan = ContactCache.getInstance().getAllContactServerList().get(0);
        assertEquals("Dan", dan.getContactName());

        Intent intent = new Intent(app, BatchDeleteContactActivity.class)
                .putExtra("isNoTalk", true).putExtra("isSelected", dan);
        Activity screen = Robolectric.buildActivity(BatchDeleteContactActivity.class, intent).setup().get();
        screen.findViewById(R.id.batch_delete_contact_delete).performClick();
        find(screen.getWindow().getDecorView(), app.getString(R.string.ensure)).performClick();

        final String deleted = app.getString(R.string.deleted_succeed);
        await(() -> deleted.equals(toast()));
        await(() -> contacts.book(me.cid).contacts.size() == 1);
        assertEquals("[85520000005]", ContactEndpoints.numbers(contacts.book(me.cid).contacts.values().iterator().next()).toString());
    }

    /** A contact added on the add-contact screen takes the server's id, so batch delete removes it from the server book. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactAddedInTheAppIsDeletedFromTheServerBook() throws Exception {
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        ContactExecuteManager.getInstance().init(me.cid);
        Activity home = Robolectric.setupActivity(AddFriendActivity.class);
        home.findViewById(R.id.activity_add_contacts).performClick();
        Activity add = Robolectric.buildActivity(AddContactsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.activity_add_contact_first_name)).setText("Fay");
        ((CustomerInfoItemLayout) ((ViewGroup) add.findViewById(R.id.activity_add_contact_table)).getChildAt(0)).setText("85520000006");
        StartTest.save(add, "friend-add-contact");
        add.findViewById(R.id.right_text).performClick();
        await(() -> contacts.book(me.cid).contacts.size() == 1);
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        String serverId = contacts.book(me.cid).contacts.keySet().iterator().next();
        await(() -> !ContactCache.getInstance().getAllContactServerList().isEmpty()
                && serverId.equals(ContactCache.getInstance().getAllContactServerList().get(0).getServersCId()));

        Intent intent = new Intent(app, BatchDeleteContactActivity.class)
                .putExtra("isNoTalk", true).putExtra("isSelected", ContactCache.getInstance().getAllContactServerList().get(0));
        Activity screen = Robolectric.buildActivity(BatchDeleteContactActivity.class, intent).setup().get();
        screen.findViewById(R.id.batch_delete_contact_delete).performClick();
        find(screen.getWindow().getDecorView(), app.getString(R.string.ensure)).performClick();
        await(() -> contacts.book(me.cid).contacts.isEmpty());
    }

    /** Friend detail → edit → rename: the new name reaches the server book. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendRenamedOnItsDetailReachesTheServerBook() throws Exception {
        final AppServer.User gus = server.addUser("85520000008", "pw");
        final Activity search = Robolectric.setupActivity(SearchFriendActivity.class);
        ((EditText) search.findViewById(R.id.et_search_friend)).setText(gus.telNo);
        search.findViewById(R.id.btn_search_friend).performClick();
        final Intent[] found = new Intent[1];
        await(() -> found[0] != null || (found[0] = shadowOf(search).getNextStartedActivity()) != null);
        Robolectric.buildActivity(ServerUserDetailActivity.class, found[0]).setup().get().findViewById(R.id.user_detail_add_friend).performClick();
        await(() -> {
            UserProfileInfo known = ContactCache.getInstance().getUserInfoFromAllTalkList(String.valueOf(gus.cid), gus.telNo);
            return known != null && known.isFriend();
        });

        Activity detail = Robolectric.buildActivity(ServerUserDetailActivity.class, found[0]).setup().get();
        detail.findViewById(R.id.right_drawable_2).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyServerContactInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(ModifyServerContactInfoActivity.class, next).setup().get();
        ((EditText) edit.findViewById(R.id.activity_modify_contact_first_name)).setText("Gustav");
        StartTest.save(edit, "friend-modify-contact");
        edit.findViewById(R.id.right_text).performClick();
        // the edit reopens the detail marked modified; leaving it syncs the queued change
        final Intent[] back = new Intent[1];
        await(() -> back[0] != null || (back[0] = shadowOf(edit).getNextStartedActivity()) != null);
        assertTrue(back[0].getBooleanExtra("is_modify_contact", false));
        Robolectric.buildActivity(ServerUserDetailActivity.class, back[0]).setup().destroy();
        await(() -> contacts.book(me.cid).contacts.values().toString().contains("Gustav"));
        assertEquals(1, contacts.book(me.cid).contacts.size());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

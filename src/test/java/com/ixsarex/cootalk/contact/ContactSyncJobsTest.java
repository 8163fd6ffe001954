package com.ixsarex.cootalk.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.FakeContactsProvider;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.me.LightApplication;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.ContactsSyncService;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.BackupContactsActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsRequest;
import com.ixsarex.cootalk.view.function.contact.widget.UserPhoneDetailLayout;
import com.ixsarex.cootalk.view.function.friend.ContactsAddOrInviteActivity;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.widget.UserDetailItem;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.NewFriend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;

/** Contact sync service, backup, a phone contact's detail and inviting non-users, against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LightApplication.class)
public class ContactSyncJobsTest {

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
        me = server.addUser("85530000001", "pw");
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
        ContactExecuteManager.getInstance().init(me.cid);
    }

    @After
    public void tearDown() throws Exception {
        Database.logout();
        server.stop();
        Field push = com.ixsarex.cootalk.push.PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
        // the versions kept of an uploaded phone book belong to this test's phone
        Field versions = com.ixsarex.cootalk.view.function.contact.manager.ContactsVersionCacheManager.class.getDeclaredField("instance");
        versions.setAccessible(true);
        versions.set(null, null);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The sync service, started as MainActivity starts it, matches a changed phone book: the app user found becomes a new friend. */
    @Test
    public void syncServiceTurnsMatchedPhoneContactIntoNewFriend() throws Exception {
        AppServer.User bob = server.addUser("85530000002", "pw");
        final ServiceController<ContactsSyncService> service = Robolectric
                .buildService(ContactsSyncService.class, new Intent(app, ContactsSyncService.class)).create().startCommand(0, 1);
        final Field handler = ContactsSyncService.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        await(() -> handler.get(service.get()) != null);

        provider.addContact("Bob", "bob", bob.telNo);
        provider.addContact("Carol", "carol", "85530000009");
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        await(() -> Database.Tables.TABLE_NEW_FRIEND.queryAll().size() == 1);
        NewFriend request = Database.Tables.TABLE_NEW_FRIEND.queryAll().get(0);
        assertEquals(String.valueOf(bob.cid), String.valueOf(request.getUid()));
        assertEquals("Bob", request.getName());
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        assertEquals(2, ContactCache.getInstance().getAllContactLocalList().size());
        service.destroy();
    }

    /** Backup: "upload" on the backup screen sends the whole phone book to the server's address book. */
    @Test
    public void backupUploadsPhoneBook() throws Exception {
        provider.addContact("Dan", "dan", "85530000004");
        provider.addContact("Eve", "eve", "85530000005");
        ContactSDK.initialize(app);
        Activity screen = Robolectric.setupActivity(BackupContactsActivity.class);
        screen.findViewById(R.id.upload).performClick();
        assertTrue(screen.isFinishing());

        await(() -> contacts.book(me.cid).contacts.size() == 2);
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        List<String> numbers = new ArrayList<>();
        for (com.google.gson.JsonObject c : contacts.book(me.cid).contacts.values()) numbers.addAll(ContactEndpoints.numbers(c));
        java.util.Collections.sort(numbers);
        assertEquals("[85530000004, 85530000005]", numbers.toString());

        // a second backup of the same phone book keeps one copy of each contact
        long version = contacts.book(me.cid).version;
        Robolectric.setupActivity(BackupContactsActivity.class).findViewById(R.id.upload).performClick();
        await(() -> contacts.book(me.cid).version > version);
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        assertEquals(2, contacts.book(me.cid).contacts.size());
    }

    /** After the phone book's upload, a contact added to the phone, a rename (after a call) and a deletion reach the server book through the sync service. */
    @Test
    public void phoneContactAddedAfterUploadReachesServerBook() throws Exception {
        provider.addContact("Dan", "dan", "85530000004");
        ContactSDK.initialize(app);
        Robolectric.setupActivity(BackupContactsActivity.class).findViewById(R.id.upload).performClick();
        await(() -> contacts.book(me.cid).contacts.size() == 1);
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        final ServiceController<ContactsSyncService> service = Robolectric
                .buildService(ContactsSyncService.class, new Intent(app, ContactsSyncService.class)).create().startCommand(0, 1);
        final Field handler = ContactsSyncService.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        await(() -> handler.get(service.get()) != null);

        provider.addContact("Eve", "eve", "85530000005");
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        await(() -> contacts.book(me.cid).contacts.size() == 2);
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        Thread.sleep(500);
        List<String> numbers = new ArrayList<>();
        for (com.google.gson.JsonObject c : contacts.book(me.cid).contacts.values()) numbers.addAll(ContactEndpoints.numbers(c));
        java.util.Collections.sort(numbers);
        assertEquals("[85530000004, 85530000005]", numbers.toString());

        // a call within ten seconds of a change drops that sync, and later changes still sync
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        app.getContentResolver().notifyChange(android.provider.CallLog.Calls.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // a rename in the phone reaches the same server contact
        android.content.ContentValues renamed = new android.content.ContentValues();
        renamed.put("display_name", "Dana");
        renamed.put("version", 9);
        app.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, renamed, "display_name = ?", new String[]{"Dan"});
        android.content.ContentValues name = new android.content.ContentValues();
        name.put("data1", "Dana");
        app.getContentResolver().update(ContactsContract.Data.CONTENT_URI, name, "data1 = ?", new String[]{"Dan"});
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        await(() -> contacts.book(me.cid).contacts.values().toString().contains("Dana"));
        await(() -> Database.Tables.TABLE_SERVER_REQUEST_CACHE.queryAll().isEmpty());
        assertEquals(2, contacts.book(me.cid).contacts.size());

        // a contact deleted from the phone leaves the server book
        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, "display_name = ?", new String[]{"Eve"});
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        await(() -> contacts.book(me.cid).contacts.size() == 1);
        assertTrue(contacts.book(me.cid).contacts.values().toString().contains("Dana"));
        service.destroy();
    }

    /** A phone contact's detail, opened as the phone book opens it: one row per number, each with call and message. */
    @Test
    public void phoneContactDetailShowsNumbersCallsAndTexts() throws Exception {
        provider.addContact("Fay", "fay", "85530000006", "85530000007");
        ContactSDK.initialize(app);
        ContactSortModel fay = ContactSDK.getInstance().getAllSystemContact().get(0);
        Intent intent = new Intent(app, ServerUserDetailActivity.class)
                .putExtra("target", Target.obtain(fay.getCooTalkId(), fay.getPhoneNum(), ChatType.CHAT))
                .putExtra("server_contact_id", fay.getServersCId())
                .putExtra("is_contact_mode", true)
                .putExtra("server_contact_user_info", fay);
        Activity screen = Robolectric.buildActivity(ServerUserDetailActivity.class, intent).setup().get();

        android.view.ViewGroup rows = ((UserDetailItem) screen.findViewById(R.id.user_detail_phone)).getDescriptionLinear();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(((UserPhoneDetailLayout) rows.getChildAt(i)).getPhoneNumber());
        assertEquals("[85530000006, 85530000007]", shown.toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_detail_contact_linear).getVisibility());
        assertFalse(screen.findViewById(R.id.user_detail_send_message).isShown());

        rows.getChildAt(1).findViewById(R.id.detail_send_message).performClick();
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:85530000007", sms.getDataString());

        // a row's call offers the lines; with a SIM in, the SIM line dials the number
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        rows.getChildAt(0).findViewById(R.id.detail_call_phone).performClick();
        android.app.AlertDialog lines = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lines.isShowing());
        lines.findViewById(R.id.tv_sim).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:85530000006", call.getDataString());
    }

    /** Invite: a ticked phone contact who is no app user is invited through the server. */
    @Test
    public void tickedNonUserIsInvited() throws Exception {
        provider.addContact("Gus", "gus", "85530000008");
        ContactSDK.initialize(app);
        ContactExecuteManager.getInstance().execute(true, null);
        assertEquals(0, ServersContactsRequest.getInstance().getContactsFromServers());
        ContactCache.getInstance().preload();

        Intent intent = new Intent(app, ContactsAddOrInviteActivity.class).putExtra("type", "INVITE");
        Activity screen = Robolectric.buildActivity(ContactsAddOrInviteActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.contacts_add_or_invite_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.lv_item_addcontact_check).performClick();
        screen.findViewById(R.id.contacts_add_or_invite_button).performClick();

        await(() -> !contacts.invited(me.telNo).isEmpty());
        assertEquals("[85530000008]", contacts.invited(me.telNo).toString());
    }
}

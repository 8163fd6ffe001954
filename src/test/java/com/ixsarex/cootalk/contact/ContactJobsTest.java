package com.ixsarex.cootalk.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.FakeContactsProvider;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.interfaces.WriteContactCallBackListener;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;
import com.ixsarex.cootalk.view.function.contact.activity.ContactsActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;
import com.ixsarex.cootalk.view.function.contact.manager.ContactManagement;
import com.ixsarex.cootalk.view.function.contact.manager.ContactVersionManager;
import com.ixsarex.cootalk.view.function.contact.manager.IExecuteUploadContactListener;
import com.ixsarex.databasesdk.Database;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;

/** Contacts and friends jobs against the app-server stand-in, with the phone's contacts seeded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactJobsTest {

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
        me = server.addUser("85510000001", "pw");
        prefs.savePreference("token", server.newToken(me));
        LoginResponse login = new LoginResponse();
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(me.cid);
        info.setTelNo(me.telNo);
        login.setUserInfo(info);
        SessionCache.getInstance().setLoginResponse(login);
        HttpRequest.initialize(app);
        Database.initialize(app);
        Database.login(me.telNo);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The first sync after login uploads the whole address book and learns which contacts use the app. */
    @Test
    public void addressBookIsUploadedAndMatched() {
        AppServer.User bob = server.addUser("85510000002", "pw");
        provider.addContact("Bob", "bob", bob.telNo);
        provider.addContact("Carol", "carol", "85510000009");
        ContactSDK.initialize(app);

        ContactExecuteManager.getInstance().init(me.cid);
        final List<String> events = new ArrayList<>();
        ContactExecuteManager.getInstance().execute(true, new IExecuteUploadContactListener() {
            public void onGetRequestVoIsNull() { events.add("empty"); }
            public void onUploadSuccess(int uploadCount, boolean hasMore) { events.add("ok"); }
            public void onUploadError() { events.add("error"); }
            public void onFinally() { events.add("finally"); }
        });

        assertEquals("[empty, finally]", events.toString());
        ContactEndpoints.Book book = contacts.book(me.cid);
        assertEquals(2, book.contacts.size());
        List<String> numbers = new ArrayList<>();
        for (JsonObject c : book.contacts.values()) numbers.addAll(ContactEndpoints.numbers(c));
        assertTrue(numbers.toString(), numbers.contains(bob.telNo) && numbers.contains("85510000009"));
        assertEquals(String.valueOf(book.version), ContactVersionManager.getInstance().getCurrentContactVersion());
    }

    /** Two screens that ask for the app's users while the contacts are still loading both get them once loading ends. */
    @Test
    public void everyScreenWaitingForTheContactsIsWoken() throws Exception {
        ContactCache.reset();
        final ContactCache cache = ContactCache.getInstance();
        List<Thread> waiting = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Thread screen = new Thread(cache::getAllCooTalkUserListWait);
            screen.start();
            waiting.add(screen);
        }
        for (Thread screen : waiting) {
            while (screen.getState() != Thread.State.WAITING) Thread.sleep(5);
        }
        cache.preload();
        for (Thread screen : waiting) {
            screen.join(5000);
            assertFalse(screen.isAlive());
        }
    }

    /** Server contacts written back to the phone in more than one page of 100: each page's contacts come back with their own phone ids. */
    @Test
    public void contactsWrittenToThePhoneInPagesGetTheirIds() {
        ContactSDK.initialize(app);
        List<ContactSortModel> adds = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            ContactSortModel contact = new ContactSortModel();
            contact.setContactName("Friend " + i);
            contact.setFirstName("Friend " + i);
            adds.add(contact);
        }
        final List<Long> ids = new ArrayList<>();
        ContactSaveManager.getInstance().bulkInsertContacts(adds, new WriteContactCallBackListener() {
            public void writeSuccess(List<ContactSortModel> written, List<Long> contactIds) {
                if (written.size() == contactIds.size()) ids.addAll(contactIds); // ids are matched by position
            }
        });
        assertEquals(150, ids.size());
        // and they are on the phone's contact list
        try (android.database.Cursor listed = app.getContentResolver().query(android.provider.ContactsContract.Contacts.CONTENT_URI, null, null, null, null)) {
            assertEquals(150, listed.getCount());
        }
    }

    /** Reading the phone's book: a SIM entry and a phone contact of the same row id stay apart, and a contact with no sort key ends no scan. */
    @Test
    public void simEntriesAndContactsWithNoSortKeyAreReadWhole() {
        Robolectric.setupContentProvider(SimCard.class, "icc");
        provider.addContact("Ann", null, "85510000011"); // raw id 1, as the SIM entry's
        provider.addContact("Bob", "bob", "85510000012");
        ContactSDK.initialize(app);
        java.util.Map<String, String> read = new java.util.TreeMap<>();
        for (ContactSortModel c : ContactSDK.getInstance().getAllSystemContact()) read.put(c.getContactName(), c.getPhoneNum());
        assertEquals("{Ann=85510000011, Bob=85510000012, Sam=85510000013}", read.toString());
    }

    /** The contacts of a single-SIM phone's card, on the default subscription: one entry, row id 1. */
    public static class SimCard extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!"/adn".equals(uri.getPath())) return null; // no second subscription
            android.database.MatrixCursor sim = new android.database.MatrixCursor(new String[]{"_id", "name", "number"});
            sim.addRow(new Object[]{1, "Sam", "85510000013"});
            return sim;
        }
        public String getType(android.net.Uri uri) { return null; }
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A server contact written back over its phone entry keeps its numbers, also when it has them only as plain numbers. */
    @Test
    public void contactUpdatedOnThePhoneKeepsItsNumbers() {
        long id = provider.addContact("Dan", "dan", "85510000014");
        ContactSDK.initialize(app);
        ContactSortModel dan = new ContactSortModel();
        dan.set_ID(id);
        dan.setFirstName("Dan");
        dan.addPhone(new Phone(id, "2", "85510000015", null));
        ContactSaveManager.getInstance().bulkUpdateContacts(java.util.Collections.singletonList(dan), new WriteContactCallBackListener() {
            public void writeSuccess(List<ContactSortModel> written, List<Long> contactIds) {
            }
        });
        try (android.database.Cursor phones = app.getContentResolver().query(android.provider.ContactsContract.Data.CONTENT_URI,
                null, "raw_contact_id = ? AND mimetype = ?",
                new String[]{String.valueOf(id), android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(phones.moveToFirst());
            assertEquals("85510000015", phones.getString(phones.getColumnIndex("data1")));
        }
    }

    /** A phone contact not yet matched on the server is found by its number once the contacts are loaded again; so is one added to the server's contacts. */
    @Test
    public void contactKeptOnlyOnThePhoneIsFoundByItsNumber() {
        ContactManagement.getInstance().addSystemNeedMatchContactList(new ArrayList<>(java.util.Collections.singletonList(contact(77, "Eve", "85510000016"))));
        ContactCache.reset();
        ContactCache.getInstance().preload();
        ContactSortModel found = ContactCache.getInstance().getContactSortModelByPhone("85510000016");
        assertNotNull(found);
        assertEquals("Eve", found.getContactName());

        ContactSortModel frank = contact(78, "Frank", "85510000017");
        ContactCache.getInstance().addListToServerContact(new ArrayList<>(java.util.Collections.singletonList(frank)));
        assertEquals(frank, ContactCache.getInstance().getContactSortModelByPhone("85510000017"));
    }

    private static ContactSortModel contact(long id, String name, String phone) {
        ContactSortModel contact = new ContactSortModel();
        contact.set_ID(id);
        contact.setContactName(name);
        contact.setFirstName(name);
        contact.addPhone(new Phone(id, "2", phone, null));
        return contact;
    }

    /** Phone book: a typed name filters the list; deleting it with the keyboard lists every contact again. */
    @Test
    @Config(application = com.ixsarex.cootalk.me.LightApplication.class)
    public void phoneBookSearchDeletedWithTheKeyboardListsAllAgain() throws Exception {
        Database.logout(); // a fresh database: no contacts matched by an earlier test
        Database.login(me.telNo);
        provider.addContact("Ann", "ann", "85510000003");
        provider.addContact("Bob", "bob", "85510000004");
        ContactSDK.initialize(app);
        Activity book = Robolectric.setupActivity(ContactsActivity.class);
        final ListView list = book.findViewById(R.id.contacts_lv_list);
        await(() -> list.getAdapter().getCount() == 2);
        EditText search = book.findViewById(R.id.contacts_et_search);
        search.setText("Ann");
        await(() -> list.getAdapter().getCount() == 1);
        search.setText("");
        await(() -> list.getAdapter().getCount() == 2);
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // the search is debounced
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}

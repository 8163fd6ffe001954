package com.ixsarex.cootalk.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.FakeContactsProvider;
import com.ixsarex.cootalk.me.LightApplication;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.call.activity.SearchContactActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactExecuteManager;
import com.ixsarex.cootalk.view.function.contact.manager.ServersContactsRequest;
import com.ixsarex.databasesdk.Database;
import com.norleto.start.activity.ContactService;
import com.solmevan.start.ContactInfoGetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;

/** Dial tab, call history, contact search and the contact lookup service, against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LightApplication.class)
public class DialJobsTest {

    private AppServer server;
    private Application app;
    private FakeContactsProvider provider;
    private AppServer.User me;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        ContactEndpoints.install(server);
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
    }

    @After
    public void tearDown() throws Exception {
        Database.logout();
        server.stop();
        java.lang.reflect.Field push = com.ixsarex.cootalk.push.PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
    }

    /** The phone's contacts, uploaded to the server book and loaded into the contact cache as the app does after login. */
    private void seedContacts() throws Exception {
        provider.addContact("Dan", "dan", "85530000004");
        provider.addContact("Eve", "eve", "85530000005");
        ContactSDK.initialize(app);
        ContactExecuteManager.getInstance().init(me.cid);
        ContactExecuteManager.getInstance().execute(true, null);
        assertEquals(0, ServersContactsRequest.getInstance().getContactsFromServers());
        ContactCache.reset();
        ContactCache.getInstance().preload();
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            // the screens debounce typing with delayed posts: let the main looper's clock run on
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** Search contacts: the typed name lists the matching contact with its number. */
    @Test
    public void searchByNameListsTheContact() throws Exception {
        seedContacts();
        final Activity search = Robolectric.setupActivity(SearchContactActivity.class);
        final ListView list = search.findViewById(R.id.contacts_lv_list);
        Thread.sleep(200); // the screen loads the contacts to search in off the UI thread
        ((EditText) search.findViewById(R.id.contacts_et_search)).setText("ev");
        await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Eve", ((TextView) row.findViewById(R.id.item_search_contact_name)).getText().toString());
        assertEquals("85530000005", ((TextView) row.findViewById(R.id.item_search_contact_number)).getText().toString());
    }

    /** Another app binds ContactService and asks for the name of a number. */
    @Test
    public void contactServiceNamesANumberForAnotherApp() throws Exception {
        seedContacts();
        Intent intent = new Intent(app, ContactService.class);
        IBinder binder = Robolectric.buildService(ContactService.class, intent).create().get().onBind(intent);
        ContactInfoGetter getter = ContactInfoGetter.Stub.asInterface(binder);
        assertEquals("Dan", getter.getNameByNumber("85530000004"));
        assertNull(getter.getNameByNumber("85539999999"));
    }
}

package com.ixsarex.cootalk.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowToast;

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
}

package com.ixsarex.cootalk.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import com.ixsarex.cootalk.presenter.ReadSystemContactPresenter;
import com.ixsarex.cootalk.receiver.FakeCallLogProvider;
import com.ixsarex.cootalk.view.function.call.activity.SingleCallHistoryActivity;
import com.ixsarex.cootalk.view.function.call.activity.ValidateFunctionActivity;
import java.util.ArrayList;
import java.util.List;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import com.almefen.tools.VoIP;
import com.ixsarex.cootalk.view.function.call.view.KeyBroadView;
import com.norleto.start.activity.MainActivity;
import org.robolectric.shadows.ShadowAlertDialog;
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
import com.ixsarex.cootalk.view.function.search.activity.SearchRecentActivity;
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
        com.ixsarex.cootalk.view.fragment.FragmentFactory.clear(); // its tabs belong to this test's main screen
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

    /** The validation screen opened a second time, after the first was closed, shows the push log in its own view. */
    @Test
    public void validationScreenOpenedAgainShowsTheLog() throws Exception {
        com.ixsarex.cootalk.pushsdk.util.FileLogUtils.initialize(app);
        Robolectric.buildActivity(ValidateFunctionActivity.class).setup().pause().stop().destroy();
        org.robolectric.android.controller.ActivityController<ValidateFunctionActivity> again =
                Robolectric.buildActivity(ValidateFunctionActivity.class).setup();
        com.ixsarex.cootalk.pushsdk.util.FileLogUtils.writeInFile("push connected");
        await(() -> ((TextView) again.get().findViewById(R.id.log_file)).getText().toString().contains("push connected"));
        again.pause().stop().destroy(); // ends the screen's log refresh loop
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
        contactsLoaded();
        ((EditText) search.findViewById(R.id.contacts_et_search)).setText("ev");
        await(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Eve", ((TextView) row.findViewById(R.id.item_search_contact_name)).getText().toString());
        assertEquals("85530000005", ((TextView) row.findViewById(R.id.item_search_contact_number)).getText().toString());
    }

    /** Dial pad: the digits typed find the contact whose number holds them; its row's call button opens the line chooser, whose SIM line places the call. */
    @Test
    public void dialPadFindsTheContactAndCallsIt() throws Exception {
        seedContacts();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        VoIP.initContext(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.activity_main_bottom_tab);
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        contactsLoaded();

        final KeyBroadView pad = main.findViewById(R.id.keybroad);
        final RecyclerView list = main.findViewById(R.id.swipe_target);
        press(pad, "0005");
        await(() -> shownName(list, "Eve"));
        list.getChildAt(0).findViewById(R.id.item_call_phone_call).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Eve", ((TextView) chooser.findViewById(R.id.tv_call_name)).getText().toString());
        chooser.findViewById(R.id.tv_sim).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:85530000005", call.getDataString());
    }

    /** Call history: the phone's calls imported as call records; the dial tab's row of a number opens that number's history. */
    @Test
    public void callHistoryOfANumberListsItsCalls() throws Exception {
        seedContacts();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        FakeCallLogProvider.install();
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true); // logged in: records go to the database
        long now = System.currentTimeMillis();
        logCall("85530000004", CallLog.Calls.OUTGOING_TYPE, now - 90000, 30);
        logCall("85530000009", CallLog.Calls.INCOMING_TYPE, now - 60000, 10);
        logCall("85530000004", CallLog.Calls.MISSED_TYPE, now - 30000, 0);
        new ReadSystemContactPresenter().readSystemContacts(app);
        await(() -> Database.Tables.TABLE_CHAT_MESSAGE.callHistoryRecord().size() == 3);
        // the main screen's post-login start (push, IM) needs the whole app: open it without
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", false);

        VoIP.initContext(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.activity_main_bottom_tab)).getChildAt(1).performClick();
        final RecyclerView list = main.findViewById(R.id.swipe_target);
        await(() -> {
            list.measure(480, 800);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 2;
        });
        android.view.View dan = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_call_phone_name);
            if ("Dan".equals(name.getText().toString())) dan = list.getChildAt(i);
        }
        dan.findViewById(R.id.item_call_phone_tip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleCallHistoryActivity.class.getName(), next.getComponent().getClassName());

        // the screen's avatar is a Fresco view: Fresco's loader reads the native library folder
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        final Activity history = Robolectric.buildActivity(SingleCallHistoryActivity.class, next).setup().get();
        final ListView calls = history.findViewById(R.id.listview);
        await(() -> calls.getAdapter().getCount() == 2);
        assertEquals("Dan", ((TextView) history.findViewById(R.id.tv_tp_name)).getText().toString());
        List<String> types = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            types.add(((TextView) calls.getAdapter().getView(i, null, calls).findViewById(R.id.tv_type)).getText().toString());
        }
        assertEquals("[" + app.getString(R.string.missedcall) + ", " + app.getString(R.string.outcall) + "]", types.toString());
    }

    private void logCall(String number, int type, long date, int seconds) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, seconds);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** The screens load the contacts to search in on the app's short pool: wait until it is idle. */
    private static void contactsLoaded() throws Exception {
        final java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) com.ixsarex.cootalk.manager.ThreadManager.getShortPool();
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    private static void press(KeyBroadView pad, String keys) {
        String names = "0123456789";
        int[] ids = {R.id.keybroad_0, R.id.keybroad_1, R.id.keybroad_2, R.id.keybroad_3, R.id.keybroad_4,
                R.id.keybroad_5, R.id.keybroad_6, R.id.keybroad_7, R.id.keybroad_8, R.id.keybroad_9};
        for (char c : keys.toCharArray()) pad.findViewById(ids[names.indexOf(c)]).performClick();
    }

    /** Whether the dial tab's list shows exactly one row, with that name. */
    private static boolean shownName(RecyclerView list, String name) {
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && name.equals(((TextView) list.getChildAt(0).findViewById(R.id.item_call_phone_name)).getText().toString());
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

    /** Recent tab's search bar: a name lists the recent chat with that person and the contact; a chat row opens the chat, a contact row the detail. */
    @Test
    public void recentSearchListsChatAndContactAndOpensThem() throws Exception {
        seedContacts();
        com.ixsarex.cootalk.utils.NotificationUtils.initialize(app); // the app's start does this
        com.ixsarex.cootalk.cache.ChatCache.reset();
        com.ixsarex.cootalk.cache.MessageCache.reset();
        com.ixsarex.databasesdk.bean.ChatMessage hi = new com.ixsarex.databasesdk.bean.ChatMessage();
        hi.setMessageId("d-1");
        hi.setChatTel("85530000004");
        hi.setChatType(com.ixsarex.cootalk.pushsdk.enums.ChatType.CHAT.ordinal());
        hi.setMessageType(com.ixsarex.cootalk.pushsdk.enums.MessageType.TEXT.ordinal());
        hi.setSender("85530000004");
        hi.setContent("see you");
        hi.setTime(System.currentTimeMillis());
        hi.setStatus(com.ixsarex.cootalk.pushsdk.enums.MessageStatus.SUCCEED.ordinal());
        com.ixsarex.cootalk.cache.MessageCache.getInstance().add(hi);
        await(() -> com.ixsarex.cootalk.cache.ChatCache.getInstance().getList().size() == 1);

        VoIP.initContext(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fragment_chat_list_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchRecentActivity.class.getName(), open.getComponent().getClassName());
        final Activity search = Robolectric.buildActivity(SearchRecentActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.contacts_et_search)).setText("Dan");
        final RecyclerView chats = search.findViewById(R.id.chat_list);
        final ListView contacts = search.findViewById(R.id.contacts_lv_list);
        await(() -> chats.getAdapter() != null && chats.getAdapter().getItemCount() == 1 && contacts.getAdapter().getCount() == 1);
        chats.measure(480, 800);
        chats.layout(0, 0, 480, 800);
        android.view.View chatRow = chats.getChildAt(0);
        assertEquals("Dan", ((TextView) chatRow.findViewById(R.id.chat_name)).getText().toString());
        assertEquals("see you", ((TextView) chatRow.findViewById(R.id.chat_message_abstract)).getText().toString());
        android.view.View contactRow = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Dan", ((TextView) contactRow.findViewById(R.id.fragment_contact_list_item_contact_name)).getText().toString());

        chatRow.performClick();
        // Dan is a phone contact, not an app user: his chat goes on in the phone's messaging app
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("sms:85530000004", chat.getDataString());
        contacts.performItemClick(contactRow, 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}

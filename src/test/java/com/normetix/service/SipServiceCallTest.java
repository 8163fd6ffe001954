package com.normetix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import android.view.View;
import android.widget.TextView;

import com.almefen.voip.CallInForSDCardActivity;
import com.almefen.voip.service.CallFloatingService;
import com.normetix.api.SipCallSession;
import com.normetix.api.SipManager;
import com.normetix.utils.SipCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Registration, calls and the call record, through SipService, PjSipService and UAStateReceiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SynchronizedWakeLockShadow.class)
public class SipServiceCallTest {
    private static final String OWN = "8613800000001";
    private static final String PEER = "8613900000002";

    private Application app;
    private ServiceController<SipService> controller;
    private final List<Intent> received = new ArrayList<Intent>();

    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (received) {
                received.add(intent);
            }
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SipCacheManager.getInstance().initContext(app);
        SipCacheManager.getInstance().setSipServer("127.0.0.1:5060");
        IntentFilter filter = new IntentFilter("com.normetix.service.REG_CHANGED");
        filter.addAction(SipManager.ACTION_SIP_CALL_CHANGED);
        filter.addAction("android.intent.action.ICP_MESSAGE_CALLBACK");
        app.registerReceiver(recorder, filter);
        // the call screen is launched at most once per 2 s of uptime
        shadowOf(Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            Thread traceWriter = controller.get().getWriteThread();
            controller.destroy();
            // the trace writer ends on its own after the service stops: let it finish inside this test
            traceWriter.join(10000);
        }
        app.unregisterReceiver(recorder);
    }

    private SipService startRegistered(String password) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("VOIP_ACCOUNTS", OWN).putString("VOIP_PASSWORD", password).commit();
        controller = Robolectric.buildService(SipService.class).create();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastWith("com.normetix.service.REG_CHANGED", -1) != null;
            }
        });
        return controller.get();
    }

    /** The latest broadcast of action (and, for call changes, of that call state when state >= 0). */
    private Intent lastWith(String action, int state) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                Intent it = received.get(i);
                if (!action.equals(it.getAction())) {
                    continue;
                }
                if (state < 0) {
                    return it;
                }
                SipCallSession s = it.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
                if (s != null && s.getCallState() == state) {
                    return it;
                }
            }
        }
        return null;
    }

    private Intent waitForCallState(final int state) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastWith(SipManager.ACTION_SIP_CALL_CHANGED, state) != null;
            }
        });
        return lastWith(SipManager.ACTION_SIP_CALL_CHANGED, state);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersWithTheGateway() throws Exception {
        SipService service = startRegistered("secret");

        assertTrue(lastWith("com.normetix.service.REG_CHANGED", -1).getBooleanExtra("ISREGISTER", false));
        assertFalse(service.getPrefs().getPreferenceStringValue("SIP_UID", "").isEmpty());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void refusedRegistrationLeavesNoUid() throws Exception {
        SipService service = startRegistered("");

        assertFalse(lastWith("com.normetix.service.REG_CHANGED", -1).getBooleanExtra("ISREGISTER", true));
        assertFalse(pjsua.icp_is_registered());
        assertEquals("", service.getPrefs().getPreferenceStringValue("SIP_UID", ""));
    }

    @Test
    public void placesACallAndHangsUp() throws Exception {
        SipService service = startRegistered("secret");

        int callId = service.makeCall(PEER);
        assertEquals(0, callId);
        waitForCallState(SipCallSession.InvState.CALLING);
        Intent confirmed = waitForCallState(SipCallSession.InvState.CONFIRMED);
        SipCallSession call = confirmed.getParcelableExtra(SipManager.EXTRA_CALL_INFO);
        assertEquals(PEER, call.getRemoteContact());
        assertFalse(call.isIncoming());
        // the call UI was asked for
        Intent ui = lastWith("android.intent.action.ICP_MESSAGE_CALLBACK", -1);
        assertEquals(7, ui.getIntExtra("ICP_MESSAGE_CALLBACK_TYPE", 0));
        assertTrue(service.getPrefs().getPreferenceBooleanValue("HASSIPCALL", false));

        service.hangup(callId, 0);
        waitForCallState(SipCallSession.InvState.DISCONNECTED);
        assertFalse(service.getPrefs().getPreferenceBooleanValue("HASSIPCALL", true));
        String log = service.getPrefs().getPreferenceStringValue("LAST_ICP_CALL_MESSAGE");
        assertTrue(log, log.startsWith("SETUP(0)→"));
        assertTrue(log, log.contains("RELEASE(0)→NORMAL_CLEAR"));
    }

    @Test
    public void callScreenAndBubbleFollowTheCallUntilHangUp() throws Exception {
        SipService service = startRegistered("secret");
        service.makeCall(PEER);
        waitForCallState(SipCallSession.InvState.CONFIRMED);

        ActivityController<CallInForSDCardActivity> screen =
                Robolectric.buildActivity(CallInForSDCardActivity.class).setup();
        TextView state = (TextView) screen.get().findViewById(com.solmevan.start.R.id.tv_call_state);
        assertEquals(app.getString(com.solmevan.start.R.string.call_state_connected), state.getText().toString());

        // leaving the screen puts the call into the floating bubble
        screen.pause().stop();
        Intent bubbleIntent = shadowOf(app).getNextStartedService();
        assertEquals(CallFloatingService.class.getName(), bubbleIntent.getComponent().getClassName());
        ServiceController<CallFloatingService> bubble =
                Robolectric.buildService(CallFloatingService.class, bubbleIntent).create().startCommand(0, 1);
        TextView text = null;
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : windows.getViews()) {
            if (v.findViewById(com.solmevan.start.R.id.tx_floating) != null) {
                text = (TextView) v.findViewById(com.solmevan.start.R.id.tx_floating);
            }
        }
        assertEquals(app.getString(com.solmevan.start.R.string.callfloat_connect), text.getText().toString());

        screen.start().resume();
        screen.get().findViewById(com.solmevan.start.R.id.btn_hangup).performClick();
        waitForCallState(SipCallSession.InvState.DISCONNECTED);
        assertTrue(screen.get().isFinishing());
        bubble.destroy();
    }

    @Test
    public void receivesACallAndWritesTheCallRecord() throws Exception {
        SipService service = startRegistered("secret");

        int callId = pjsua.gateway_incoming_call(PEER);
        Intent ui = null;
        long end = System.currentTimeMillis() + 8000;
        while (ui == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ui = lastWith("android.intent.action.ICP_MESSAGE_CALLBACK", -1);
            Thread.sleep(20);
        }
        assertNotNull(ui);
        SipCallSession incoming = ui.getParcelableExtra("call_info");
        assertTrue(incoming.isIncoming());
        assertEquals(PEER, incoming.getRemoteContact());

        service.answer(callId);
        waitForCallState(SipCallSession.InvState.CONFIRMED);
        pjsua.gateway_remote_hangup(callId);
        waitForCallState(SipCallSession.InvState.DISCONNECTED);

        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(CallLog.Calls.CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals(PEER, values.getAsString(CallLog.Calls.NUMBER));
        assertEquals(CallLog.Calls.INCOMING_TYPE, (int) values.getAsInteger(CallLog.Calls.TYPE));
    }

    @Test
    public void unansweredIncomingCallIsRecordedAsMissed() throws Exception {
        startRegistered("secret");

        int callId = pjsua.gateway_incoming_call(PEER);
        waitForCallState(SipCallSession.InvState.INCOMING);
        pjsua.gateway_remote_hangup(callId);
        waitForCallState(SipCallSession.InvState.DISCONNECTED);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(CallLog.Calls.MISSED_TYPE, (int) inserts.get(0).getContentValues().getAsInteger(CallLog.Calls.TYPE));
    }

    /** pjsua gives the next call the id of the answered one before it: the unanswered one is still missed, at its own time. */
    @Test
    public void unansweredCallAfterAnAnsweredOneIsMissedAtItsOwnTime() throws Exception {
        SipService service = startRegistered("secret");
        int first = pjsua.gateway_incoming_call(PEER);
        waitForCallState(SipCallSession.InvState.INCOMING);
        service.answer(first);
        waitForCallState(SipCallSession.InvState.CONFIRMED);
        pjsua.gateway_remote_hangup(first);
        waitForCallState(SipCallSession.InvState.DISCONNECTED);
        synchronized (received) {
            received.clear();
        }
        shadowOf(Looper.getMainLooper()).idleFor(3, java.util.concurrent.TimeUnit.SECONDS);
        Thread.sleep(20);
        long before = System.currentTimeMillis();

        assertEquals(first, pjsua.gateway_incoming_call(PEER));
        waitForCallState(SipCallSession.InvState.INCOMING);
        pjsua.gateway_remote_hangup(first);
        waitForCallState(SipCallSession.InvState.DISCONNECTED);

        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(2, inserts.size());
        ContentValues missed = inserts.get(1).getContentValues();
        assertEquals(CallLog.Calls.MISSED_TYPE, (int) missed.getAsInteger(CallLog.Calls.TYPE));
        assertTrue(missed.getAsLong(CallLog.Calls.DATE) >= before);
        assertEquals(0, (long) missed.getAsLong(CallLog.Calls.DURATION));
    }
}

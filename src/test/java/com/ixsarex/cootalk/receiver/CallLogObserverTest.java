package com.ixsarex.cootalk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog;

import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogObserverTest {

    /** A call lands in the system call log: the app's call-log observer imports it as a call record. */
    @Test
    public void newCallInTheLogBecomesACallRecord() throws Exception {
        // Logged out: SessionCache is rebuilt from this run's empty prefs.
        java.lang.reflect.Field session = SessionCache.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        FakeCallLogProvider.install();

        long date = System.currentTimeMillis() - 60000;
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "+441632960017");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.DURATION, 90);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);

        ChatMessage record = null;
        long end = System.currentTimeMillis() + 20000;
        while (record == null) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ChatMessage m : MessageCache.getInstance().getSystemCalllist().toArray(new ChatMessage[0])) {
                if ("00441632960017".equals(m.getChatTel())) record = m;
            }
            assertTrue("no call record", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertEquals(MessageType.TELEPHONE.ordinal(), (int) record.getMessageType());
        assertEquals(date, (long) record.getTime());
        assertTrue(record.getContent().contains(String.valueOf(date + 90000)));
        assertEquals(date, SharedPreferenceUtil.getInstance().getSharePreferenceLong("call_log_last_date"));
    }
}

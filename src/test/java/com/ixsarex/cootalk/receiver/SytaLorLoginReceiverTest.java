package com.ixsarex.cootalk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.normetix.widgets.DoubleFlowBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SytaLorLoginReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.initialize(app);
    }

    private Intent loginAlarm() {
        Intent intent = new Intent(SytaLorAccount.SYTALOR_BROAD_CAST_ACTION);
        intent.putExtra(SytaLorAccount.IS_SYTALOR_LOGIN, true);
        return intent;
    }

    /** The login screen's minute alarm sends the saved M-network account's login to the modem again. */
    @Test
    public void alarmResendsSavedAccountLogin() {
        SytaLorAccount account = new SytaLorAccount();
        account.setPhone("+855 12345678");
        account.setPassword("123456");
        SharedPreferenceUtil.getInstance().savePreference(SytaLorAccount.sytalor, new Gson().toJson(account));

        new SytaLorLoginReceiver().onReceive(app, loginAlarm());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent at = sent.get(sent.size() - 1);
        assertEquals(DoubleFlowBroadcastReceiver.ACTION_SEND_AT, at.getAction());
        assertEquals("AT+LOGBYTELNO=+855 12345678,123456", at.getStringExtra("data"));
    }

    /** With no saved account the repeating alarm the login set is cancelled and nothing is sent. */
    @Test
    public void alarmWithoutAccountIsCancelled() {
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000,
                PendingIntent.getBroadcast(app, 0, loginAlarm(), 0));
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        new SytaLorLoginReceiver().onReceive(app, loginAlarm());

        assertNull(shadowOf(am).getNextScheduledAlarm());
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }
}

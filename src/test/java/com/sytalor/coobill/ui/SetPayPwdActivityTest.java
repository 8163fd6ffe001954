package com.sytalor.coobill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.coobill.CooBillServer;

/** Setting the pay password in the SDK's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SetPayPwdActivityTest {
    private static final int UID = 11;
    private CooBillServer server;
    private SetPayPwdActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        CooBillLibInstance.setURL(server.getUrl());
        activity = Robolectric.buildActivity(SetPayPwdActivity.class).setup().get();
        CooBillLibInstance.getInstance(activity).setUid(UID);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void enter(String pwd, String again) {
        ((EditText) activity.findViewById(R.id.act_set_pay_pwd_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.act_set_pay_pwd_check_pwd)).setText(again);
        assertTrue(activity.findViewById(R.id.act_set_pay_pwd_ensure).isEnabled());
        activity.findViewById(R.id.act_set_pay_pwd_ensure).performClick();
    }

    @Test
    public void newPasswordIsStoredOnTheServerAndTheScreenReturnsOk() throws Exception {
        enter("258036", "258036");
        PaymentActivityTest.waitUntil(() -> activity.isFinishing());
        assertEquals("258036", server.getPayPassword(UID));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Pay password set", ShadowToast.getTextOfLatestToast());
        PaymentActivityTest.waitUntil(() -> server.getAcks().size() == 1);
        assertTrue(server.getAcks().get(0).endsWith(":8"));
    }

    @Test
    public void aRunOfDigitsIsRefusedWithoutAsking() {
        enter("123456", "123456");
        assertEquals("This password is too easy to guess; choose another", ShadowToast.getTextOfLatestToast());
        assertNull(server.getPayPassword(UID));
    }
}

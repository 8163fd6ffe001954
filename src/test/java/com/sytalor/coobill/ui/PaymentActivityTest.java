package com.sytalor.coobill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.R;
import com.sytalor.libcoobill.result.data.PaymentResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import stubs.coobill.CooBillServer;

/** Paying a scanned code in the SDK's cashier screen, with the pay password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentActivityTest {
    private static final int UID = 9;
    private CooBillServer server;
    private final AtomicReference<ExchangeResult> outcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        server.setPayPassword(UID, "258036");
        CooBillLibInstance.setURL(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** Starts the cashier the way the SDK's pay() does and returns it once it is ready. */
    private PaymentActivity payKhr(double amount) {
        return pay(amount, "KHR");
    }

    private PaymentActivity pay(double amount, String currency) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CooBillLibInstance sdk = CooBillLibInstance.getInstance(host);
        sdk.setmContext(host);
        sdk.pay((long) UID, "85512345678", amount, currency, 3001L, "order-1", false, new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult exchangeResult) {
                outcome.set(exchangeResult);
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
    }

    private static Button key(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = key(((ViewGroup) root).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void typePin(PaymentActivity activity, String pin) {
        View keyboard = activity.findViewById(R.id.keyboard);
        for (char c : pin.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
    }

    @Test
    public void fundedAccountPaysTheConvertedAmountWithTheRightPin() throws Exception {
        server.setBalance(UID, 10, 0);
        final PaymentActivity activity = payKhr(20500);
        waitUntil(() -> activity.findViewById(R.id.act_payment_center_layout).getVisibility() == View.VISIBLE);
        assertEquals("CooBill balance", ((TextView) activity.findViewById(R.id.act_payment_pay_method)).getText().toString());

        typePin(activity, "258036");
        waitUntil(() -> outcome.get() != null);
        assertEquals(PaymentResult.Payment_SUCCESS.toInt(), outcome.get().getResult().intValue());
        assertEquals(5.0, server.getBasicBalance(UID), 0.001);
        assertTrue(activity.isFinishing());
    }

    /** A bill in dollars needs no rate: it is paid as it stands. */
    @Test
    public void dollarBillIsPaidWithoutARate() throws Exception {
        server.setBalance(UID, 10, 0);
        final PaymentActivity activity = pay(4, "USD");
        waitUntil(() -> activity.findViewById(R.id.act_payment_center_layout).getVisibility() == View.VISIBLE);

        typePin(activity, "258036");
        waitUntil(() -> outcome.get() != null);
        assertEquals(PaymentResult.Payment_SUCCESS.toInt(), outcome.get().getResult().intValue());
        assertEquals(6.0, server.getBasicBalance(UID), 0.001);
    }

    /** A transfer by a user who first sets the pay password goes on to the PIN pad, as with one set before. */
    @Test
    public void transferAfterSettingThePayPasswordAsksForThePin() throws Exception {
        server.setPayPassword(UID, null);
        server.setBalance(UID, 10, 0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CooBillLibInstance sdk = CooBillLibInstance.getInstance(host);
        sdk.setmContext(host);
        sdk.transfer((long) UID, "85512345678", 4, 3002L, "order-2", outcome::set);
        final PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent setPassword = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPayPwdActivity.class.getName(), setPassword.getComponent().getClassName());

        server.setPayPassword(UID, "258036"); // as the password screen leaves it
        shadowOf(activity).receiveResult(setPassword, Activity.RESULT_OK, null);
        waitUntil(() -> activity.findViewById(R.id.act_payment_center_layout).getVisibility() == View.VISIBLE);
        assertEquals(null, outcome.get());
    }

    @Test
    public void wrongPinIsRefusedWithTheTriesLeft() throws Exception {
        server.setBalance(UID, 10, 0);
        final PaymentActivity activity = payKhr(4100);
        waitUntil(() -> activity.findViewById(R.id.act_payment_center_layout).getVisibility() == View.VISIBLE);

        typePin(activity, "111111");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong pay password, 2 tries left", ShadowToast.getTextOfLatestToast());
        assertEquals(10.0, server.getBasicBalance(UID), 0.001);
        assertEquals(null, outcome.get());
    }

    @Test
    public void unfundedAccountOffersATopUpAndReportsCancel() throws Exception {
        final PaymentActivity activity = payKhr(4100);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, activity.findViewById(R.id.act_payment_center_layout).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaymentResult.Payment_CANCLE.toInt(), outcome.get().getResult().intValue());
        assertTrue(activity.isFinishing());
    }
}

package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.wallet.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.coobill.CooBillServer;

/** Top-up through the screens, for one's own number and for another, from an account not funded. */
@RunWith(RobolectricTestRunner.class)
public class RechargeScreensTest {
    static final int UID = 44;
    static final String TEL = "85512000044";
    CooBillServer server;

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        WalletScreensTest.signIn(server, UID, TEL);
        server.setPayPassword(UID, "258036");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Confirms the form, enters the PIN and returns the refusal the PIN screen shows. */
    private String payAndGetAnswer(RechargeActivity recharge, View form) throws Exception {
        form.findViewById(R.id.ensure).performClick();
        WalletScreensTest.waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        InputPayPassWordActivity pin = WalletScreensTest.follow(recharge, InputPayPassWordActivity.class);
        Object before = ShadowDialog.getLatestDialog();
        WalletScreensTest.typePin(pin, "258036");
        WalletScreensTest.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) answer.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void topUpForSelfAndForAnotherNumberIsRefusedUnpaid() throws Exception {
        server.addUser(TEL, "Me Myself");
        server.addUser("0085512345679", "Dara Sok");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.cootel_topup).performClick();
        RechargeActivity recharge = WalletScreensTest.follow(wallet, RechargeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        String unpaid = recharge.getString(R.string.pay_error_no_balance);

        View self = recharge.getSupportFragmentManager().getFragments().get(0).getView();
        WalletScreensTest.type(self, R.id.local_amount, "4100");
        assertEquals(unpaid, payAndGetAnswer(recharge, self));

        recharge.findViewById(R.id.tab_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View other = recharge.getSupportFragmentManager().getFragments().get(1).getView();
        WalletScreensTest.type(other, R.id.tel_no, "12345679");
        WalletScreensTest.type(other, R.id.local_amount, "8200");
        assertEquals(unpaid, payAndGetAnswer(recharge, other));
        assertEquals("Dara Sok", ((TextView) other.findViewById(R.id.username)).getText().toString());
        assertTrue(server.getRecords(UID).isEmpty());
    }
}

package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.wallet.transfer.view.TransferActivity;
import com.ixsarex.cootalk.wallet.transfer.view.RecentTransferActivity;
import com.ixsarex.cootalk.wallet.transfer.view.TransferDetailActivity;
import com.ixsarex.databasesdk.bean.TransferOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.coobill.CooBillServer;

/** The wallet screens against the payment-server stand-in, reached through the saved server list. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    static final int UID = 31;
    CooBillServer server;

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        signIn(server, UID, "85512000031");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Saves the signed-in user and the server list (with the wallet server) as login does. */
    static void signIn(CooBillServer server, int uid, String tel) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.initialize(app);
        ServerPathData data = new ServerPathData();
        data.coobillServers = Collections.singletonList(server.getUrl());
        SharedPreferenceUtil.getInstance().savePreference("SERVER_PATH", new Gson().toJson(data));
        RequestUrlConstant.clearInstance();
        UserProfileInfo me = new UserProfileInfo();
        me.setCid(uid);
        me.setTelNo(tel);
        me.setNick("Me");
        me.setCountryCode("855");
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SessionCache.getInstance().setLoginResponse(login);
        com.ixsarex.databasesdk.Database.login(tel);
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void walletHomeShowsBothBalances() throws Exception {
        server.setBalance(UID, 12.5, 3);
        final WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final TextView balance = (TextView) wallet.findViewById(R.id.balance_num);
        waitUntil(() -> balance.getText().toString().equals("$12.50"));
        assertEquals("$3.00", ((TextView) wallet.findViewById(R.id.cootel_topup_num)).getText().toString());

        wallet.findViewById(R.id.balance_secret).performClick();
        assertEquals("$******", balance.getText().toString());
    }

    /** Types into the view with this id inside the given root. */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Enters the PIN on the pay-password keypad. */
    static void typePin(Activity pinScreen, String pin) {
        ViewGroup keypad = (ViewGroup) pinScreen.findViewById(R.id.pin_keypad);
        for (char c : pin.toCharArray()) {
            for (int r = 0; r < keypad.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keypad.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    Button b = (Button) row.getChildAt(k);
                    if (b.getText().toString().equals(String.valueOf(c))) {
                        b.performClick();
                    }
                }
            }
        }
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void transferToAContactIsRefusedUnpaidThenDoneWhenFunded() throws Exception {
        server.addUser("0085512345678", "Dara Sok", 32);
        server.setPayPassword(UID, "258036");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.transfer).performClick();
        TransferActivity transfer = follow(wallet, TransferActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        final View form = transfer.getSupportFragmentManager().getFragments().get(0).getView();
        type(form, R.id.tel_no, "12345678");
        type(form, R.id.local_amount, "20500");
        type(form, R.id.note, "rent");
        assertEquals("Cambodia", ((TextView) form.findViewById(R.id.tv_countryName)).getText().toString());
        form.findViewById(R.id.ensure).performClick();
        waitUntil(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        assertEquals("Dara Sok", ((TextView) form.findViewById(R.id.username)).getText().toString());

        final InputPayPassWordActivity pin = follow(transfer, InputPayPassWordActivity.class);
        typePin(pin, "111111");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog wrongPin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pin.getString(R.string.pay_error_pwd),
                ((TextView) wrongPin.findViewById(android.R.id.message)).getText().toString());
        wrongPin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        typePin(pin, "258036");
        waitUntil(() -> ShadowDialog.getLatestDialog() != wrongPin && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pin.getString(R.string.pay_error_no_balance),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertTrue(server.getRecords(UID).isEmpty());

        server.setBalance(UID, 20, 0);
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePin(pin, "258036");
        waitUntil(() -> !server.getRecords(UID).isEmpty());
        assertEquals("transfer:Dara Sok:5.00", server.getRecords(UID).get(0));
        assertEquals(5.0, server.getBasicBalance(32), 0.001);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return pin.isFinishing();
        });
        assertEquals(TransferDetailActivity.class.getName(),
                shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    /** Transfer for another person: tapping the second party's name looks up the second number and shows the name there. */
    @Test
    public void secondPartysNameShowsInItsOwnField() throws Exception {
        server.addUser("0085512345678", "Dara Sok", 32);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.transfer).performClick();
        TransferActivity transfer = follow(wallet, TransferActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        final View form = transfer.getSupportFragmentManager().getFragments().get(1).getView();
        type(form, R.id.other_tel_no, "12345678");
        form.findViewById(R.id.other_username).performClick();
        final TextView other = (TextView) form.findViewById(R.id.other_username);
        waitUntil(() -> other.getText().toString().equals("Dara Sok"));
        assertEquals("", ((TextView) form.findViewById(R.id.username)).getText().toString());
    }

    /** Transfer, select contact: a number paid before is listed under Recent; picking it fills the transfer form. */
    @Test
    public void recentNumberPickedFillsTheTransferForm() throws Exception {
        TransferOrderCache.reset();
        TransferOrder paid = new TransferOrder();
        paid.setTransferId("t-1");
        paid.setTelNo("0085512345678");
        paid.setUserName("Dara Sok");
        paid.setTransferType(2102);
        paid.setStatus(0);
        TransferOrderCache.getInstance().saveOrder(paid);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.transfer).performClick();
        TransferActivity transfer = follow(wallet, TransferActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        View form = transfer.getSupportFragmentManager().getFragments().get(0).getView();
        form.findViewById(R.id.select_contact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(transfer).getNextStartedActivityForResult();
        RecentTransferActivity recent = Robolectric.buildActivity(RecentTransferActivity.class, pick.intent).setup().get();
        ListView list = recent.findViewById(R.id.transfer_recent_contact);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, recent.findViewById(R.id.transfer_recent).getVisibility());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(recent.isFinishing());
        shadowOf(transfer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(recent).getResultIntent());
        assertEquals("12345678", ((TextView) form.findViewById(R.id.tel_no)).getText().toString());
        TransferOrderCache.reset();
    }
}

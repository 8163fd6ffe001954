package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.wallet.collection.ScanToTransferActivity;
import com.ixsarex.databasesdk.bean.TransferOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;
import stubs.coobill.CooBillServer;

/** Paying a scanned collection code: the payee is found by cid, the amount comes from the code. */
@RunWith(RobolectricTestRunner.class)
public class ScanToTransferTest {
    CooBillServer coobill;
    AppServer app;

    @Before
    public void setUp() throws Exception {
        coobill = new CooBillServer();
        app = new AppServer().start();
        ContactEndpoints.install(app);
        AppServer.User me = app.addUser("85512000042", "pw");
        SharedPreferenceUtil.initialize(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, app.getBaseUrl());
        SharedPreferenceUtil.getInstance().savePreference("token", app.newToken(me));
        HttpRequest.initialize(RuntimeEnvironment.getApplication());
        WalletScreensTest.signIn(coobill, (int) me.cid, me.telNo);
        // as the app's start does (NetPlatformInitialize)
        CoolBillManager.getInstance(RuntimeEnvironment.getApplication())
                .init(RequestUrlConstant.getInstance().getBaseCoobillServers());
    }

    @After
    public void tearDown() {
        coobill.stop();
        app.stop();
    }

    @Test
    public void scannedCodeWithAnAmountOpensThePinScreenForThePayee() throws Exception {
        AppServer.User payee = app.addUser("85512000043", "pw");
        coobill.addUser(payee.telNo, "Sreymom Chan");
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), ScanToTransferActivity.class)
                .putExtra("desUid", String.valueOf(payee.cid))
                .putExtra("pay_localCurrency", "KHR")
                .putExtra("pay_localAmount", "20500.00")
                .putExtra("pay_Reason", "lunch");
        final ScanToTransferActivity screen = Robolectric.buildActivity(ScanToTransferActivity.class, scanned).setup().get();
        final TextView target = (TextView) screen.findViewById(R.id.scan_to_transfer_target);
        WalletScreensTest.waitUntil(() -> target.getText().toString().contains("Sreymom Chan"));

        screen.findViewById(R.id.ensure).performClick();
        WalletScreensTest.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent pin = shadowOf(screen).getNextStartedActivity();
        assertEquals(InputPayPassWordActivity.class.getName(), pin.getComponent().getClassName());
        TransferOrder order = (TransferOrder) pin.getSerializableExtra("order");
        assertEquals(payee.telNo, order.getTelNo());
        assertEquals("5.0", order.getAmount());
        assertEquals("lunch", order.getReason());
        assertEquals("Sreymom Chan", order.getUserName());
    }
}

package com.sytalor.libcoobill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.utils.RSAUtils;
import com.sytalor.libcoobill.utils.Encryption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.interfaces.RSAPrivateKey;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.codec.binary.Hex;

import stubs.coobill.CooBillServer;

/** Wallet jobs through the SDK against the payment-server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CooBillWalletTest {
    private static final long UID = 7;
    private CooBillServer server;
    private CooBillLibInstance sdk;

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        CooBillLibInstance.setURL(server.getUrl());
        sdk = CooBillLibInstance.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ExchangeResult await(AtomicReference<ExchangeResult> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the SDK", ref.get() != null);
        return ref.get();
    }

    private static ICooBillSDKResult into(final AtomicReference<ExchangeResult> ref) {
        return new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult exchangeResult) {
                ref.set(exchangeResult);
            }
        };
    }

    /** The PIN as the PIN screen sends it: RSA-encrypted, with the hex modulus and private exponent of the key. */
    static String[] encryptedPin(String pin) {
        String[] pub = RSAUtils.getPublicKey();
        RSAPrivateKey key = RSAUtils.getDefaultPrivateKey();
        return new String[]{RSAUtils.encryptString(RSAUtils.getRSAPublidKey(pub[0], pub[1]), pin),
                new String(Hex.encodeHex(key.getModulus().toByteArray())),
                new String(Hex.encodeHex(key.getPrivateExponent().toByteArray()))};
    }

    @Test
    public void balanceShowsTheServerAccounts() throws Exception {
        server.setBalance((int) UID, 12.5, 3);
        AtomicReference<ExchangeResult> r = new AtomicReference<>();
        sdk.toQueryBalance(UID, null, into(r));
        ExchangeResult res = await(r);
        assertEquals(0, res.getResult().intValue());
        assertEquals("12.50", res.getReturnObject("basicAmt"));
        assertEquals("3.00", res.getReturnObject("topupAmt"));
    }

    @Test
    public void transferIsRefusedAsUnpaidAndNothingIsBooked() throws Exception {
        AtomicReference<ExchangeResult> id = new AtomicReference<>();
        sdk.toGetTransId(UID, null, into(id));
        long transId = Long.parseLong(await(id).getReturnObject("transactionId").toString());

        server.setPayPassword((int) UID, "258036");
        String[] pin = encryptedPin("258036");
        String check = Encryption.encrypt("85512345678" + UID + transId);
        AtomicReference<ExchangeResult> r = new AtomicReference<>();
        sdk.toExeTransfer(UID, "Me", "85512345678", "Dara", transId, "5.0", "rent", pin[0], check,
                pin[1], pin[2], null, into(r));
        int code = await(r).getResult();
        assertEquals(-13434, code);
        assertTrue(server.getRecords((int) UID).isEmpty());
        // the PIN screen shows the wallet's text for the refusal
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(com.ixsarex.cootalk.R.string.pay_error_no_balance),
                CoolBillManager.getInstance(app).getErrorDesc(code));
    }

    @Test
    public void transferWithAWrongCheckCodeIsStoppedBeforeTheServer() throws Exception {
        AtomicReference<ExchangeResult> r = new AtomicReference<>();
        sdk.toExeTransfer(UID, "Me", "85512345678", "Dara", 1001L, "5.0", "rent", "rsaPwd",
                Encryption.encrypt("85512345678" + UID + 1002L), "modulus", "exponent", null, into(r));
        assertEquals(SendRedPacketResult.MD5_CHECK_FAILED.toInt(), await(r).getResult().intValue());
    }

    @Test
    public void topUpForAnotherNumberIsPaidFromAFundedAccount() throws Exception {
        server.setBalance((int) UID, 20, 0);
        server.setPayPassword((int) UID, "258036");
        server.addUser("85599887766", "Sok", 8);
        long transId = 2001L;
        String check = Encryption.encrypt("85599887766" + UID + transId);
        String[] wrong = encryptedPin("111111");
        AtomicReference<ExchangeResult> refused = new AtomicReference<>();
        sdk.toExeTopupForOther(UID, "Me", "85599887766", "Sok", transId, "5.0", "", wrong[0], check,
                wrong[1], wrong[2], null, into(refused));
        assertEquals(6005, await(refused).getResult().intValue());
        assertEquals(20.0, server.getBasicBalance((int) UID), 0.001);

        String[] pin = encryptedPin("258036");
        AtomicReference<ExchangeResult> r = new AtomicReference<>();
        sdk.toExeTopupForOther(UID, "Me", "85599887766", "Sok", transId, "5.0", "", pin[0], check,
                pin[1], pin[2], null, into(r));
        assertEquals(0, await(r).getResult().intValue());
        assertEquals(15.0, server.getBasicBalance((int) UID), 0.001);
        assertEquals("topup:Sok:5.00", server.getRecords((int) UID).get(0));
        // the payee's top-up account is credited
        AtomicReference<ExchangeResult> payee = new AtomicReference<>();
        sdk.toQueryBalance(8L, null, into(payee));
        assertEquals("5.00", await(payee).getReturnObject("topupAmt"));
    }

    @Test
    public void payeeNameAndExchangeRateForATransfer() throws Exception {
        server.addUser("85512345678", "Dara Sok");
        AtomicReference<ExchangeResult> name = new AtomicReference<>();
        sdk.toQueryUserInfo(UID, "85512345678", null, into(name));
        assertEquals("Dara Sok", await(name).getReturnObject("GET_USER_NAME"));

        AtomicReference<ExchangeResult> rate = new AtomicReference<>();
        sdk.toQueryExchangeRate(UID, "KHR", "USD", null, into(rate));
        assertEquals("4100.0000", await(rate).getReturnObject("exchangeAmount"));
    }

    @Test
    public void payPasswordStatusTurnsFromNotSetToSet() throws Exception {
        AtomicReference<ExchangeResult> before = new AtomicReference<>();
        sdk.toQueryPayPwdStatus(UID, into(before));
        assertEquals(100, await(before).getResult().intValue());

        server.setPayPassword((int) UID, "258036");
        AtomicReference<ExchangeResult> after = new AtomicReference<>();
        sdk.toQueryPayPwdStatus(UID, into(after));
        assertEquals(0, await(after).getResult().intValue());
    }
}

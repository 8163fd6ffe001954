package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.coobill.CooBillServer;

/** The wallet screens against the payment-server stand-in, reached through the saved server list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
}

package com.ixsarex.cootalk.view.function.coowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixsarex.cootalk.adapter.PurchaseRecordListAdapter;
import com.ixsarex.cootalk.model.PurchaseSection;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.fragment.impl.SettingsFragment;
import com.sytalor.coobill.ui.PaymentActivity;
import com.sytalor.libcoobill.CooBillLibInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.MpesoEndpoints;
import stubs.coobill.CooBillServer;

/** Buying Wi-Fi time on the package screen, paid in the payment SDK's cashier. */
@RunWith(RobolectricTestRunner.class)
public class CooWifiPurchaseTest {
    private static final String PIN = "258036";

    private AppServer server;
    private MpesoEndpoints mpeso;
    private CooBillServer coobill;
    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        mpeso = MpesoEndpoints.install(server);
        mpeso.addPackage("p1", 60, "2");
        user = server.addUser("85510004721", "pw");
        coobill = new CooBillServer();
        final int uid = (int) user.cid;
        coobill.setPayPassword(uid, PIN);
        // The app server asks the payment server whether the order's money arrived.
        mpeso.setPaymentCheck(coobill::isPaid);

        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        ServerPathData data = new ServerPathData();
        data.coobillServers = Collections.singletonList(coobill.getUrl());
        prefs.savePreference("SERVER_PATH", new Gson().toJson(data));
        RequestUrlConstant.clearInstance();
        HttpRequest.initialize(app);
        UserProfileInfo me = new UserProfileInfo();
        me.setCid(user.cid);
        me.setTelNo(user.telNo);
        me.setNick("Wifi user");
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SessionCache.getInstance().setLoginResponse(login);
        // The SDK keeps the context of its first caller: start this test's payments from this test's screen.
        Field instance = CooBillLibInstance.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, "");
        RequestUrlConstant.clearInstance();
        coobill.stop();
        server.stop();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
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

    /** Taps pay and returns the cashier the SDK opens (from its first caller's screen). */
    private PaymentActivity pay(final Activity screen) throws Exception {
        final Activity sdk = (Activity) CooBillLibInstance.getInstance(screen).getmContext();
        screen.findViewById(com.ixsarex.cootalk.R.id.price_package_pay_bt).performClick();
        waitUntil(() -> shadowOf(sdk).peekNextStartedActivity() != null);
        Intent next = shadowOf(sdk).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentActivity.class, next).setup().get();
    }

    @Test
    public void packageIsRefusedUnpaidThenBoughtTwiceWhenFunded() throws Exception {
        final PricingPackageSelectActivity screen = Robolectric.setupActivity(PricingPackageSelectActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(com.ixsarex.cootalk.R.id.price_package_rl);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // No money: the cashier offers a top-up instead of paying; declining it cancels the purchase.
        PaymentActivity cashier = pay(screen);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cashier.isFinishing());
        assertEquals(0, mpeso.remainingSeconds(user.cid));

        // C$2 is paid in dollars at the payment server's rate; a second package adds its hour.
        coobill.setBalance((int) user.cid, 5, 0);
        buyFunded(screen, 59 * 60);
        assertEquals(Collections.singletonList("pay:0050588880000:0.05"), coobill.getRecords((int) user.cid));
        buyFunded(Robolectric.setupActivity(PricingPackageSelectActivity.class), 119 * 60);
        assertTrue(mpeso.remainingSeconds(user.cid) > 119 * 60);
    }

    /** Orders of the same month in two years are listed under two headers, one per year. */
    @Test
    public void recordsOfOneMonthInTwoYearsGetAHeaderEach() throws Exception {
        final long[] times = {new GregorianCalendar(2025, Calendar.MAY, 10).getTimeInMillis(),
                new GregorianCalendar(2024, Calendar.MAY, 10).getTimeInMillis()};
        server.addHandler("queryMpesoOrders", (request, reply) -> {
            JsonArray list = new JsonArray();
            for (long time : times) {
                JsonObject row = new JsonObject();
                row.addProperty("packageSum", "2");
                row.addProperty("packageTime", 60);
                row.addProperty("packageId", "p1");
                row.addProperty("transactionTime", time);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("orderList", list);
            reply.ok(data);
        });
        PurchaseRecordActivity screen = Robolectric.setupActivity(PurchaseRecordActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(com.ixsarex.cootalk.R.id.purchase_record_recycler_view);
        final List<PurchaseSection> rows = ((PurchaseRecordListAdapter) list.getAdapter()).getData();
        waitUntil(() -> rows.size() >= 3);
        List<String> headers = new ArrayList<>();
        for (PurchaseSection row : rows) {
            if (row.isHeader) headers.add(row.header);
        }
        assertEquals(Arrays.asList("2025-05", "2024-05"), headers);
    }

    /** Pays the package with the PIN: the countdown screen opens with more than the seconds given left. */
    private void buyFunded(final PricingPackageSelectActivity screen, long seconds) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(com.ixsarex.cootalk.R.id.price_package_rl);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        final PaymentActivity funded = pay(screen);
        waitUntil(() -> funded.findViewById(com.sytalor.libcoobill.R.id.act_payment_center_layout).getVisibility() == View.VISIBLE);
        View keyboard = funded.findViewById(com.sytalor.libcoobill.R.id.keyboard);
        for (char c : PIN.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
        waitUntil(screen::isFinishing);
        Intent countdown = shadowOf(screen).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), countdown.getComponent().getClassName());
        assertTrue(countdown.getLongExtra(SettingsFragment.strCountdown, 0) > seconds);
    }
}

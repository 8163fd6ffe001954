package com.ixsarex.cootalk.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.h5.LoadWebViewActivity;
import com.ixsarex.cootalk.model.BonusInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.redpacket.PassCodeUnlockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.coobill.CooBillServer;

/** Sending a red packet from the H5 page: the page's goPay call opens the PIN screen, which pays through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketPageTest {
    static final int UID = 45;
    CooBillServer server;

    @Before
    public void setUp() throws Exception {
        server = new CooBillServer();
        WalletScreensTest.signIn(server, UID, "85512000045");
        server.setPayPassword(UID, "258036");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the page does: calls a Java handler through the bridge's JavaScript interface. */
    static void pageCalls(LoadWebViewActivity page, String handler, String data) {
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.web_view);
        BridgeWebView.NativeSide bridge = (BridgeWebView.NativeSide) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        bridge.send(handler, data, "cb_1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void redPacketPaymentFromThePageIsRefusedUnpaid() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadWebViewActivity.class)
                .putExtra("tag", "basic_red_packet")
                .putExtra("target", Target.obtain("46", "85512000046", ChatType.CHAT));
        LoadWebViewActivity page = Robolectric.buildActivity(LoadWebViewActivity.class, open).setup().get();
        String url = shadowOf((BridgeWebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/www/bonus/basicBonus/createBonus.html?")
                && url.contains("creatorId=" + UID) && url.contains("bonusTarget=85512000046"));

        // The page's Send button: its script's pay() with the amount and note typed, on the URL the app opened.
        String goPay = runPagePay(url, 2.5, "Best wishes");
        BonusInfo.ParamEntity.BonusPacketPayInfoEntity pay = new Gson().fromJson(goPay, BonusInfo.class).getParam().getBonusPacketPayInfo();
        assertEquals(UID, pay.getCreatorId());
        assertEquals("85512000046", pay.getDestPhoneNo());
        assertEquals("85512000046", pay.getDestName());
        assertTrue(pay.getTransId(), Long.parseLong(pay.getTransId()) > 0);
        pageCalls(page, "goPay", goPay);

        PassCodeUnlockActivity pin = WalletScreensTest.follow(page, PassCodeUnlockActivity.class);
        assertEquals("2.50", ((TextView) pin.findViewById(R.id.tv_swipe)).getText().toString());
        WalletScreensTest.typePin(pin, "258036");
        WalletScreensTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pin.getString(R.string.pay_error_no_balance),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertTrue(server.getRecords(UID).isEmpty());
    }

    /** The bridge the page's script sees: records what it hands to the app's handlers. */
    public static class PageBridge {
        final java.util.Map<String, String> calls = new java.util.HashMap<>();

        public void callHandler(String name, String data, Object callback) {
            calls.put(name, data);
        }
    }

    /** Runs bridge.js's pay() as the page's Send button does, on the page's URL; the data it sends to goPay. */
    static String runPagePay(String url, double amount, String note) throws Exception {
        String script;
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("www/bonus/bridge.js")) {
            script = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        PageBridge bridge = new PageBridge();
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        try {
            js.setOptimizationLevel(-1);
            org.mozilla.javascript.Scriptable scope = js.initStandardObjects();
            org.mozilla.javascript.ScriptableObject.putProperty(scope, "bridge", org.mozilla.javascript.Context.javaToJS(bridge, scope));
            org.mozilla.javascript.ScriptableObject.putProperty(scope, "search", url.substring(url.indexOf('?')));
            js.evaluateString(scope, "var location = { search: search };", "page", 1, null);
            js.evaluateString(scope, script, "bridge.js", 1, null);
            js.evaluateString(scope, "pay(bridge, " + amount + ", '" + note + "', query());", "send", 1, null);
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        return bridge.calls.get("goPay");
    }
}

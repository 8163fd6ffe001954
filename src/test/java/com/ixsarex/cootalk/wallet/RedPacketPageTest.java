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

        BonusInfo.ParamEntity.BonusPacketPayInfoEntity pay = new BonusInfo.ParamEntity.BonusPacketPayInfoEntity();
        pay.setPasswordResetFlag(1);
        pay.setMoneyType(2);
        pay.setAmount(2.5);
        pay.setCreatorId(UID);
        pay.setDestPhoneNo("85512000046");
        pay.setDestName("Bopha");
        pay.setTransId("7001");
        pay.setUserName("Me");
        pay.setPayDesc("Best wishes");
        BonusInfo info = new BonusInfo();
        info.setParam(new BonusInfo.ParamEntity());
        info.getParam().setBonusPacketPayInfo(pay);
        pageCalls(page, "goPay", new Gson().toJson(info));

        PassCodeUnlockActivity pin = WalletScreensTest.follow(page, PassCodeUnlockActivity.class);
        assertEquals("2.50", ((TextView) pin.findViewById(R.id.tv_swipe)).getText().toString());
        WalletScreensTest.typePin(pin, "258036");
        WalletScreensTest.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pin.getString(R.string.pay_error_no_balance),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertTrue(server.getRecords(UID).isEmpty());
    }
}

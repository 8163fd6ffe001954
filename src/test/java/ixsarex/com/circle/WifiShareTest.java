package ixsarex.com.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.widget.WifiShareDialog;

import ixsarex.com.circle.json.DelWifiParam;
import ixsarex.com.circle.presenterImp.WifiDaoImp;
import ixsarex.com.circle.presenterImp.WifiDownloadServerImpl;
import ixsarex.com.circle.utils.UserSessionCache;
import ixsarex.com.circle.wifi.WifiControlManager;
import stubs.appserver.AppServer;

/**
 * Wi-Fi password sharing against the app-server stand-in, over the Wi-Fi manager Robolectric
 * provides: share the current network's password, fetch shared passwords of the networks in range
 * and join one with it, take a shared password back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiShareTest {

    private static final String OFFICE_BSSID = "02:00:00:00:00:01";
    private static final String CAFE_BSSID = "02:00:00:00:00:02";

    private AppServer server;
    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        context = RuntimeEnvironment.getApplication();
        // The app's start does this first; the network receiver in the manifest reads the session.
        com.ixsarex.cootalk.utils.SharedPreferenceUtil.initialize(context);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        UserSessionCache session = UserSessionCache.getInstance();
        session.init(context);
        session.setUserTel("13800000001");
        session.setUserId("1001");
        // The app puts "/<service>/..." after the server it was given.
        session.setAppServer(server.getOrigin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sharesThePasswordOfTheCurrentNetwork() throws Exception {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"Office\"";
        config.preSharedKey = "\"office-secret\"";
        int netId = wifiManager.addNetwork(config);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID(OFFICE_BSSID);
        shadowOf(info).setNetworkId(netId);
        shadowOf(wifiManager).setConnectionInfo(info);
        assertFalse(WifiControlManager.getInstance().currentWifiIsShared());

        // "Share now" in the app's prompt.
        UserSessionCache.getInstance().getShareWifiImpl().onWifiConnectedShareWifi();

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WifiControlManager.getInstance().currentWifiIsShared();
            }
        });
        assertEquals("office-secret", server.circle.getSharedWifi(OFFICE_BSSID).password);
        assertEquals("Office", server.circle.getSharedWifi(OFFICE_BSSID).ssid);
    }

    /** On a Sytalor phone the Wi-Fi connects to a secured network nobody shared: the app offers it; Share now shares it. */
    @Test
    public void connectingToWifiOffersToShareIt() throws Exception {
        ShadowBuild.setModel("mi106");
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"Office\"";
        config.preSharedKey = "\"office-secret\"";
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID(OFFICE_BSSID);
        shadowOf(info).setNetworkId(wifiManager.addNetwork(config));
        shadowOf(wifiManager).setConnectionInfo(info);
        shadowOf(wifiManager).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Office", OFFICE_BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof WifiShareDialog && prompt.isShowing());
        prompt.findViewById(R.id.tv_share_now).performClick();
        assertFalse(prompt.isShowing());
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WifiControlManager.getInstance().currentWifiIsShared();
            }
        });
        assertEquals("office-secret", server.circle.getSharedWifi(OFFICE_BSSID).password);
    }

    @Test
    public void fetchesSharedPasswordsAndJoinsANetworkInRange() throws Exception {
        server.circle.addSharedWifi(CAFE_BSSID, "Cafe", "latte-42", "2002");
        ScanResult cafe = ShadowScanResult.newInstance("Cafe", CAFE_BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2412);
        ScanResult other = ShadowScanResult.newInstance("Street", "02:00:00:00:00:09", "[WPA2-PSK-CCMP][ESS]", -40, 2437);
        shadowOf(wifiManager).setScanResults(Arrays.asList(cafe, other));

        UserSessionCache.getInstance().getShareWifiImpl().onConnectedDownLoadWifi();

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return configuredPassword("Cafe") != null;
            }
        });
        assertEquals("latte-42", new WifiDaoImp().getAllBBSIDAndPassword(context).get(CAFE_BSSID));
        assertEquals("\"latte-42\"", configuredPassword("Cafe"));
        // No password is known for the other network in range.
        assertNull(configuredPassword("Street"));
    }

    /** A network in range that the device does not get on in time gives way to the next one with a shared password. */
    @Test
    public void networkNotJoinedInTimeGivesWayToTheNext() throws Exception {
        server.circle.addSharedWifi(CAFE_BSSID, "Cafe", "latte-42", "2002");
        server.circle.addSharedWifi("02:00:00:00:00:03", "Library", "quiet-7", "2003");
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", CAFE_BSSID, "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Library", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -60, 2437)));

        UserSessionCache.getInstance().getShareWifiImpl().onConnectedDownLoadWifi();

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return configuredPassword("Cafe") != null && configuredPassword("Library") != null;
            }
        });
    }

    @Test
    public void onlyTheSharerTakesAPasswordBack() throws Exception {
        server.circle.addSharedWifi(OFFICE_BSSID, "Office", "office-secret", "1001");
        server.circle.addSharedWifi(CAFE_BSSID, "Cafe", "latte-42", "2002");
        DelWifiParam param = new DelWifiParam();
        DelWifiParam.RequestParamEntity entity = new DelWifiParam.RequestParamEntity();
        entity.setSubsId("1001");
        entity.setWifiDeviceIds(Arrays.asList(OFFICE_BSSID, CAFE_BSSID));
        param.setRequestParam(entity);

        new WifiDownloadServerImpl().deleteWifiPasswordFromServer(context, param);

        assertNull(server.circle.getSharedWifi(OFFICE_BSSID));
        assertNotNull(server.circle.getSharedWifi(CAFE_BSSID));
    }

    private String configuredPassword(String ssid) {
        for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID)) {
                return c.preSharedKey;
            }
        }
        return null;
    }

    /** Runs the app's queues (main looper, delayed messages) until the condition holds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertTrue("condition not reached", condition.call());
    }
}

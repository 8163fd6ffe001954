package com.ixsarex.cootalk.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.function.nearby.adapter.NearbyPeopleAdapter;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleInfo;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleParseInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.adapter.OfficialAdapter;
import com.ixsarex.cootalk.view.function.officialAccounts.adapter.OfficialNextAdapter;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialParseInfo;
import com.ixsarex.cootalk.view.function.setting.XWPreferenceActivity;
import com.ixsarex.cootalk.view.function.setting.XWPreferenceFragment;
import com.ixsarex.cootalk.view.function.update.util.ParseXMLUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import stubs.appserver.AppServer;
import stubs.appserver.MeEndpoints;

/** Me-tab jobs under a plain Application (no MyApplication start-up). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeTabJobsTest {

    private AppServer server;
    private MeEndpoints me;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        me = MeEndpoints.install(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    /** Check for update: the version file from the server is read into the keys UpdateService compares. */
    @Test
    public void updateCheckReadsTheServersVersionFile() throws Exception {
        me.setVersion(401, true, server.getBaseUrl() + "files/1/app.apk", "CooTalk");
        HttpURLConnection c = (HttpURLConnection) new URL(me.versionUrl()).openConnection();
        HashMap<String, String> info = new ParseXMLUtil().parseXml(c.getInputStream());
        assertEquals("401", info.get("versionCode"));
        assertEquals("1", info.get("forced_update"));
        assertEquals(server.getBaseUrl() + "files/1/app.apk", info.get("loadUrl"));
        assertEquals("", info.get("loadUrl_google"));
        assertEquals("CooTalk", info.get("fileName"));
    }

    /** Nearby people: both place themselves; the list (nearest first, sex filter) is shown with distances. */
    @Test
    public void nearbyPeopleListIsShownWithDistances() throws Exception {
        AppServer.User alice = server.addUser("85510000001", "pw");
        AppServer.User bob = server.addUser("85510000002", "pw");
        AppServer.User carol = server.addUser("85510000003", "pw");
        me.profile(bob.cid).sex = "1";
        me.profile(carol.cid).sex = "0";
        me.setPosition(bob.cid, 104.9160, 11.5564);
        me.setPosition(carol.cid, 104.9300, 11.5564);
        String reply = post(server.getBaseUrl() + "Ucenter/nearbyPeople",
                "{\"parameter\":{\"cid\":" + alice.cid + ",\"lon\":104.9150,\"lat\":11.5564,\"sex\":2}}");
        JsonObject body = new JsonParser().parse(reply).getAsJsonObject();
        assertEquals(0, body.get("result").getAsInt());
        List<NearbyPeopleInfo> people = new Gson().fromJson(body.get("data"), NearbyPeopleParseInfo.class).getNearByMemberList();
        assertEquals(2, people.size());
        assertTrue(me.hasPosition(alice.cid));

        Context context = RuntimeEnvironment.getApplication();
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset.
        context.getApplicationInfo().nativeLibraryDir = context.getCacheDir().getAbsolutePath();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context);
        NearbyPeopleAdapter adapter = new NearbyPeopleAdapter(context);
        adapter.updateList(people);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.activity_near_by_people_item_name);
        assertEquals("85510000002", name.getText().toString());
        TextView distance = row.findViewById(R.id.activity_near_by_people_item_distance);
        assertEquals(context.getString(R.string.activity_nearby_people_distance_200), distance.getText().toString());

        String women = post(server.getBaseUrl() + "Ucenter/nearbyPeople",
                "{\"parameter\":{\"cid\":" + alice.cid + ",\"lon\":104.9150,\"lat\":11.5564,\"sex\":0}}");
        List<NearbyPeopleInfo> filtered = new Gson().fromJson(new JsonParser().parse(women).getAsJsonObject().get("data"),
                NearbyPeopleParseInfo.class).getNearByMemberList();
        assertEquals(1, filtered.size());
        assertEquals(carol.telNo, filtered.get(0).getUserInfo().getTelNo());
    }

    /** Do not disturb: turning one choice on turns the other two off; unticking the chosen one keeps it. */
    @Test
    public void doNotDisturbChoicesExcludeEachOther() {
        XWPreferenceActivity activity = Robolectric.buildActivity(XWPreferenceActivity.class).setup().get();
        XWPreferenceFragment fragment = (XWPreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment);
        CheckBoxPreference on = (CheckBoxPreference) fragment.findPreference("ck_no_disturb");
        CheckBoxPreference night = (CheckBoxPreference) fragment.findPreference("ck_no_disturb_at_night");
        CheckBoxPreference off = (CheckBoxPreference) fragment.findPreference("ck_close_no_disturb");

        night.setChecked(true);
        on.setChecked(true);
        fragment.onPreferenceClick(on);
        assertTrue(on.isChecked());
        assertFalse(night.isChecked());
        assertFalse(off.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("ck_no_disturb", false));

        on.setChecked(false);
        fragment.onPreferenceClick(on);
        assertTrue(on.isChecked());
    }
    /** Location (nearby people, face-to-face groups): with permission, the device's fix is handed over. */
    @Test
    public void locationComesFromTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        final double[] got = new double[2];
        final int[] failed = {-1};
        com.ixsarex.cootalk.location.presenter.LocationManager.LocationListener listener =
                new com.ixsarex.cootalk.location.presenter.LocationManager.LocationListener() {
                    @Override
                    public void onLocationPermissionDenied() {
                        failed[0] = 0;
                    }

                    @Override
                    public void onStartLocation() {
                    }

                    @Override
                    public void onLocationSuccess(double longitude, double latitude) {
                        got[0] = longitude;
                        got[1] = latitude;
                    }

                    @Override
                    public void onLocationFailed(int errorCode) {
                        failed[0] = errorCode;
                    }
                };
        com.ixsarex.cootalk.location.presenter.LocationManager manager = new com.ixsarex.cootalk.location.presenter.LocationManager();
        manager.getLocation(app, listener);
        assertEquals(0, failed[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(104.916);
        fix.setLatitude(11.5564);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(fix);
        failed[0] = -1;
        manager.getLocation(app, listener);
        ShadowLooper.idleMainLooper();
        assertEquals(-1, failed[0]);
        assertEquals(104.916, got[0], 1e-9);
        assertEquals(11.5564, got[1], 1e-9);
    }
    /** Official accounts: the server's list is shown by nick; a menu account's menu rows report their ids. */
    @Test
    public void officialAccountsAndTheirMenus() throws Exception {
        JsonObject menu = new JsonParser().parse("{\"menuList\":[{\"menuId\":\"0\",\"menuTitle\":\"My cards\",\"picture\":\"\"},"
                + "{\"menuId\":\"5\",\"menuTitle\":\"Scan\",\"picture\":\"\"}]}").getAsJsonObject();
        me.addOfficial(7001, "7001", "Card shop", "101", menu);
        me.addOfficial(7002, "7002", "News", "100", null);
        String reply = post(server.getBaseUrl() + "Ucenter/searchOfficial", "{\"parameter\":{\"telno\":\"85510000001\",\"language\":\"en\"}}");
        List<OfficialInfo> officials = new Gson().fromJson(new JsonParser().parse(reply).getAsJsonObject().get("data"),
                OfficialParseInfo.class).getPublicMemberList();
        assertEquals(2, officials.size());

        Context context = RuntimeEnvironment.getApplication();
        OfficialAdapter adapter = new OfficialAdapter(context);
        adapter.updateOfficialList(officials);
        FrameLayout parent = new FrameLayout(context);
        TextView second = adapter.getView(1, null, parent).findViewById(R.id.fragment_contact_list_head_item_contact_name);
        assertEquals("News", second.getText().toString());

        OfficialInfo shop = adapter.getOfficialList().get(0);
        assertEquals("101", shop.getServerUrl());
        OfficialNextAdapter menuAdapter = new OfficialNextAdapter(context);
        menuAdapter.updateOfficialList(shop.getPublicMessage().getMenuList());
        final String[] tapped = new String[1];
        menuAdapter.setOnClick(new OfficialNextAdapter.SetOnclickInTerface() {
            @Override
            public void toPager(String id) {
                tapped[0] = id;
            }
        });
        android.view.View row = menuAdapter.getView(1, null, parent);
        assertEquals("Scan", ((TextView) row.findViewById(R.id.fragment_contact_list_head_item_contact_name)).getText().toString());
        row.findViewById(R.id.linear).performClick();
        assertEquals("5", tapped[0]);
    }
}

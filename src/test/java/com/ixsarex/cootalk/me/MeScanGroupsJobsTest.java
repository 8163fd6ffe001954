package com.ixsarex.cootalk.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixsarex.cootalk.BuildConfig;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.friend.FriendJobsTest;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.location.PlacesGeocoder;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.Initialize.netdataimplement.GroupListInitialize;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.person.PersonPortraitActivity;
import com.ixsarex.cootalk.view.function.setting.AboutActivity;
import com.normetix.api.SipManager;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.view.function.person.group.GroupFace2faceActivity;
import com.ixsarex.cootalk.view.function.person.group.GroupListActivity;
import com.ixsarex.cootalk.view.function.person.group.GroupQrEnsureActivity;
import com.ixsarex.cootalk.view.function.person.location.GoogleMapActivity;
import com.ixsarex.cootalk.view.function.person.region.AreaActivity;
import com.ixsarex.cootalk.wallet.collection.ScanToTransferActivity;
import com.ixsarex.cootalk.wallet.util.DESUtils;
import com.ixsarex.databasesdk.Database;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import ixsarex.com.circle.utils.UserSessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;
import stubs.appserver.GroupEndpoints;
import stubs.appserver.GroupQrEndpoints;
import stubs.appserver.MeEndpoints;

/** Me-tab jobs: scanning codes, the group list, face-to-face groups (against the app server stand-in) and a received location on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LightApplication.class)
public class MeScanGroupsJobsTest {

    private AppServer server;
    private MeEndpoints me;
    private AppServer.User alice, bob;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        me = MeEndpoints.install(server);
        ContactEndpoints.install(server);
        alice = server.addUser("85514000001", "pw");
        bob = server.addUser("85514000002", "pw");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TalkTransactionManager.initialize(app);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        // Fresco's SoLoader reads the native library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        com.facebook.drawee.backends.pipeline.Fresco.initialize(app);
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        RequestUrlConstant.clearInstance();
        HttpRequest.initialize(app);
        Database.initialize(app);
        Database.login(alice.telNo);
        GroupCache.reset();
        UserProfileInfo self = new UserProfileInfo();
        self.setCid(alice.cid);
        self.setTelNo(alice.telNo);
        self.setNick("Al");
        LoginResponse login = new LoginResponse();
        login.setUserInfo(self);
        SessionCache.getInstance().setLoginResponse(login);
    }

    @After
    public void tearDown() {
        GroupCache.reset();
        Database.logout();
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** What the camera decoder hands the scanner screen for a code with this text. */
    private static BarcodeResult scanned(String text) {
        return new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    private static Intent awaitStarted(final Activity from, final Class<?> screen) throws Exception {
        await(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Scanning a friend's code opens that user's detail from the server; a group's code opens its join screen. */
    @Test
    public void scannedFriendAndGroupCodesOpenTheirScreens() throws Exception {
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();

        scanner.barcodeResult(scanned("Talk:" + bob.cid));
        Intent detail = awaitStarted(scanner, ServerUserDetailActivity.class);
        UserProfileInfo shown = detail.getParcelableExtra("userInfo");
        assertEquals(bob.cid, shown.getCid());
        assertEquals(bob.telNo, shown.getTelNo());

        scanner.barcodeResult(scanned("Talk_Group:90007"));
        Intent join = awaitStarted(scanner, GroupQrEnsureActivity.class);
        assertEquals("90007", join.getStringExtra("groupId"));
    }

    /** A group's code: its join screen shows the group from the server, and joining opens the group chat. */
    @Test
    public void groupCodeShowsTheGroupAndJoinsIt() throws Exception {
        GroupEndpoints groups = GroupEndpoints.install(server);
        GroupQrEndpoints.install(server, groups, me);
        String groupId = groups.create(bob.cid, server.addUser("85514000003", "pw").cid);
        groups.group(groupId).groupName = "Hikers";
        GroupQrEnsureActivity screen = Robolectric.buildActivity(GroupQrEnsureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupQrEnsureActivity.class).putExtra("groupId", groupId)).setup().get();
        TextView name = screen.findViewById(R.id.tv_group_nick);
        await(() -> "Hikers".equals(name.getText().toString()));
        assertEquals(screen.getString(R.string.activity_chat_full_member_of_the_together).replace("[number]", "2"),
                ((TextView) screen.findViewById(R.id.tv_group_size)).getText().toString());

        screen.findViewById(R.id.tv_ensure_enter_group).performClick();
        Intent chat = awaitStarted(screen, ChatActivity.class);
        assertEquals(groupId, ((Target) chat.getParcelableExtra("target")).getUid());
        assertTrue(groups.members(groupId).contains(alice.cid));
    }

    /** A payment code with no amount check (uid|currency|amount) opens the transfer to that uid, without an amount. */
    @Test
    public void paymentCodeWithoutCheckOpensPlainTransfer() throws Exception {
        String key = DESUtils.createRandom(8);
        String code = "http://collection.example/?CollectionCode:" + key + "|1|"
                + DESUtils.encrypt(bob.cid + "|KHR|100", key, "1");
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class).setup().get();

        scanner.barcodeResult(scanned(code));
        Intent pay = awaitStarted(scanner, ScanToTransferActivity.class);
        assertEquals(String.valueOf(bob.cid), pay.getStringExtra("desUid"));
        assertFalse(pay.hasExtra("pay_localAmount"));
    }

    /** My groups: the groups the server lists for the user are shown; tapping one opens its group chat. */
    @Test
    public void myGroupsAreListedAndOpenTheirChat() throws Exception {
        String family = me.addGroup("Family", alice.cid, bob.cid);
        me.addGroup("Not mine", bob.cid);
        GroupListInitialize.getInstance().queryGroupList();

        Activity screen = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.activity_group_list_view);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.activity_group_list_name);
        assertEquals("Family", name.getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Target target = shadowOf(screen).getNextStartedActivity().getParcelableExtra("target");
        assertEquals(ChatType.GROUP_CHAT, target.getChatType());
        assertEquals(family, target.getUid());
    }

    /** Face-to-face group: typing the shared code and entering joins the server's group and opens its chat. */
    @Test
    public void faceToFaceCodeJoinsTheGroup() throws Exception {
        GroupFace2faceActivity screen = Robolectric.buildActivity(GroupFace2faceActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_face2face_secret)).setText("4321");
        await(() -> screen.findViewById(R.id.btn_face2face_enter).isEnabled());
        // the grid ends in its circle tile
        android.widget.GridView members = screen.findViewById(R.id.gv_face2face_members);
        final android.widget.ImageView circle = members.getAdapter().getView(members.getAdapter().getCount() - 1, null, members)
                .findViewById(R.id.iv_group_member_avatar);
        await(() -> circle.getDrawable() != null);
        screen.findViewById(R.id.btn_face2face_enter).performClick();

        Intent chat = awaitStarted(screen, ChatActivity.class);
        Target target = chat.getParcelableExtra("target");
        assertEquals(ChatType.GROUP_CHAT, target.getChatType());
        assertEquals(me.groupIdsOf(alice.cid).get(0), target.getUid());
        assertTrue(screen.isFinishing());
    }

    /** A received location opens on the map screen with its marker at the message's point; its address is looked up off the UI thread. */
    @Test
    @Config(shadows = PlacesGeocoder.class)
    public void receivedLocationIsMarkedOnTheMap() throws Exception {
        PlacesGeocoder.lookedUpOnTheMainThread = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(11.5564);
        fix.setLongitude(104.9282);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationMessage sent = new LocationMessage().setLat(13.4125).setLon(103.8670).setLocationName("Angkor Wat");

        GoogleMapActivity screen = Robolectric.buildActivity(GoogleMapActivity.class,
                new Intent(app, GoogleMapActivity.class).putExtra("location", sent)).setup().get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getMarkers().size() == 1);
        LatLng marked = map[0].getMarkers().get(0).getPosition();
        assertEquals(13.4125, marked.latitude, 1e-9);
        assertEquals(103.8670, marked.longitude, 1e-9);
        assertEquals(13.4125, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
        assertFalse(PlacesGeocoder.lookedUpOnTheMainThread);

        // with no location permission and no fix of the device's own, the point is marked all the same
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        GoogleMapActivity again = Robolectric.buildActivity(GoogleMapActivity.class,
                new Intent(app, GoogleMapActivity.class).putExtra("location", sent)).setup().get();
        map[0] = null;
        ((SupportMapFragment) again.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getMarkers().size() == 1);
        assertEquals(103.8670, map[0].getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    /** Profile region: the country tapped on the region list is saved as the profile's area on the server. */
    @Test
    public void regionPickedIsSavedOnTheServer() throws Exception {
        final Activity screen = Robolectric.buildActivity(AreaActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.area_list);
        int position = 0;
        while (!"Cambodia".equals(list.getAdapter().getItem(position))) position++;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        await(screen::isFinishing);
        assertEquals("Cambodia", me.profile(alice.cid).area);
        assertEquals("Cambodia", SessionCache.getInstance().getMyselfUserInfo().getArea());
    }

    private static void writePicture(File file) throws Exception {
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x30, 0x80, 0xC0));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Avatar: a picture picked from the gallery and cropped is uploaded and becomes the profile's picture. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAvatarIsUploaded() throws Exception {
        final PersonPortraitActivity screen = pickAndCropAvatar();
        await(screen::isFinishing);
        String picture = SessionCache.getInstance().getMyselfUserInfo().getPicture();
        assertTrue(picture, picture.startsWith(server.getBaseUrl() + AppServer.FILES + "/"));
        String id = picture.substring((server.getBaseUrl() + AppServer.FILES + "/").length()).split("/")[0];
        assertTrue(server.getFile(id).length > 0);
        assertEquals(picture, UserSessionCache.getInstance().getUserPic());
        assertEquals(picture, me.profile(alice.cid).picture);
    }

    /** Avatar: an upload that the server answers with no address is a failure; the picture stays and so does the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarAnsweredWithNoAddressKeepsThePicture() throws Exception {
        String before = SessionCache.getInstance().getMyselfUserInfo().getPicture();
        server.addHandler(AppServer.ROUTE_UPLOAD_AVATAR, (request, reply) -> {
            JsonObject data = new JsonObject();
            data.addProperty("fileAbsolutePath", "");
            reply.ok(data);
        });
        final PersonPortraitActivity screen = pickAndCropAvatar();
        final String failed = screen.getString(R.string.activity_person_toast_portrait_failed);
        await(() -> failed.equals(FriendJobsTest.toast()));
        assertFalse(screen.isFinishing());
        assertEquals(before, SessionCache.getInstance().getMyselfUserInfo().getPicture());
    }

    /** The avatar screen, after a gallery picture was picked and cropped, which starts its upload. */
    private PersonPortraitActivity pickAndCropAvatar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserSessionCache.getInstance().init(app);
        File picked = new File(app.getFilesDir(), "picked.jpg");
        writePicture(picked);
        final PersonPortraitActivity screen = Robolectric.buildActivity(PersonPortraitActivity.class,
                new Intent(app, PersonPortraitActivity.class).putExtra("url", "").putExtra("cid", alice.cid)).setup().get();

        screen.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePicture(CameraImageUtils.mCropFile);
        screen.onActivityResult(300, Activity.RESULT_OK, null);
        return screen;
    }

    /** About: the app's version with the SIP engine's version, and the site link opens in the browser. */
    @Test
    public void aboutShowsVersionsAndOpensTheSite() {
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version " + BuildConfig.VERSION_NAME + "(" + SipManager.KEY_PJSIP_VERSION + ")",
                ((TextView) screen.findViewById(R.id.activity_setting_version_name)).getText().toString());
        screen.findViewById(R.id.activity_setting_site_url).performClick();
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(RequestUrlConstant.SOLMEVAN_SITE_URL, site.getDataString());
    }
}

package com.ixsarex.cootalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.almefen.tools.VoIP;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.almefen.voip.ProjectParamActivity;
import com.normetix.api.SipManager;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.wallet.WalletActivity;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.view.fragment.FragmentFactory;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.chat.ChatDetailSelectFriendActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.friend.AddFriendActivity;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.view.function.person.PersonPortraitActivity;
import com.ixsarex.cootalk.view.function.person.PersonProfileActivity;
import com.ixsarex.cootalk.utils.CameraImageUtils;
import com.ixsarex.cootalk.view.function.person.PersonProfileUpdateActivity;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.cootalk.view.function.person.region.AreaActivity;
import com.ixsarex.cootalk.view.function.friend.SearchFriendActivity;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import com.ixsarex.cootalk.wallet.collection.CollectionCodeActivity;
import com.ixsarex.cootalk.view.fragment.impl.CallFragment;
import com.ixsarex.cootalk.view.fragment.impl.ChatListFragment;
import com.ixsarex.cootalk.view.fragment.impl.FriendFragment;
import com.ixsarex.cootalk.view.fragment.impl.SettingsFragment;
import com.ixsarex.xinweibar.IxsarexBar;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import com.ixsarex.cootalk.transact.service.TalkTransactionService;
import com.norleto.start.activity.MainActivity;
import com.ixsarex.cootalk.lib.contact.constant.SharedPreferenceConstant;
import com.ixsarex.cootalk.view.activity.SplashActivity;
import com.ixsarex.cootalk.view.function.login.LoginByPwActivity;
import com.ixsarex.cootalk.view.function.contact.activity.ContactsActivity;
import com.ixsarex.cootalk.lib.contact.FakeContactsProvider;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManagerTest;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.VoicePlayUtils;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.liulishuo.filedownloader.services.FileDownloadService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import ixsarex.com.circle.activity.CircleActivity;
import ixsarex.com.circle.activity.PersonalCircleActivity;
import ixsarex.com.circle.utils.DatabaseManager;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import stubs.appserver.AppServer;
import stubs.appserver.CardEndpoints;
import stubs.appserver.ContactEndpoints;
import stubs.appserver.GroupEndpoints;
import stubs.appserver.GroupQrEndpoints;
import stubs.appserver.MeEndpoints;
import stubs.appserver.MpesoEndpoints;
import stubs.coobill.CooBillServer;
import stubs.imserver.ImServer;

/**
 * The start: the stand-in servers on loopback, the real MyApplication, the launcher (SplashActivity)
 * followed to the next screen; a PNG of each screen reached goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTest.Device.class)
public class StartTest {

    /**
     * The real MyApplication on this machine: what the device's installer and the settings screen
     * would have done before the process starts (the native library folder Fresco's SoLoader reads,
     * the SERVER_HOST setting pointing at the app server stand-in), then MyApplication.onCreate.
     */
    public static class Device extends MyApplication {
        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
            getSharedPreferences(SharedPreferenceConstant.SHARED_PREFERENCE_NAME, MODE_PRIVATE).edit()
                    .putString(RequestUrlConstant.KEY_SERVER_HOST, appServer.getBaseUrl()).commit();
            resetLastProcess();
            bindAsTheSystemWould(this, PushService.class);
            bindAsTheSystemWould(this, TalkTransactionService.class);
            super.onCreate();
            bindAsTheSystemWould(this, FileDownloadService.SeparateProcessService.class); // the downloader set up above asks for it
        }
    }

    /**
     * As Device, then the registered user logs in through the app's own login screen (its automatic
     * login, as after registering): the session is what that login stores.
     */
    public static class WithSession extends Device {
        @Override
        public void onCreate() {
            if (appServer.getUser(TEL) == null) appServer.addUser(TEL, PASSWORD).countryCode = "86";
            super.onCreate();
            logIn(this, TEL);
            imToken = getSharedPreferences(SharedPreferenceConstant.SHARED_PREFERENCE_NAME, MODE_PRIVATE).getString("token", null);
        }
    }

    /** The user of this number logs in through the login screen's automatic login (PASSWORD), as after registering. */
    static void logIn(Application app, String tel) {
        ActivityController<LoginByPwActivity> login = Robolectric.buildActivity(LoginByPwActivity.class,
                new Intent(app, LoginByPwActivity.class).putExtra(LoginByPwActivity.IS_AUTO_LOGIN, true)
                        .putExtra(LoginByPwActivity.TEL_NUMBER, tel).putExtra(LoginByPwActivity.PASSWORD, PASSWORD)).setup();
        until(() -> login.get().isFinishing());
        login.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (up to 20 s). */
    static void until(java.util.function.BooleanSupplier done) {
        until(done, 0);
    }

    /** As until, the looper's clock running on by advanceMs at each turn (for Fresco's delayed work). */
    static void until(java.util.function.BooleanSupplier done, long advanceMs) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(advanceMs, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Robolectric connects bindService to no service: this starts the app's own and hands out its binder. */
    public static void bindAsTheSystemWould(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, type), service.onBind(intent));
    }

    static String imToken;

    static final String TEL = "008613800000001";
    static final String PASSWORD = "pw123456";

    /** Each test is a new process start; the JVM still holds the singletons of the last one. */
    static void resetLastProcess() {
        try {
            java.lang.reflect.Field f = SessionCache.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
            FragmentFactory.clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static AppServer appServer;
    static ImServer imServer;
    static MeEndpoints me;
    static CooBillServer coobill;
    static FakeFtpServer ftp;
    static UnixFakeFileSystem ftpFiles;

    /**
     * The app server with all its routes, joined with the IM server, the payment server it names (which
     * tells the card and transit-card routes what was paid), and the log FTP server.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        appServer = new AppServer().start();
        appServer.setPasswordDecoder(sent -> new DESCoderUtil().decryptStr(sent));
        imServer = new ImServer();
        XmppConfig.port = imServer.start(0);
        appServer.join(imServer, XmppConfig.head);
        coobill = new CooBillServer();
        appServer.setCoobillServer(coobill.getUrl());
        ContactEndpoints.install(appServer);
        me = MeEndpoints.install(appServer);
        GroupQrEndpoints.install(appServer, GroupEndpoints.install(appServer), me);
        CardEndpoints.install(appServer).setPaymentCheck(coobill::isPaid);
        MpesoEndpoints.install(appServer).setPaymentCheck(coobill::isPaid);
        ftp = startLogFtp(ftpFiles = new UnixFakeFileSystem());
    }

    /** An FTP server on a free loopback port with the log folder, which SipManager's FTP settings are pointed at. */
    public static FakeFtpServer startLogFtp(UnixFakeFileSystem files) {
        files.add(new DirectoryEntry("/"));
        files.add(new DirectoryEntry(SipManager.CAMTALK_LOG_SERVER_PATH));
        FakeFtpServer ftp = new FakeFtpServer();
        ftp.setServerControlPort(0);
        ftp.setFileSystem(files);
        ftp.addUserAccount(new UserAccount(SipManager.FTP_USERNAME, SipManager.FTP_PASSWORD, "/"));
        ftp.start();
        SipManager.FTP_SERVER_HOST = "127.0.0.1";
        SipManager.FTP_SERVER_PORT = ftp.getServerControlPort();
        return ftp;
    }

    @AfterClass
    public static void stopServers() {
        appServer.stop();
        imServer.stop();
        coobill.stop();
        ftp.stop();
    }

    /** The test's process ends with it: its IM session goes too, as a killed process's connection would. */
    @After
    public void endProcess() throws Exception {
        if (!imServer.isOnline(XmppConfig.head + TEL)) return;
        PushManager.getInstance().logout();
        for (int i = 0; i < 100 && imServer.isOnline(XmppConfig.head + TEL); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    public static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void firstStartWithNoSessionReachesTheLoginScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        save(splash.get(), "1-splash");
        Activity login = follow(splash.get(), LoginByPwActivity.class);
        save(login, "2-login");
    }

    /** Start with a stored session: Splash goes to the main screen, which logs in to IM; the four tabs switch. */
    @Test
    @Config(application = WithSession.class)
    public void startWithAStoredSessionReachesTheMainScreenAndSwitchesItsFourTabs() throws Exception {
        MainActivity main = startToMain();
        String[] titles = main.getResources().getStringArray(R.array.fragment_title_arry);
        Class<?>[] tabs = {ChatListFragment.class, CallFragment.class, FriendFragment.class, SettingsFragment.class};
        String[] names = {"recent", "dial", "contacts", "me"};
        ViewGroup bar = main.findViewById(R.id.activity_main_bottom_tab);
        assertEquals(4, bar.getChildCount());
        for (int i : new int[]{1, 2, 3, 0}) {
            bar.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame_layout);
            Fragment visible = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) visible = f;
            }
            assertNotNull(shown);
            assertEquals(tabs[i], visible.getClass());
            assertEquals(titles[i], ((IxsarexBar) main.findViewById(R.id.ixsarex_bar)).getText().getText().toString());
            assertEquals(i == 3 ? View.GONE : View.VISIBLE, main.findViewById(R.id.ixsarex_bar).getVisibility());
            save(main, "4-main-" + names[i]);
        }
    }

    /** The title bar's popup menu: group chat, add friend, QR code and receive money open their screens. */
    @Test
    @Config(application = WithSession.class)
    public void popupMenuOpensItsFourScreens() throws Exception {
        MainActivity main = startToMain();
        Class<?>[] screens = {ChatDetailSelectFriendActivity.class, AddFriendActivity.class, QrCodeActivity.class,
                CollectionCodeActivity.class};
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.popup_drawable).performClick();
            ShadowLooper.idleMainLooper();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView list = popup.getContentView().findViewById(R.id.lv_popup);
            assertEquals(4, list.getAdapter().getCount());
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertFalse(popup.isShowing());
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            save(screen, "5-popup-" + screens[i].getSimpleName());
        }
    }

    /** A second login of the same account elsewhere: the IM server kicks this one and the main screen says so. */
    @Test
    @Config(application = WithSession.class)
    public void kickedByASecondLoginShowsTheKickedNotice() throws Exception {
        MainActivity main = startToMain();
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XmppConfig.port, XmppConfig.serviceName);
        config.setReconnectionAllowed(false);
        config.setCompressionEnabled(false);
        XMPPConnection other = new XMPPConnection(config);
        other.connect();
        other.login(XmppConfig.head + TEL, imToken, "device-2");
        View notice = main.findViewById(R.id.ll_net);
        for (int i = 0; i < 100 && notice.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        other.disconnect();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(main.getString(R.string.talk_kicked),
                ((TextView) main.findViewById(R.id.tv_net_hint)).getText().toString());
        assertTrue(SessionCache.getInstance().isDoubleTalkKicked());
        save(main, "6-main-kicked");
    }

    /** A crash on any thread writes the crash log before the process ends (the JVM's exit is refused here). */
    @Test
    public void crashWritesTheCrashLogBeforeTheProcessEnds() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("the test keeps its JVM");
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("broken on purpose");
            });
            crashing.start();
            crashing.join(10000);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(0, exit[0]);
        File log = new File(com.ixsarex.cootalk.constant.FilePathConstant.LOG_SAVE_PATH, "CooTalk_error");
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("broken on purpose"));
    }

    /** After the app's own login, a text sent in a chat is taken by the IM server and kept for the peer. */
    @Test
    @Config(application = WithSession.class)
    public void chatAfterTheAppsLoginReachesTheImServer() throws Exception {
        startToMain();
        String peer = "008613800000002";
        if (appServer.getUser(peer) == null) appServer.addUser(peer, PASSWORD);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatActivity.class).putExtra("target", Target.obtain(peer, peer, ChatType.CHAT))).setup().get();
        ((EditText) chat.findViewById(R.id.input)).setText("hello");
        chat.findViewById(R.id.send).performClick();
        for (int i = 0; i < 400 && imServer.pendingFor(XmppConfig.head + peer) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, imServer.pendingFor(XmppConfig.head + peer));
    }

    /** Me tab, wallet: the wallet asks the payment server the login's server list names; balances start at 0. */
    @Test
    @Config(application = WithSession.class)
    public void walletFromTheMeTabShowsThePaymentServersBalance() throws Exception {
        MainActivity main = startToMain();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, fromMeTab(main, R.id.my_wallet)).setup().get();
        TextView balance = wallet.findViewById(R.id.balance_num);
        for (int i = 0; i < 200 && !balance.getText().toString().contains("0.00"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("$0.00", balance.getText().toString());
        save(wallet, "7-wallet");
    }

    /** Me tab, circle: the circle asks the app server the login's server list names and shows its moments, their two pictures decoded by Fresco. */
    @Test
    @Config(application = WithSession.class)
    public void circleFromTheMeTabShowsTheServersMoments() throws Exception {
        String red = picture("red.png", Color.RED), blue = picture("blue.png", Color.BLUE);
        appServer.circle.addMoment(1, "008613800000002", "Bo", "2026-01-02 10:00:00",
                "{\"body\":\"hello\",\"encode\":0,\"pictures\":[\"" + red + "\",\"" + blue + "\"]}");
        MainActivity main = startToMain();
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, fromMeTab(main, R.id.name_show_circle)).setup().get();
        ListView feed = ((PullToRefreshListView) circle.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        for (int i = 0; i < 200 && feed.getAdapter().getCount() <= feed.getHeaderViewsCount() + feed.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(feed.getAdapter().getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        until(() -> pictures(circle.findViewById(R.id.grid_view)) >= 2, 100);
        assertEquals(2, pictures(circle.findViewById(R.id.grid_view)));
        assertTrue(shown(red) && shown(blue));
        save(circle, "9-circle");
        DatabaseManager.getInstance().reset();
    }

    /** Me tab, VoIP parameters, upload log: the call log goes to the FTP server SipManager's setting names. */
    @Test
    @Config(application = WithSession.class)
    public void voipLogUploadReachesTheLogServer() throws Exception {
        MainActivity main = startToMain();
        ProjectParamActivity params = Robolectric.buildActivity(ProjectParamActivity.class,
                fromMeTab(main, R.id.project_param)).setup().get();
        File logDir = new File(Environment.getExternalStorageDirectory(), "IXSAREX/log");
        logDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "voice_1.txt"))) {
            out.write("call log".getBytes("UTF-8"));
        }
        params.findViewById(R.id.tv_upload_log).performClick();
        for (int i = 0; i < 400 && params.getSupportFragmentManager().findFragmentByTag("upload_log_count") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ftpFiles.exists((SipManager.CAMTALK_LOG_SERVER_PATH + VoIP.getVoIPInstance().getICPPhone()
                + "/calllog_voice_1.txt").replace("//", "/")));
        save(params, "8-log-uploaded");
    }

    /** Me tab, profile: an avatar picked, cropped and uploaded on the portrait screen shows, through Fresco, on the user's own circle page. */
    @Test
    @Config(application = WithSession.class)
    public void uploadedAvatarShowsOnTheUsersCirclePage() throws Exception {
        MainActivity main = startToMain();
        Activity profile = Robolectric.buildActivity(PersonProfileActivity.class, fromMeTab(main, R.id.identification)).setup().get();
        profile.findViewById(R.id.iv_image).performClick();
        PersonPortraitActivity portrait = Robolectric.buildActivity(PersonPortraitActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        File picked = new File(portrait.getFilesDir(), "picked.png");
        java.nio.file.Files.write(picked.toPath(), png(Color.GREEN));
        portrait.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        java.nio.file.Files.write(CameraImageUtils.mCropFile.toPath(), png(Color.GREEN)); // as the crop screen writes it
        portrait.onActivityResult(300, Activity.RESULT_OK, null);
        until(portrait::isFinishing);
        String avatar = SessionCache.getInstance().getMyselfUserInfo().getPicture();
        CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, fromMeTab(main, R.id.name_show_circle)).setup().get();
        circle.findViewById(R.id.avatar_img).performClick();
        Activity page = Robolectric.buildActivity(PersonalCircleActivity.class, shadowOf(circle).getNextStartedActivity()).setup().get();
        until(() -> shown(avatar) && pictures(page.findViewById(R.id.avatar_img)) == 1, 100);
        save(page, "12-my-circle-avatar");
        DatabaseManager.getInstance().reset();
    }

    /** A picture of one colour, as a PNG. */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** A picture of one colour stored on the app server as an upload would; its download URL. */
    static String picture(String name, int color) throws Exception {
        return appServer.putFile(name, "image/png", png(color));
    }

    /** Fresco fetched the picture at this URL and decoded it into a bitmap it holds for its views. */
    static boolean shown(String url) {
        return Fresco.getImagePipeline().isInBitmapMemoryCache(android.net.Uri.parse(url));
    }

    /** How many of Fresco's views in this one show their decoded picture. */
    static int pictures(View view) {
        int n = view instanceof SimpleDraweeView && ((SimpleDraweeView) view).getHierarchy().hasImage() ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pictures(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /**
     * Me tab, profile: the ID and area set on its screens come back with the next login, as does the avatar's
     * address; the ID row then stays shut. Another user who looks the user up sees the area.
     */
    @Test
    @Config(application = WithSession.class)
    public void profileComesBackWithTheNextLogin() throws Exception {
        PersonProfileActivity profile = Robolectric.buildActivity(PersonProfileActivity.class,
                fromMeTab(startToMain(), R.id.identification)).setup().get();
        RecyclerView rows = profile.findViewById(R.id.person_profile_recycler_view);
        rows.getChildAt(1).performClick();
        Activity id = Robolectric.buildActivity(PersonProfileUpdateActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) id.findViewById(R.id.et_info)).setText("walker7");
        id.findViewById(R.id.right_text).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        until(id::isFinishing);
        rows.getChildAt(5).performClick();
        ListView areas = Robolectric.buildActivity(AreaActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get().findViewById(R.id.area_list);
        int position = 0;
        while (!"Cambodia".equals(areas.getAdapter().getItem(position))) position++;
        areas.performItemClick(areas.getAdapter().getView(position, null, areas), position, position);
        long cid = appServer.getUser(TEL).cid;
        until(() -> "Cambodia".equals(me.profile(cid).area));
        me.profile(cid).picture = appServer.putFile("face.jpg", "image/jpeg", new byte[]{1}); // as the avatar upload keeps it

        String peer = "008613800000002";
        if (appServer.getUser(peer) == null) appServer.addUser(peer, PASSWORD);
        logIn(RuntimeEnvironment.getApplication(), peer);
        Activity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_friend)).setText(TEL);
        search.findViewById(R.id.btn_search_friend).performClick();
        Intent[] found = new Intent[1];
        until(() -> {
            Intent next = shadowOf(search).getNextStartedActivity(); // the login's main screen comes first
            if (next != null && ServerUserDetailActivity.class.getName().equals(next.getComponent().getClassName())) found[0] = next;
            return found[0] != null;
        });
        Activity seen = Robolectric.buildActivity(ServerUserDetailActivity.class, found[0]).setup().get();
        assertEquals("Cambodia", ((TextView) seen.findViewById(R.id.user_detail_region).findViewById(R.id.tv_content)).getText().toString());
        save(seen, "10-profile-seen-by-another");

        logIn(RuntimeEnvironment.getApplication(), TEL);
        while (shadowOf(search).getNextStartedActivity() != null) ; // the login's main screen
        assertEquals(me.profile(cid).picture, SessionCache.getInstance().getMyselfUserInfo().getPicture());
        profile = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
        rows = profile.findViewById(R.id.person_profile_recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(me.profile(cid).cootalkName, ((TextView) rows.getChildAt(1).findViewById(R.id.item_list_person_tv_content)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        save(profile, "10-profile-after-next-login");
    }

    /** Opens the Me tab and taps the entry with this id: the screen it starts. */
    private static Intent fromMeTab(MainActivity main, int entry) {
        ((ViewGroup) main.findViewById(R.id.activity_main_bottom_tab)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The Contacts tab opens on All, its list beside the letter bar; its phone-contacts row opens the phone book alike. */
    @Test
    @Config(application = WithSession.class)
    public void contactsTabOpensOnAllWithItsListBesideTheSideBar() throws Exception {
        FakeContactsProvider.install().addContact("Ann", "ann", "8613800000002");
        MainActivity main = startToMain();
        ((ViewGroup) main.findViewById(R.id.activity_main_bottom_tab)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(main, "10-contacts-tab");
        assertTrue(((RadioButton) main.findViewById(R.id.friend_rb_all)).isChecked());
        ListView list = main.findViewById(R.id.contacts_lv_list);
        assertBeside(list, main.findViewById(R.id.contacts_sidebar));
        list.findViewWithTag(3).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity book = Robolectric.buildActivity(ContactsActivity.class, next).setup().get();
        save(book, "11-phone-contacts");
        ListView phoneBook = book.findViewById(R.id.contacts_lv_list);
        assertEquals(1, phoneBook.getAdapter().getCount());
        assertBeside(phoneBook, book.findViewById(R.id.contacts_sidebar));
        int[] bar = new int[2], normal = new int[2];
        book.findViewById(R.id.ixsarex_bar).getLocationInWindow(bar);
        book.findViewById(R.id.activity_contact_normal_linear).getLocationInWindow(normal);
        assertTrue(bar[1] < normal[1]);
    }

    private static void assertBeside(View list, View sideBar) {
        assertTrue(list.getWidth() > 0 && list.getHeight() > 0 && sideBar.getWidth() > 0);
        assertEquals(list.getRight(), sideBar.getLeft());
        assertEquals(list.getHeight(), sideBar.getHeight());
    }

    /** Bob's voice note in a chat whose details play notes aloud: FileDownloader fetches it, then it plays. */
    @Test
    @Config(application = WithSession.class)
    public void receivedVoiceNoteIsDownloadedAndPlayed() throws Exception {
        MainActivity main = startToMain();
        String bob = "8613800000002";
        imServer.addAccount(XmppConfig.head + bob, "tokenB");
        SharedPreferenceUtil.getInstance().savePreference(bob, true); // as the chat details' auto-play switch stores it
        Robolectric.buildActivity(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("target", Target.obtain(bob, bob, ChatType.CHAT))).setup();
        String url = appServer.putFile("note.amr", "audio/amr", "#!AMR\n".getBytes("US-ASCII"));
        String path = FilePathConstant.AUDIO_SAVE_PATH + File.separator + "note.amr";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChatMessage note = new ChatMessage();
        note.setMessageId("v-1");
        note.setChatUid(bob);
        note.setChatTel(bob);
        note.setChatType(ChatType.CHAT.ordinal());
        note.setMessageType(MessageType.VOICE.ordinal());
        note.setSender(bob);
        note.setContent(new VoiceMessage().setVoiceUrl(url).setVoiceDuration(1).toJson());
        note.setTime(System.currentTimeMillis());
        XmppManager sender = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        sender.onLogin("127.0.0.1", bob, "tokenB", "device-2", false);
        for (int i = 0; i < 200 && !imServer.isOnline(XmppConfig.head + bob); i++) Thread.sleep(50);
        sender.sendMessage("v-1", MessageUtils.toJson(note), TEL, false);
        for (int i = 0; i < 400 && !path.equals(VoicePlayUtils.getPlayingPath()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the downloader's station posts with a delay
        }
        sender.onLogout();
        assertTrue(new File(path).exists());
        assertEquals(path, VoicePlayUtils.getPlayingPath());
    }

    /** Splash with a stored session to the main screen, which is then logged in to IM. */
    private MainActivity startToMain() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = follow(splash.get(), MainActivity.class);
        for (int i = 0; i < 200 && !imServer.isOnline(XmppConfig.head + TEL); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(imServer.isOnline(XmppConfig.head + TEL));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(main, "3-main");
        return main;
    }

    /**
     * Lets the splash run its delays, answers its permission request (all granted) and starts the
     * screen it goes to next, which must be of the given class.
     */
    public static <T extends Activity> T follow(Activity splash, Class<T> expected) {
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertNotNull(request);
        shadow.getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowLooper.idleMainLooper();
        Intent next = shadow.getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}

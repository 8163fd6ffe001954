package com.ixsarex.cootalk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import com.ixsarex.cootalk.push.constant.MessageWhat;
import com.ixsarex.cootalk.push.service.PushService;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.http.CallServer;
import com.ixsarex.cootalk.http.http.receiver.NetworkConnectChangedReceiver;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.UploadChatFile;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.service.impl.LoadFileServiceImpl;
import com.ixsarex.cootalk.service.impl.PersonProfileServiceImpl;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.Initialize.netdataimplement.NetPlatformInitialize;

import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.push.service.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.ixsarex.cootalk.TestMyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubs.appserver.AppServer;
import stubs.appserver.MeEndpoints;

/** The HTTP layer (HttpRequest, CallServer, SelfListener, the offline cache) against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApplication.class)
public class HttpJobsTest {

    private AppServer server;
    private MeEndpoints me;
    private AppServer.User user;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // a logged-in user's network change logs in to IM again through the app's push service
        StartTest.bindAsTheSystemWould(RuntimeEnvironment.getApplication(), PushService.class);
        server = new AppServer().start();
        me = MeEndpoints.install(server);
        user = server.addUser("85510000001", "pw");
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        prefs.savePreference("SERVER_PATH", "");
        RequestUrlConstant.clearInstance();
        prefs.savePreference("token", server.newToken(user));
        prefs.savePreference("deviceId", "device-1");
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(user.cid);
        info.setTelNo(user.telNo);
        LoginResponse login = new LoginResponse();
        login.setUserInfo(info);
        SessionCache.getInstance().setLoginResponse(login);
    }

    @After
    public void tearDown() {
        server.stop();
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", false);
        CallServer.newInstance().logout();
        SessionCache.getInstance().setLoginResponse(null);
    }

    private RequestVo renameRequest(String nick) {
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(user.cid);
        info.setNick(nick);
        return new PersonProfileServiceImpl().updateUserProfileInfo(info);
    }

    /** Sends through HttpRequest and waits (idling the main looper) for the listener's answer. */
    private Object send(RequestVo vo) throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<>();
        HttpRequest.getInstance().getDataFromServerWithoutDialog(vo, new HttpRequest.RequestListener() {
            @Override
            public void onFailed(int error) {
                answer.set(error);
            }

            @Override
            public void onSucceed(HttpRequestBean result) {
                answer.set(result);
            }
        });
        return await(answer);
    }

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", ref.get() != null);
        return ref.get();
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> met) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!met.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void requestWithTokenIsParsed() throws Exception {
        Object answer = send(renameRequest("Alice"));
        HttpRequestBean bean = (HttpRequestBean) answer;
        assertEquals(0, bean.getResultCode());
        assertEquals("Alice", me.profile(user.cid).nick);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        server.expireTokens();
        String old = SharedPreferenceUtil.getInstance().getSharePreferenceString("token");
        Object answer = send(renameRequest("Bob"));
        assertTrue(String.valueOf(answer), answer instanceof HttpRequestBean);
        assertEquals(0, ((HttpRequestBean) answer).getResultCode());
        assertEquals("Bob", me.profile(user.cid).nick);
        // the replay carried the new token the refresh issued
        assertTrue(!old.equals(SharedPreferenceUtil.getInstance().getSharePreferenceString("token")));
    }

    /** A start with a stored session (its HTTP step, NetPlatformInitialize) names the user's offline cache. */
    @Test
    public void requestCachedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        NetPlatformInitialize.getInstance().init(context);
        int port = server.getPort();
        server.stop();
        RequestVo vo = renameRequest("Carol");
        HttpRequest.getInstance().getDataFromServer(vo);
        // Every try fails while the server is away; the request stays in the user's cache.
        waitFor(() -> CallServer.newInstance().getRequest(vo.hashCode()) == null);
        assertEquals(Arrays.asList(vo.hashCode()), CallServer.newInstance().getAllKey());

        server.start(port);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The network's return is told to the receiver again after 10 s without the replay, as a
        // device's next connectivity change would (on a loaded machine a replay was seen to be lost).
        for (int i = 0; i < 3 && !"Carol".equals(me.profile(user.cid).nick); i++) {
            new NetworkConnectChangedReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            long end = System.currentTimeMillis() + 10000;
            while (!"Carol".equals(me.profile(user.cid).nick) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        assertEquals("Carol", me.profile(user.cid).nick);
        waitFor(() -> CallServer.newInstance().getAllKey().isEmpty());
    }

    @Test
    public void chatFileIsUploadedAndDownloaded() throws Exception {
        File file = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not really a jpeg".getBytes("UTF-8"));
        }
        final AtomicReference<Object> answer = new AtomicReference<>();
        new LoadFileServiceImpl().uploadImage(user.cid, Target.obtain("4242", "85510000002", ChatType.CHAT), false, file,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onFailed(int error) {
                        answer.set(error);
                    }

                    @Override
                    public void onSucceed(HttpRequestBean result) {
                        answer.set(result);
                    }
                });
        Object reply = await(answer);
        assertTrue(String.valueOf(reply), reply instanceof HttpRequestBean);
        UploadChatFile uploaded = (UploadChatFile) ((HttpRequestBean) reply).getData();
        assertEquals(file.length(), uploaded.getFileSize());

        final AtomicReference<String> path = new AtomicReference<>();
        File folder = new File(context.getCacheDir(), "down");
        HttpRequest.getInstance().downloadFile(uploaded.getFileAbsolutePath(), folder.getAbsolutePath(), "copy.jpg",
                new HttpRequest.DownloadListener() {
                    @Override
                    public void onFailed() {
                        path.set("failed");
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSucceed(boolean isSuccess, String filePath) {
                        path.set(filePath);
                    }
                });
        String downloaded = await(path);
        assertEquals(new File(folder, "copy.jpg").getAbsolutePath(), downloaded);
        assertTrue(Arrays.equals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(downloaded).toPath())));
    }
}

package com.ixsarex.cootalk.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.Database;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.appserver.AppServer;
import stubs.imserver.ImServer;

/** The chat tests' start: Alice logged in to the app and the IM stand-in, Bob and Carol known to it. */
abstract class ChatScreenBase {

    // A fresh user and peers for each test: the user's database and caches then start empty.
    private static int run;
    String ALICE;
    String BOB;
    String CAROL;

    ImServer im;
    AppServer appServer;
    Application app;

    @Before
    public void setUp() throws Exception {
        String prefix = "86138" + (System.currentTimeMillis() % 100000) + (run++ % 10);
        ALICE = prefix + "1";
        BOB = prefix + "2";
        CAROL = prefix + "3";
        ChatJobsTest.resetSingletons();
        appServer = new AppServer().start();
        im = new ImServer();
        XmppConfig.port = im.start(0);
        im.addAccount(XmppConfig.head + ALICE, "tokenA");
        im.addAccount(XmppConfig.head + BOB, "tokenB");
        im.addAccount(XmppConfig.head + CAROL, "tokenC");
        app = RuntimeEnvironment.getApplication();
        PushManager.initialize(app);
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, appServer.getBaseUrl());
        RequestUrlConstant.clearInstance();
        HttpRequest.initialize(app);
        StartTest.bindAsTheSystemWould(app, PushService.class);

        UserProfileInfo me = new UserProfileInfo();
        me.setCid(Long.parseLong(ALICE));
        me.setTelNo(ALICE);
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        SessionCache.getInstance().setLoginResponse(login);
        Database.login(ALICE);
        PushManager.getInstance().login(Target.obtain(ALICE, ALICE, ChatType.CHAT), "tokenA", "127.0.0.1", false);
        ChatJobsTest.waitFor(() -> im.isOnline(XmppConfig.head + ALICE));
    }

    @After
    public void tearDown() {
        PushManager.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        appServer.stop();
    }
}

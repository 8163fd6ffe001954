package com.ixsarex.cootalk.pushsdk.module.xmpp;

import android.app.Application;

import com.ixsarex.cootalk.pushsdk.module.Connect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.im.ImServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmppConnectDevTest {
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        server = new ImServer();
        XmppConfig.port = server.start(0);
        server.addAccount(XmppConfig.head + "111", "tok1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void login() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] result = new String[1];
        XmppConnect c = new XmppConnect("127.0.0.1", "111", "tok1", "dev1");
        c.login(new Connect.OnLoginListener() {
            public void onSucceed() { result[0] = "ok"; latch.countDown(); }
            public void onFailed() { result[0] = "failed"; latch.countDown(); }
            public void onReturn() { }
            public void authenticateFailed() { result[0] = "auth"; latch.countDown(); }
        }, false);
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        System.out.println("RESULT " + result[0] + " " + c.getXmppConnection().getUser());
        assertTrue("ok".equals(result[0]));
    }
}

package com.ixsarex.cootalk.view.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.norleto.start.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.appserver.AppServer;

/** Login, registration and account jobs through the real screens, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LoginJobsTest.App.class)
public class LoginJobsTest {

    /** The real application; Fresco's SoLoader needs the native library folder Robolectric leaves unset. */
    public static class App extends MyApplication {
        @Override
        public void onCreate() {
            getApplicationInfo().nativeLibraryDir = getCacheDir().getAbsolutePath();
            super.onCreate();
        }
    }

    private AppServer server;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        server = new AppServer().start();
        server.setPasswordDecoder(sent -> new DESCoderUtil().decryptStr(sent));
        prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        RequestUrlConstant.clearInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        boolean reached;
        while (!(reached = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not reached; toast: " + ShadowToast.getTextOfLatestToast(), reached);
    }

    /** The next activity the screen started, waiting for it. */
    static Intent nextStarted(Activity activity) throws Exception {
        Intent[] found = new Intent[1];
        until(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    private LoginByPwActivity loginScreen(String phone, String password) {
        LoginByPwActivity activity = Robolectric.buildActivity(LoginByPwActivity.class).setup().get();
        activity.countryNum.setText("+855");
        activity.phoneNumber.setText(phone);
        activity.password.setText(password);
        return activity;
    }

    /** Server path, then password login (DES as sent); session stored as Splash reads it; MainActivity opens. */
    @Test
    public void passwordLoginStoresSessionAndOpensMain() throws Exception {
        server.addUser("0085512345678", "secret");
        LoginByPwActivity activity = loginScreen("12345678", "secret");
        activity.nextStep.performClick();
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getSharePreferenceBoolean("isCurrentUserLogin"));
        assertEquals("0085512345678", SessionCache.getInstance().getTelNo());
        assertNotNull(prefs.getSharePreferenceString("loginResponse"));
        assertFalse(prefs.getSharePreferenceString("token").isEmpty());
        assertTrue(SessionCache.getInstance().getIsUserLogin());
    }
}

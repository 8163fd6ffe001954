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
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.tools.VoIP;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.model.SytaLorAccount;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.transact.service.TalkTransactionService;
import com.ixsarex.cootalk.view.activity.SplashActivity;
import com.ixsarex.cootalk.view.fragment.FragmentFactory;
import com.ixsarex.cootalk.view.function.country.SelectCountryActivity;
import com.ixsarex.cootalk.view.function.login.password.ForgetPasswordActivity;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.norleto.start.activity.MainActivity;
import com.normetix.service.SipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;

/** Login, registration and account jobs through the real screens, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private AppServer server;
    private SharedPreferenceUtil prefs;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        server = new AppServer().start();
        server.setPasswordDecoder(sent -> new DESCoderUtil().decryptStr(sent));
        // Each test boots a new application, as a new process would: no session held over.
        java.lang.reflect.Field session = SessionCache.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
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
        // the account kept for the next start holds the password as the session does, not as typed
        assertEquals(new com.ixsarex.cootalk.utils.DESCoderUtil().encryptToStr("secret"), new com.google.gson.Gson()
                .fromJson(prefs.getSharePreferenceString("talk"), com.ixsarex.cootalk.model.TalkAccount.class).getPassword());

        // the main screen's cid query, signed with the session, is answered
        ContactEndpoints.install(server);
        new LoginPresenter(activity).selectCid();
        until(() -> ShadowLog.getLogsForTag("LoginPresenter").stream().anyMatch(l -> l.msg.contains("cidSUCCESS")));
    }

    /** The login registers the running call side with the account and the password the login reply hands back. */
    @Test
    public void loginRegistersTheCallSide() throws Exception {
        server.addUser("0085512345678", "secret");
        ServiceController<SipService> sip = Robolectric.buildService(SipService.class).create();
        try {
            LoginByPwActivity activity = loginScreen("12345678", "secret");
            activity.nextStep.performClick();
            nextStarted(activity);
            until(() -> !sip.get().getPrefs().getPreferenceStringValue("SIP_UID", "").isEmpty()
                    && VoIP.getVoIPInstance().checkRegStatus() == 2);
            assertEquals("0085512345678", VoIP.getVoIPInstance().getICPPhone());
            assertEquals("secret", sip.get().getPrefs().getPreferenceStringValue("VOIP_PASSWORD"));
        } finally {
            Thread traceWriter = sip.get().getWriteThread();
            sip.destroy();
            traceWriter.join(10000);
        }
    }

    /** A double-flow phone with no session starts on its own login screen, which logs in and opens main. */
    @Test
    public void doubleFlowPhoneLogsInOnItsOwnLoginScreen() throws Exception {
        ShadowBuild.setModel("mi106");
        server.addUser("0085512345678", "secret");
        SytaLorLoginActivity activity = StartTest.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                SytaLorLoginActivity.class);
        activity.countryNum.setText("+855");
        activity.phoneNumber.setText("12345678");
        activity.password.setText("secret");
        activity.nextStep.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("0085512345678", SessionCache.getInstance().getTelNo());
        assertEquals("+855 12345678",
                new Gson().fromJson(prefs.getSharePreferenceString("sytalor"), SytaLorAccount.class).getPhone());
    }

    /** Main opened with no session on a double-flow phone (no login extras) logs in with the saved account. */
    @Test
    public void doubleFlowMainScreenLogsInWithTheSavedAccount() throws Exception {
        ShadowBuild.setModel("mi106");
        server.addUser("0085512345678", "secret");
        SytaLorAccount saved = new SytaLorAccount();
        saved.setPhone("+855 12345678");
        saved.setPassword("secret");
        prefs.savePreference("sytalor", new Gson().toJson(saved));
        StartTest.bindAsTheSystemWould(RuntimeEnvironment.getApplication(), PushService.class);
        StartTest.bindAsTheSystemWould(RuntimeEnvironment.getApplication(), TalkTransactionService.class);
        FragmentFactory.clear(); // the tab fragments of a main screen an earlier test opened
        Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> SessionCache.getInstance().getIsUserLogin());
        assertEquals("0085512345678", SessionCache.getInstance().getTelNo());
        assertEquals("+855 12345678",
                new Gson().fromJson(prefs.getSharePreferenceString("sytalor"), SytaLorAccount.class).getPhone());
    }

    /** A wrong password is refused: the count goes up, the field is cleared, the screen stays. */
    @Test
    public void wrongPasswordIsCounted() throws Exception {
        server.addUser("0085512345678", "secret");
        LoginByPwActivity activity = loginScreen("12345678", "nope");
        activity.nextStep.performClick();
        until(() -> prefs.getSharePreferenceInt("PASSWORD_ERROR_COUNT") == 1);
        assertEquals("", activity.password.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.getSharePreferenceBoolean("isCurrentUserLogin"));
    }

    /** A number with no account: the server path answers "not registered" and the screen offers registration. */
    @Test
    public void unknownNumberIsOfferedRegistration() throws Exception {
        LoginByPwActivity activity = loginScreen("99999999", "secret");
        activity.nextStep.performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(prefs.getSharePreferenceBoolean("isCurrentUserLogin"));
    }

    /** Register with a referrer: the SMS code is requested, typed, and the account made; then auto-login is started. */
    @Test
    public void registerWithVerificationCode() throws Exception {
        server.addUser("0085511111111", "x");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.countryNum.setText("+855");
        activity.phoneNumber.setText("87654321");
        activity.addReferral.performClick();
        activity.referralCountryNum.setText("+855");
        activity.referralPhoneNum.setText("11111111");
        activity.sendCode.performClick();
        until(() -> server.getAuthCode(AppServer.CODE_REGISTER, "0085587654321") != null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.verCode.setText(server.getAuthCode(AppServer.CODE_REGISTER, "0085587654321"));
        activity.password.setText("123456");
        activity.nextStep.performClick();
        Intent next = nextStarted(activity);
        assertEquals(LoginByPwActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(LoginByPwActivity.IS_AUTO_LOGIN, false));
        assertEquals("123456", server.getUser("0085587654321").password);
        assertEquals("855", server.getUser("0085587654321").countryCode);
        assertEquals("0085511111111", server.getUser("0085587654321").referrer);
    }

    /** Login by SMS code: the code screen opens with the sequence; the typed code logs in and opens main. */
    @Test
    public void loginByVerificationCode() throws Exception {
        server.addUser("0085512345678", "secret");
        LoginByPwActivity login = loginScreen("12345678", "");
        login.loginByCode.performClick();
        Intent codeScreen = nextStarted(login);
        assertEquals(InputVerCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        InputVerCodeActivity activity = Robolectric.buildActivity(InputVerCodeActivity.class, codeScreen).setup().get();
        ((TextView) activity.findViewById(R.id.activity_login_ver_code))
                .setText(server.getAuthCode(AppServer.CODE_LOGIN, "0085512345678"));
        activity.findViewById(R.id.activity_login_send_ver_login).performClick();
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SessionCache.getInstance().getIsUserLogin());
    }

    /** Forgotten password: code for the number, checked, new password set; the login screen is offered. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        server.addUser("0085512345678", "secret");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("countryNo", "+855").putExtra("defaulttelNo", "12345678");
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, start).setup().get();
        activity.findViewById(R.id.activity_forget_password_send_code).performClick();
        until(() -> server.getAuthCode(AppServer.CODE_RESET, "0085512345678") != null);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.activity_forget_password_ver_code))
                .setText(server.getAuthCode(AppServer.CODE_RESET, "0085512345678"));
        activity.findViewById(R.id.activity_forget_password_next_step).performClick();
        Intent next = nextStarted(activity);
        assertEquals(InputPasswordActivity.class.getName(), next.getComponent().getClassName());
        InputPasswordActivity input = Robolectric.buildActivity(InputPasswordActivity.class, next).setup().get();
        input.passWord.setText("654321");
        input.confirm.performClick();
        until(() -> "654321".equals(server.getUser("0085512345678").password));
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = null;
        for (Intent started; (started = shadowOf(input).getNextStartedActivity()) != null; ) {
            if (started.getBooleanExtra(LoginByPwActivity.IS_AUTO_LOGIN, false)) login = started;
        }
        assertNotNull("auto-login not started", login);
        assertEquals(LoginByPwActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("654321", login.getStringExtra(LoginByPwActivity.PASSWORD));
    }

    /** Country code: the list returns the chosen country to the login screen. */
    @Test
    public void selectCountryReturnsTheCode() throws Exception {
        LoginByPwActivity login = loginScreen("", "");
        login.selectCountry.performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        SelectCountryActivity activity = Robolectric.buildActivity(SelectCountryActivity.class, pick).setup().get();
        ListView list = activity.findViewById(R.id.activity_select_country_list);
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        String code = result.getStringExtra(SelectCountryActivity.COUNTRY_CODE);
        assertFalse(code.isEmpty());
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals(code, login.countryNum.getText().toString());
        assertEquals(result.getStringExtra(SelectCountryActivity.COUNTRY_NAME), login.countryName.getText().toString());
    }
}

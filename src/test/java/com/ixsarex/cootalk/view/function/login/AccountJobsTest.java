package com.ixsarex.cootalk.view.function.login;

import static com.ixsarex.cootalk.view.function.login.LoginJobsTest.nextStarted;
import static com.ixsarex.cootalk.view.function.login.LoginJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.account.activity.AccountActivity;
import com.ixsarex.cootalk.account.fragment.InputCodeFragment;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.transact.service.TalkTransactionService;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.fragment.FragmentFactory;
import com.ixsarex.cootalk.view.function.person.AccountSecurityActivity;
import com.norleto.start.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.appserver.AppServer;
import stubs.appserver.ContactEndpoints;
import stubs.appserver.MeEndpoints;

/** Account screen (sub-numbers, logout) and the Me tab's logout, for a user logged in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String TEL = "0085512345678";
    private AppServer server;
    private SharedPreferenceUtil prefs;
    /** The main screen the login opened. */
    private Intent main;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        server = new AppServer().start();
        server.setPasswordDecoder(sent -> new DESCoderUtil().decryptStr(sent));
        ContactEndpoints.install(server);
        java.lang.reflect.Field session = SessionCache.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        FragmentFactory.clear();
        prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        RequestUrlConstant.clearInstance();
        server.addUser(TEL, "secret");
        LoginByPwActivity login = Robolectric.buildActivity(LoginByPwActivity.class).setup().get();
        login.countryNum.setText("+855");
        login.phoneNumber.setText("12345678");
        login.password.setText("secret");
        login.nextStep.performClick();
        main = nextStarted(login);
        assertTrue(SessionCache.getInstance().getIsUserLogin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> listed(AccountActivity account) {
        LinearLayout rows = account.findViewById(R.id.activity_account_sub_numbers);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            numbers.add(((TextView) rows.getChildAt(i).findViewById(R.id.activity_account_sub_item_number)).getText().toString());
        }
        return numbers;
    }

    /** Types the SMS code the server sent for the number into the code screen, once it is shown. */
    private void typeCode(AccountActivity account, String number) throws Exception {
        Fragment[] code = new Fragment[1];
        until(() -> (code[0] = account.getSupportFragmentManager().findFragmentByTag(InputCodeFragment.class.getName())) != null
                && code[0].getView() != null);
        ((EditText) code[0].getView().findViewById(R.id.et_smsCode))
                .setText(server.getAuthCode(AppServer.CODE_SUB_TEL, number));
    }

    /** A sub-number is bound with its SMS code and listed; unbound with a new code, it leaves the list. */
    @Test
    public void subNumberIsBoundListedAndUnbound() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.activity_account_sub_tel)).setText("87650001");
        account.findViewById(R.id.activity_account_add_sub).performClick();
        typeCode(account, "87650001");
        until(() -> server.getUser(TEL).subTelNos.contains("87650001"));
        account.onBackPressed();
        until(() -> listed(account).contains("87650001"));

        ((LinearLayout) account.findViewById(R.id.activity_account_sub_numbers)).getChildAt(0)
                .findViewById(R.id.activity_account_sub_item_unbind).performClick();
        typeCode(account, "87650001");
        until(() -> server.getUser(TEL).subTelNos.isEmpty());
        account.onBackPressed();
        until(() -> listed(account).isEmpty());
        assertFalse(account.isFinishing());
    }

    /** Log out from the account screen: the session is cleared and the login screen opens. */
    @Test
    public void logoutFromAccountScreen() throws Exception {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.activity_account_logout).performClick();
        assertLoggedOutTo(account);
    }

    /** Log out from the Me tab of the main screen: confirmed, the session is cleared and the login screen opens. */
    @Test
    public void logoutFromSettings() throws Exception {
        MainActivity activity = openMeTab();
        activity.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertLoggedOutTo(activity);
    }

    /** Me tab, Account and security: the account screen leads on to the e-mail, phone and security questions screen. */
    @Test
    public void accountScreenOpensAccountSecurity() throws Exception {
        MainActivity activity = openMeTab();
        activity.findViewById(R.id.account_security).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        account.findViewById(R.id.activity_account_security).performClick();
        assertEquals(AccountSecurityActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /** Me tab, Check update: the version file on the configured server names a newer version, which is offered. */
    @Test
    public void checkUpdateOffersTheServersNewerVersion() throws Exception {
        MeEndpoints.install(server).setVersion(401, false, server.getBaseUrl() + "files/1/app.apk", "app");
        MainActivity activity = openMeTab();
        activity.findViewById(R.id.check_update).performClick();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.update_service_dlg_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private MainActivity openMeTab() {
        StartTest.bindAsTheSystemWould(RuntimeEnvironment.getApplication(), PushService.class);
        StartTest.bindAsTheSystemWould(RuntimeEnvironment.getApplication(), TalkTransactionService.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewGroup bar = activity.findViewById(R.id.activity_main_bottom_tab);
        bar.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertLoggedOutTo(Activity from) {
        Intent login = null;
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && LoginByPwActivity.class.getName().equals(started.getComponent().getClassName())) login = started;
        }
        assertNotNull("login screen not started", login);
        assertTrue(from.isFinishing());
        assertFalse(prefs.getSharePreferenceBoolean("isCurrentUserLogin"));
        assertFalse(SessionCache.getInstance().getIsUserLogin());
    }
}

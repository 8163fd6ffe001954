package com.ixsarex.cootalk.view.function.mpeso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.MpesoEndpoints;

/** The transit-card (M-Peso) screens against the app server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MpesoScreensTest {

    private AppServer server;
    private MpesoEndpoints mpeso;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        mpeso = MpesoEndpoints.install(server);
        server.setPasswordDecoder(sent -> new DESCoderUtil().decryptStr(sent));
        // A new application, as a new process would have: no session held over.
        Field session = SessionCache.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        SharedPreferenceUtil.getInstance().savePreference("SERVER_PATH", "");
        RequestUrlConstant.clearInstance();
        HttpRequest.initialize(app);
    }

    @After
    public void tearDown() {
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, "");
        RequestUrlConstant.clearInstance();
        server.stop();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    private static <T extends Activity> T follow(final Activity from, Class<T> type) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The activation's first screen: the card number, then next; the way of activation it opens. */
    private static <T extends Activity> T activate(String card, Class<T> way) throws Exception {
        MpEsoLoginNextActivity next = Robolectric.setupActivity(MpEsoLoginNextActivity.class);
        type(next, R.id.activity_login_by_mpeso_no, card);
        next.findViewById(R.id.activity_login_activate_next_step).performClick();
        return follow(next, way);
    }

    /** The new login password on the screen the way of activation opened, then next. */
    private static MpEsoSetLoginPasswordActivity setPassword(Activity way, String password) throws Exception {
        MpEsoSetLoginPasswordActivity screen = follow(way, MpEsoSetLoginPasswordActivity.class);
        type(screen, R.id.activity_login_home_phone_num, password);
        screen.findViewById(R.id.activity_login_activate_next_step).performClick();
        return screen;
    }

    /** Activation: card number, then the phone number linked to the card, then the new login password. */
    @Test
    public void cardIsActivatedByItsPhoneNumber() throws Exception {
        mpeso.addCard("20240001", "008612345678", null);
        MpEsoActivateActivity byPhone = activate("20240001", MpEsoActivateActivity.class);
        type(byPhone, R.id.activity_activate_phone_no_linked_to_mpeso_no, "12345678");
        byPhone.findViewById(R.id.activity_login_activate_next_step).performClick();

        setPassword(byPhone, "secret1");
        waitUntil(() -> "secret1".equals(mpeso.getCard("20240001").password));
    }

    /** Activation by ID card: a wrong ID shows the card's (masked) ID number; then the password, and the voice code is checked. */
    @Test
    public void cardIsActivatedByItsIdCardAndTheVoiceCode() throws Exception {
        mpeso.addCard("20240004", null, "11010119901234");
        MpEsoIdCardActivateActivity byId = activate("20240004", MpEsoIdCardActivateActivity.class);
        type(byId, R.id.login_by_identityCard, "11010119909999");
        byId.findViewById(R.id.activity_login_activate_next_step).performClick();
        waitUntil(() -> dialogSays(byId.getString(R.string.activity_login_linked_id_no_probably)));
        String said = message();
        assertTrue(said, !said.contains("null") && said.contains("1234"));
        ShadowDialog.getLatestDialog().dismiss();
        type(byId, R.id.login_by_identityCard, "11010119901234");
        byId.findViewById(R.id.activity_login_activate_next_step).performClick();

        MpEsoSetLoginPasswordActivity setPassword = setPassword(byId, "secret4");
        VoiceCodeLoginActivity voice = follow(setPassword, VoiceCodeLoginActivity.class);
        waitUntil(() -> server.getAuthCode("mpesoBind", "0020240004") != null);
        String code = server.getAuthCode("mpesoBind", "0020240004");
        type(voice, R.id.et_voice_code, code.equals("000000") ? "111111" : "000000");
        voice.findViewById(R.id.btn_voice_code_login).performClick();
        waitUntil(() -> dialogSays(voice.getString(R.string.activity_security_code_incorrect)));
        assertEquals("", SessionCache.getInstance().getTelNo());

        ShadowDialog.getLatestDialog().dismiss();
        type(voice, R.id.et_voice_code, code);
        voice.findViewById(R.id.btn_voice_code_login).performClick();
        waitUntil(() -> "card20240004".equals(SessionCache.getInstance().getTelNo()));
    }

    private static String message() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The answer's dialog (not the request's waiting dialog) shows and starts with the text. */
    private static boolean dialogSays(String start) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message().startsWith(start);
    }

    /** Log-in with the card number and its password opens the main screen as the card's user. */
    @Test
    public void activatedCardLogsIn() throws Exception {
        mpeso.addCard("20240002", null, null).password = "secret2";
        MpEsoCarLoginPwActivity login = Robolectric.setupActivity(MpEsoCarLoginPwActivity.class);
        type(login, R.id.activity_login_home_car_num, "20240002");
        type(login, R.id.activity_car_login_by_pw_pw, "secret2");
        login.findViewById(R.id.activity_login_home_next_step).performClick();

        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("com.norleto.start.activity.MainActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("card20240002", SessionCache.getInstance().getTelNo());
        assertEquals("20240002", SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum"));
    }

    /** Linking a number to the card: the code sent to it is asked for; a wrong one is refused. */
    @Test
    public void verificationCodeLinksTheNumber() throws Exception {
        mpeso.addCard("20240003", null, null).password = "secret3";
        SharedPreferenceUtil.getInstance().savePreference("cardNum", "20240003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MpInputVerCodeActivity.class)
                .putExtra("phoneNum", "85598765432").putExtra("cardId", "20240003").putExtra("password", "secret3");
        final MpInputVerCodeActivity screen = Robolectric.buildActivity(MpInputVerCodeActivity.class, intent).setup().get();
        screen.findViewById(R.id.activity_login_ver_code_resend).performClick();
        waitUntil(() -> server.getAuthCode("mpesoBind", "0085598765432") != null);
        shadowOf(Looper.getMainLooper()).idle();

        String code = server.getAuthCode("mpesoBind", "0085598765432");
        type(screen, R.id.activity_login_ver_code, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.activity_login_send_ver_login).performClick();
        // the request's waiting dialog shows first: wait for the answer's dialog
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && screen.getString(R.string.activity_security_code_incorrect).equals(((TextView)
                        ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));

        ShadowDialog.getLatestDialog().dismiss();
        type(screen, R.id.activity_login_ver_code, code);
        screen.findViewById(R.id.activity_login_send_ver_login).performClick();
        // Linked: after a pause the screen logs in with the card.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return "card20240003".equals(SessionCache.getInstance().getTelNo());
        });
        // the linked number is the card account's sub-number
        assertEquals("[0085598765432]", SessionCache.getInstance().getLoginResponse().getUserInfo().getSubTelNos());
    }
}

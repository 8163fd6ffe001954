package com.ixsarex.cootalk.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.ixsarex.cootalk.view.function.mycards.BindingCardActivity;
import com.ixsarex.cootalk.view.function.mycards.MyCardsActivity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.constant.MessageWhat;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.view.function.nearby.activity.NearBySayHelloActivity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.officialAccounts.activity.OfficialActivity;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;
import com.ixsarex.cootalk.view.function.officialAccounts.presenter.SelectDownLinePresenter;
import com.ixsarex.cootalk.view.function.person.AccountSecurityActivity;
import com.ixsarex.cootalk.view.function.person.MyQrCodeActivity;
import com.ixsarex.cootalk.view.function.person.PersonProfileActivity;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.person.PersonProfileUpdateActivity;
import com.ixsarex.databasesdk.Database;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.MeEndpoints;
import stubs.appserver.MpesoEndpoints;

/** Me-tab jobs through the real screens, against the app server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LightApplication.class)
public class MeScreensJobsTest {

    private AppServer server;
    private MeEndpoints me;
    private AppServer.User alice;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        me = MeEndpoints.install(server);
        alice = server.addUser("85510000001", "pw");
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.initialize(app);
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        RequestUrlConstant.clearInstance();
        HttpRequest.initialize(app);
        Database.initialize(app);
        Database.login(alice.telNo);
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
        Database.logout();
        server.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /** The profile's edit screen for one field, as the profile opens it with the field's current value. */
    private static Activity editor(int type, String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonProfileUpdateActivity.class)
                .putExtra(PersonProfileUpdateActivity.START_TYPE, type)
                .putExtra(PersonProfileUpdateActivity.DEFAULT_STR, current);
        return Robolectric.buildActivity(PersonProfileUpdateActivity.class, intent).setup().get();
    }

    /** Edit profile: the new nick typed on the edit screen is saved on the server and in the session. */
    @Test
    public void editedNickIsSavedOnTheServer() throws Exception {
        final Activity screen = editor(PersonProfileUpdateActivity.MODIFY_TYPE_NICK, "Al");
        ((EditText) screen.findViewById(R.id.et_info)).setText("Alice");
        screen.findViewById(R.id.right_text).performClick();
        await(screen::isFinishing);
        assertEquals("Alice", me.profile(alice.cid).nick);
        assertEquals("Alice", SessionCache.getInstance().getMyselfUserInfo().getNick());
    }

    /** Profile: the seven rows (nick, id, phone, QR code, sex, area, signature) with their titles; sex "1" reads woman. */
    @Test
    public void profileShowsItsSevenRows() throws Exception {
        SessionCache.getInstance().getMyselfUserInfo().setSex("1");
        Activity screen = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.person_profile_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        String[] titles = screen.getResources().getStringArray(R.array.person_profile_item_name_arry);
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_list_person_tv_title)).getText().toString());
        }
        assertEquals("Al", ((TextView) list.getChildAt(0).findViewById(R.id.item_list_person_tv_content)).getText().toString());
        assertEquals(screen.getString(R.string.activity_layout_person_profile_sex_woman),
                ((TextView) list.getChildAt(4).findViewById(R.id.item_list_person_tv_content)).getText().toString());
    }

    /** Edit sex: choosing woman and saving stores the code "1" the other screens read, on the server and in the session. */
    @Test
    public void chosenSexIsSavedAsItsCode() throws Exception {
        final Activity screen = editor(PersonProfileUpdateActivity.MODIFY_TYPE_SEX, null);
        screen.findViewById(R.id.rl_woman).performClick();
        screen.findViewById(R.id.right_text).performClick();
        await(screen::isFinishing);
        assertEquals("1", me.profile(alice.cid).sex);
        assertEquals("1", SessionCache.getInstance().getMyselfUserInfo().getSex());
    }

    /** Edit profile: a CooTalk id another user has is refused; a free one is saved on the server. */
    @Test
    public void cooTalkIdIsSavedUnlessTaken() throws Exception {
        AppServer.User bob = server.addUser("85519000002", "pw");
        me.profile(bob.cid).cootalkName = "hiker7";
        final Activity screen = editor(PersonProfileUpdateActivity.MODIFY_TYPE_COOTALK, "");
        ((EditText) screen.findViewById(R.id.et_info)).setText("hiker7");
        screen.findViewById(R.id.right_text).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        String failed = screen.getString(R.string.activity_person_update_failed);
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && failed.equals(((TextView) org.robolectric.shadows.ShadowToast
                .getLatestToast().getView().findViewById(R.id.cootalk_toast_content)).getText().toString()));
        assertTrue(me.profile(alice.cid).cootalkName == null);

        ((EditText) screen.findViewById(R.id.et_info)).setText("alice7");
        screen.findViewById(R.id.right_text).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
        assertEquals("alice7", me.profile(alice.cid).cootalkName);
    }

    /** My QR code: the code shown holds "Talk:" and the user's cid. */
    @Test
    public void myQrCodeIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQrCodeActivity.class)
                .putExtra("userInfo", SessionCache.getInstance().getMyselfUserInfo());
        Activity screen = Robolectric.buildActivity(MyQrCodeActivity.class, intent).setup().get();
        ImageView image = screen.findViewById(R.id.iv_image);
        image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Al", ((TextView) screen.findViewById(R.id.tv_nick)).getText().toString());
        Bitmap qr = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("Talk:" + alice.cid, new QRCodeReader().decode(binary).getText());
    }

    /** Account security: the list shows the e-mail and phone the server has bound. */
    @Test
    public void accountSecurityListShowsBoundNumbers() throws Exception {
        me.profile(alice.cid).email = "al@example.org";
        me.profile(alice.cid).phoneNumber = "85512345678";
        final Activity screen = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.act_account_security_recycler_view);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            return list.getChildCount() == 4 && "85512345678".equals(
                    ((TextView) list.getChildAt(2).findViewById(R.id.act_account_security_item_info)).getText().toString());
        });
        assertEquals("al@example.org",
                ((TextView) list.getChildAt(1).findViewById(R.id.act_account_security_item_info)).getText().toString());
    }

    /** Official accounts: the list comes from the server; tapping a message account opens its chat. */
    @Test
    public void officialAccountOpensItsMessages() throws Exception {
        me.addOfficial(7002, "7002", "News", "100", null);
        OfficialManager.initialize(RuntimeEnvironment.getApplication());
        new SelectDownLinePresenter(RuntimeEnvironment.getApplication()).queryOfficialList();
        Activity screen = Robolectric.buildActivity(OfficialActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.activity_official_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Target target = chat.getParcelableExtra("target");
        assertEquals(ChatType.OFFICIAL, target.getChatType());
        assertEquals("7002", target.getUid());
    }

    /** Nearby people: a greeting typed on the say-hello screen is kept as a hello message to that person. */
    @Test
    public void greetingIsSentToNearbyPerson() throws Exception {
        AppServer.User bob = server.addUser("85510000002", "pw");
        SharedPreferenceUtil.getInstance().savePreference("isCurrentUserLogin", true);
        // The push service's end of the binding: it records what the app hands it to send.
        final List<Bundle> handed = new CopyOnWriteArrayList<>();
        Messenger pushService = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MessageWhat.SEND) handed.add(new Bundle(msg.getData()));
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PushService.class), pushService.getBinder());
        PushManager.initialize(RuntimeEnvironment.getApplication());
        final Target target = Target.obtain(String.valueOf(bob.cid), bob.telNo, ChatType.CHAT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearBySayHelloActivity.class)
                .putExtra("target", target);
        final Activity screen = Robolectric.buildActivity(NearBySayHelloActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_info)).setText("Hi, neighbour");
        screen.findViewById(R.id.right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        await(() -> Database.Tables.TABLE_CHAT_MESSAGE.queryTargetHelloMessage(target.get(), null).size() == 1);
        assertEquals("Hi, neighbour",
                Database.Tables.TABLE_CHAT_MESSAGE.queryTargetHelloMessage(target.get(), null).get(0).getContent());
        await(() -> handed.size() == 1);
        assertEquals(target.get(), handed.get(0).getString("to"));
        assertTrue(handed.get(0).getString("message").contains("Hi, neighbour"));
    }

    /** My cards, its query failed: Bind in the no-card prompt opens the binding screen; the card bound there by its linked phone is listed. */
    @Test
    public void cardBoundIsListed() throws Exception {
        MpesoEndpoints mpeso = MpesoEndpoints.install(server);
        mpeso.addCard("12345678", "85512000001", "ID1234567");
        // the card query cannot reach the server: the no-card prompt stays
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, "http://127.0.0.1:1/");
        RequestUrlConstant.clearInstance();
        final Activity cards = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        await(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_unbind_card).getVisibility());
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        RequestUrlConstant.clearInstance();

        cards.findViewById(R.id.bindCard).performClick();
        Intent binding = shadowOf(cards).getNextStartedActivity();
        assertEquals(BindingCardActivity.class.getName(), binding.getComponent().getClassName());
        final Activity bind = Robolectric.buildActivity(BindingCardActivity.class, binding).setup().get();
        ((EditText) bind.findViewById(R.id.activity_bind_mpeso)).setText("12345678");
        ((EditText) bind.findViewById(R.id.activity_bind_telno)).setText("85512000001");
        bind.findViewById(R.id.activity_bind_next_step).performClick();
        await(bind::isFinishing);
        assertEquals(Long.valueOf(alice.cid), mpeso.getCard("12345678").boundCid);

        ((MyCardsActivity) cards).queryMyCardMethod();
        await(() -> cards.findViewById(R.id.rl_card_info).getVisibility() == View.VISIBLE);
        assertEquals("12345678", ((TextView) cards.findViewById(R.id.card_number)).getText().toString());
    }
}

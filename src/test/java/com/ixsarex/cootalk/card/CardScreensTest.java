package com.ixsarex.cootalk.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.StartTest;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.bean.CardPaySuccClientRequest;
import com.ixsarex.cootalk.card.fragment.CardMainActivity;
import com.ixsarex.cootalk.card.fragment.PayOrderSuccessActivity;
import com.ixsarex.cootalk.card.fragment.PaySuccessActivity;
import com.ixsarex.cootalk.card.fragment.RePaySuccessActivity;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.card.presenter.BuyCardPresenter;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.http.parser.ServerPathData;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.widget.zxing.QrResultUtil;
import com.ixsarex.cootalk.wallet.InputPayPassWordActivity2;
import com.ixsarex.cootalk.wallet.InputPayPassWordActivity3;
import com.ixsarex.xinweibar.IxsarexBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubs.appserver.AppServer;
import stubs.appserver.CardEndpoints;
import stubs.coobill.CooBillServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying cards and repaying a debt through the card screens, against the card endpoints of the app
 * server stand-in (reached through the SERVER_HOST setting) and the payment-server stand-in (reached
 * through the saved server list).
 */
@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {

    private static final int UID = 4720;
    private static final String TEL = "85512004720";
    private static final String PIN = "258036";

    private AppServer server;
    private CardEndpoints cards;
    private CooBillServer coobill;

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        cards = CardEndpoints.install(server);
        cards.addAgent(String.valueOf(UID), "Agent B", TEL, 1000000);
        cards.addCardType("A", "Lucky 500", 500, 10, 20, 1000);
        coobill = new CooBillServer();
        coobill.addSeller("10001", "85510010001");
        coobill.setPayPassword(UID, PIN);
        cards.setPaymentCheck(coobill::isPaid);

        SharedPreferenceUtil.initialize(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        prefs.savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
        ServerPathData data = new ServerPathData();
        data.coobillServers = Collections.singletonList(coobill.getUrl());
        prefs.savePreference("SERVER_PATH", new Gson().toJson(data));
        RequestUrlConstant.clearInstance();
        UserProfileInfo me = new UserProfileInfo();
        me.setCid(UID);
        me.setTelNo(TEL);
        me.setNick("Agent B");
        me.setCountryCode("855");
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SessionCache.getInstance().setLoginResponse(login);
    }

    @After
    public void tearDown() {
        HttpClientCreator.getOkHttpClient().connectionPool().evictAll();
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, "");
        RequestUrlConstant.clearInstance();
        coobill.stop();
        server.stop();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    private static void typePin(Activity pinScreen, String pin) {
        ViewGroup keypad = (ViewGroup) pinScreen.findViewById(R.id.pin_keypad);
        for (char c : pin.toCharArray()) {
            for (int r = 0; r < keypad.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) keypad.getChildAt(r);
                for (int k = 0; k < row.getChildCount(); k++) {
                    Button b = (Button) row.getChildAt(k);
                    if (b.getText().toString().equals(String.valueOf(c))) {
                        b.performClick();
                    }
                }
            }
        }
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Enters the PIN: refused as unpaid while the payer has no money, then paid once funded. */
    private void payUnpaidThenFunded(Activity pin, double funds) throws Exception {
        typePin(pin, PIN);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(pin.getString(R.string.pay_error_no_balance),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertTrue(coobill.getRecords(UID).isEmpty());

        coobill.setBalance(UID, funds, 0);
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        typePin(pin, PIN);
        waitUntil(pin::isFinishing);
    }

    @Test
    public void buyCardsPaidThroughCooBill() throws Exception {
        buyTwoPackagesPaid();
    }

    /** Order list, an order's details: Deliver and Cancel are hidden for this order; its QR code opens under a title bar. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderDetailsOpenTheOrdersQrCode() throws Exception {
        String orderId = buyTwoPackagesPaid();
        CardMainActivity orders = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 1)).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.lv_show_details);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> orders.findViewById(R.id.fl_bottom) != null
                && orders.findViewById(R.id.fl_bottom).getVisibility() == View.GONE);
        assertFalse(orders.findViewById(R.id.bt_input_out_library_information).isShown());
        assertFalse(orders.findViewById(R.id.bt_return_money).isShown());
        assertEquals("Deliver", ((Button) orders.findViewById(R.id.bt_input_out_library_information)).getText().toString());
        // each row's label on the left, its value on the right
        StartTest.save(orders, "card-order-details");
        View number = orders.findViewById(R.id.crl_order_number);
        TextView label = (TextView) number.findViewById(R.id.left_content), value = (TextView) number.findViewById(R.id.tv_right_content);
        assertEquals(orderId, value.getText().toString());
        assertTrue(label.getRight() <= value.getLeft());

        orders.findViewById(R.id.tv_er_code_bg).performClick();
        PaySuccessActivity qr = follow(orders, PaySuccessActivity.class);
        assertEquals(orderId, qr.getIntent().getStringExtra("orderId"));
        assertEquals(qr.getString(R.string.card_er_code),
                ((IxsarexBar) qr.findViewById(R.id.ixsarex_bar)).getText().getText().toString());
        View decor = qr.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ImageView image = (ImageView) qr.findViewById(R.id.iv_image);
        waitUntil(() -> image.getDrawable() != null);
        assertTrue(image.getHeight() > 0);
    }

    /** The order list: a row's order number after one colon; a delivered order's status reads Delivered. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderListShowsTheOrderNumberAndDelivered() throws Exception {
        String orderId = buyTwoPackagesPaid();
        cards.getOrder(orderId).status = CardEndpoints.STATUS_OUT_OF_LIBRARY;
        CardMainActivity orders = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 1)).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.lv_show_details);
        waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        StartTest.save(orders, "card-orders");
        assertEquals("Order number:" + orderId, ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString());
        assertEquals("Delivered", ((TextView) list.getChildAt(0).findViewById(R.id.tv_no_out_library)).getText().toString());
    }

    /** Nothing paid now, but the server refuses the credit: the buy screen is usable again, no dialog left over it. */
    @Test
    public void refusedOrderOnCreditLeavesNoDialogOpen() throws Exception {
        final CardMainActivity main = buyScreenWithTwoPackages();
        ((TextView) main.findViewById(R.id.et_first_money)).setText("0");
        cards.getAgent(String.valueOf(UID)).debt = 1000000; // the credit was used up meanwhile
        main.findViewById(R.id.bt_pay).performClick();
        waitUntil(() -> main.findViewById(R.id.scratch_not_found).getVisibility() == View.VISIBLE);
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
    }

    /** The buy screen with two packages of the card type added. */
    private CardMainActivity buyScreenWithTwoPackages() throws Exception {
        final CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 0)).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_show_buy_card);
        waitUntil(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_add_two_item).performClick();
        list.getChildAt(0).findViewById(R.id.tv_add_two_item).performClick();
        return main;
    }

    /** Pay on the buy screen: its PIN screen, once the rate and the order are in. */
    private static InputPayPassWordActivity2 payOnBuyScreen(final CardMainActivity main) throws Exception {
        main.findViewById(R.id.bt_pay).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return follow(main, InputPayPassWordActivity2.class);
    }

    /** How many exchange-rate queries the screen has made: one does it when the server knows the currency. */
    private static long rateQueries(String screenTag) {
        return ShadowLog.getLogsForTag(screenTag).stream().filter(l -> l.msg.startsWith("查询汇率resultCode")).count();
    }

    /** A first payment of part of the price: the order records its share in percent, as a full payment records 100. */
    @Test
    public void partialFirstPaymentIsOrderedAtItsPercentage() throws Exception {
        final CardMainActivity main = buyScreenWithTwoPackages();
        ((TextView) main.findViewById(R.id.et_first_money)).setText("1800");
        InputPayPassWordActivity2 pin = payOnBuyScreen(main);
        String orderId = (String) ((java.util.Map<?, ?>) pin.getIntent().getSerializableExtra("map")).get("orderId");
        com.alibaba.fastjson.JSONObject payment = com.alibaba.fastjson.JSON.parseObject(cards.getOrder(orderId).orderData)
                .getJSONArray("paymentinfo").getJSONObject(0);
        assertEquals(20.0, payment.getDoubleValue("payMoneyRatio"), 1e-9);
    }

    /** Where decimals are written with a comma, paying still reaches the PIN screen, for the dollars due. */
    @Test
    public void buyingWhereDecimalsTakeACommaReachesThePin() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            InputPayPassWordActivity2 pin = payOnBuyScreen(buyScreenWithTwoPackages());
            assertEquals("2,20", ((TextView) pin.findViewById(R.id.tv_swipe)).getText().toString());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** Buys two packages on the buy screen and pays them; the order's id. */
    private String buyTwoPackagesPaid() throws Exception {
        InputPayPassWordActivity2 pin = payOnBuyScreen(buyScreenWithTwoPackages());

        // 2 packages of 10 cards at 500 KHR, 90% paid now: 9000 KHR, $2.20 at 4100 KHR to the dollar.
        assertEquals("2.20", ((TextView) pin.findViewById(R.id.tv_swipe)).getText().toString());
        assertEquals(1, rateQueries("BuyCardFragment"));

        // a paid notice for the pay request, with its check value but no payment, pays nothing
        java.util.Map<?, ?> payRequest = (java.util.Map<?, ?>) pin.getIntent().getSerializableExtra("map");
        CardPaySuccClientRequest notice = new CardPaySuccClientRequest();
        notice.setUid(String.valueOf(UID));
        notice.setOrderId((String) payRequest.get("orderId"));
        notice.setTransactionId((String) payRequest.get("transactionId"));
        notice.setCheckCrc(notice.createCrc(String.valueOf(UID)));
        new BuyCardPresenter(pin).clientNotifyPaySucc(notice);
        waitUntil(() -> ShadowLog.getLogsForTag("BuyCardPresenter").stream()
                .anyMatch(l -> l.msg.endsWith(String.valueOf(CardEndpoints.RESULT_WRONG))));
        assertEquals(CardEndpoints.STATUS_INIT, cards.getOrder(notice.getOrderId()).status);

        payUnpaidThenFunded(pin, 5);

        assertEquals(Collections.singletonList("pay:85510010001:2.20"), coobill.getRecords(UID));
        PayOrderSuccessActivity success = follow(pin, PayOrderSuccessActivity.class);
        String orderId = success.getIntent().getStringExtra("orderId");
        waitUntil(() -> cards.getOrder(orderId).status == CardEndpoints.STATUS_PAID);
        return orderId;
    }

    @Test
    public void repayDebtPaidThroughCooBill() throws Exception {
        final CardMainActivity main = openRepayOfDebt4100();
        assertEquals("4100", ((TextView) main.findViewById(R.id.tv_repay_money)).getText().toString());
        main.findViewById(R.id.bt_repay_money).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        InputPayPassWordActivity3 pin = follow(main, InputPayPassWordActivity3.class);
        assertEquals("1.00", ((TextView) pin.findViewById(R.id.tv_swipe)).getText().toString());
        assertEquals(1, rateQueries("RePayFragment"));
        payUnpaidThenFunded(pin, 5);

        assertEquals(Collections.singletonList("pay:85510010001:1.00"), coobill.getRecords(UID));
        RePaySuccessActivity done = follow(pin, RePaySuccessActivity.class);
        assertEquals("KHR 4100", ((TextView) done.findViewById(R.id.amout_repay)).getText().toString());
        waitUntil(() -> cards.getAgent(String.valueOf(UID)).debt == 0);
    }

    /** Agent B owes 4100: the card main screen's account information, then its repay screen. */
    private CardMainActivity openRepayOfDebt4100() throws Exception {
        cards.getAgent(String.valueOf(UID)).debt = 4100;
        final CardMainActivity main = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 6)).setup().get();
        waitUntil(() -> ((TextView) main.findViewById(R.id.tv_name)).getText().toString().equals("Agent B"));
        main.findViewById(R.id.tv_information_return_money).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** An amount with decimals typed on the repay screen updates the line of what stays owed. */
    @Test
    public void repayAmountWithDecimalsShowsWhatStaysOwed() throws Exception {
        final CardMainActivity main = openRepayOfDebt4100();
        ((TextView) main.findViewById(R.id.tv_repay_money)).setText("100.5");
        String owed = ((TextView) main.findViewById(R.id.tv_now_line_credit)).getText().toString();
        assertTrue(owed, owed.endsWith(" 996000.5"));
    }

    /** A manager (the seller) looks an agent's order up on the stock-out screen: the order offers Deliver. */
    @Test
    public void sellerLooksAnOrderUpToDeliverIt() throws Exception {
        String orderId = buyTwoPackagesPaid();
        cards.addAgent("4721", "Manager C", "85512004721", 0).role = 2;
        signInAs(4721, "85512004721", "Manager C");
        CardMainActivity out = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 3)).setup().get();
        ((TextView) out.findViewById(R.id.et_content)).setText(orderId);
        out.findViewById(R.id.bt_out_library_next).performClick();
        waitUntil(() -> out.findViewById(R.id.lv_single_detail) != null
                && ((ListView) out.findViewById(R.id.lv_single_detail)).getAdapter().getCount() == 1);
        assertTrue(out.findViewById(R.id.bt_input_out_library_information).isShown());
    }

    /** Signs in as this card user, as the login would. */
    private static void signInAs(int uid, String tel, String nick) {
        UserProfileInfo me = new UserProfileInfo();
        me.setCid(uid);
        me.setTelNo(tel);
        me.setNick(nick);
        me.setCountryCode("855");
        LoginResponse login = new LoginResponse();
        login.setUserInfo(me);
        SessionCache.getInstance().setLoginResponse(login);
    }

    /** Scans a card's hidden code: the check's answer opens the ticket result screen. */
    private CardMainActivity scan(String code) throws Exception {
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class).putExtra("scanType", 1)).setup().get();
        assertTrue(QrResultUtil.getInstance(scanner).handleResult2(code, false));
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(scanner).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(CardMainActivity.class.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        CardMainActivity result = Robolectric.buildActivity(CardMainActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Confirms the latest dialog the result screen's button opened. */
    private static void confirm() {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedCardIsCashedThenItsCommissionIssuedAndListed() throws Exception {
        cards.addCard("00000000000000000001002", "KX7Q2PL5", "0005000", "level2");
        // the agent scans the hidden code and cashes the prize
        CardMainActivity ticket = scan("KX7Q2PL5");
        TextView button = (TextView) ticket.findViewById(R.id.bt_result_send_money);
        assertEquals(ticket.getString(R.string.card_the_ticket), button.getText().toString());
        StartTest.save(ticket, "card-scanned");
        assertEquals("Lucky 500", ((TextView) ticket.findViewById(R.id.cl_result_kind).findViewById(R.id.tv_right_content)).getText().toString());
        button.performClick();
        confirm();
        waitUntil(() -> button.getVisibility() == View.GONE);
        assertEquals(String.valueOf(UID), cards.getCard("00000000000000000001002").cashedBy);

        // the agent's ticket record opens as the card they cashed
        CardMainActivity records = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 8)).setup().get();
        ListView recordList = (ListView) records.findViewById(R.id.listView);
        waitUntil(() -> recordList.getAdapter().getCount() == 1);
        assertEquals("Lucky 500", ((TextView) recordList.getAdapter().getView(0, null, recordList).findViewById(R.id.cr_ticket_record_kinds).findViewById(R.id.tv_right_content)).getText().toString());
        recordList.performItemClick(recordList.getAdapter().getView(0, null, recordList), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(records.getString(R.string.card_lottery_has_been_won),
                ((TextView) records.findViewById(R.id.tv_result_status)).getText().toString());

        // the manager scans it: the commission is to issue; issuing it lists it with the agent who cashed it
        cards.addAgent("4721", "Manager C", "85512004721", 0).role = 2;
        signInAs(4721, "85512004721", "Manager C");
        CardMainActivity manager = scan("KX7Q2PL5");
        TextView issue = (TextView) manager.findViewById(R.id.bt_result_send_money);
        assertEquals(manager.getString(R.string.card_send_money), issue.getText().toString());
        issue.performClick();
        confirm();
        waitUntil(() -> cards.getCard("00000000000000000001002").commissioned);

        CardMainActivity bills = Robolectric.buildActivity(CardMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardMainActivity.class).putExtra("query", 2)).setup().get();
        ListView list = (ListView) bills.findViewById(R.id.debt_lv_show_details);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        StartTest.save(bills, "card-commissions");
        assertEquals("Agent name: Agent B", ((TextView) row.findViewById(R.id.tv_agent_name)).getText().toString());
        assertEquals("Agent number: " + TEL, ((TextView) row.findViewById(R.id.tv_agent_number)).getText().toString());
    }
}

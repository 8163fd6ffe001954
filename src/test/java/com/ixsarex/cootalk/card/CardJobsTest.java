package com.ixsarex.cootalk.card;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.base.activity.SupportActivity;
import com.ixsarex.cootalk.card.bean.AccountInformation;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.CheckScrachCardRequest;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.DebtBean;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.bean.OutStoreCard;
import com.ixsarex.cootalk.card.bean.OutStoreRequest;
import com.ixsarex.cootalk.card.bean.PaymentInfo;
import com.ixsarex.cootalk.card.bean.QueryUserOrderRequest;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
import com.ixsarex.cootalk.card.bean.TicketBean;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.OutLibrarySuccedFragment;
import com.ixsarex.cootalk.card.fragment.utils.CardStatus;
import com.ixsarex.cootalk.card.net.HttpClientCreator;
import com.ixsarex.cootalk.card.presenter.AccountInformationPresenter;
import com.ixsarex.cootalk.card.presenter.CardOutLibraryPresenter;
import com.ixsarex.cootalk.card.presenter.CommissionBillsPresenter;
import com.ixsarex.cootalk.card.presenter.DebtBillPresenter;
import com.ixsarex.cootalk.card.presenter.InputOutLibraryInformationPresenter;
import com.ixsarex.cootalk.card.presenter.OrderDetailsPresenter;
import com.ixsarex.cootalk.card.presenter.QueryOrderPresenter;
import com.ixsarex.cootalk.card.presenter.ResultTicketPresenter;
import com.ixsarex.cootalk.card.presenter.TicketRecordPresenter;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.RequestBody;
import stubs.appserver.AppServer;
import stubs.appserver.CardEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card jobs through the app's presenters and screens, against the card endpoints of the app
 * server stand-in, which the card client reaches through the SERVER_HOST setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardJobsTest {

    private static final String UID = "4708";

    private AppServer server;
    private CardEndpoints cards;

    /** Calls made on a view interface, by method name, with their arguments. */
    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        server = new AppServer().start();
        cards = CardEndpoints.install(server);
        cards.addAgent(UID, "Agent A", "85512000001", 1000000);
        cards.addCardType("A", "Lucky 500", 500, 10, 20, 1000);
        cards.addCard("00000000000000000000001", "1234567890123456", "0005000", "level1");
        SharedPreferenceUtil.initialize(RuntimeEnvironment.getApplication());
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        HttpClientCreator.getOkHttpClient().connectionPool().evictAll();
        SharedPreferenceUtil.getInstance().savePreference(RequestUrlConstant.KEY_SERVER_HOST, "");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            calls.put(method.getName(), args == null ? new Object[0] : args);
            return method.getReturnType() == int.class ? 1 : null;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    /** Runs the main looper until the view got this call. */
    private Object[] await(String method) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.containsKey(method) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no call " + method + " in " + calls.keySet(), calls.containsKey(method));
        return calls.remove(method);
    }

    /** Places an order for packages of type A on credit, as the buy screen's "order now" does. */
    private String orderOnCredit(int packages) throws Exception {
        CardOrderRequest request = new CardOrderRequest();
        request.setUid(UID);
        request.setTelno("85512000001");
        request.setAgentName("Agent A");
        request.setCreateTime(new Date());
        OrderCardInfo line = new OrderCardInfo();
        line.setLotteryType("A");
        line.setLotteryName("Lucky 500");
        line.setAmount(packages);
        line.setAmountPerPackage(10);
        request.setBuylotteryinfolist(Collections.singletonList(line));
        PaymentInfo payment = new PaymentInfo();
        payment.setTotalPrice(String.valueOf(packages * 10 * 500));
        payment.setPayMoney("0");
        payment.setDebtMoney(String.valueOf(packages * 10 * 500 * 80 / 100));
        payment.setActualTotalPayMoney(payment.getDebtMoney());
        payment.setDiscountRatio(80);
        payment.setPayMoneyRatio(0.0);
        request.setPaymentinfo(Collections.singletonList(payment));
        String reply = HttpClientCreator.getOkHttpClient().newCall(new Request.Builder()
                .url(server.getBaseUrl() + "scratchCard/order")
                .post(RequestBody.create(HttpClientCreator.MEDIA_TYPE_JSON, JSON.toJSONString(request))).build())
                .execute().body().string();
        return JSON.parseObject(reply).getJSONObject("responseInfo").getString("payOrder");
    }

    private QueryUserOrderRequest query(String category) {
        QueryUserOrderRequest request = new QueryUserOrderRequest();
        request.setUserId(UID);
        request.setCategory(category);
        request.setPageNum(1);
        request.setPageSize(30);
        request.setStartCreateTime(new Date(System.currentTimeMillis() - 3600000));
        request.setEndCreateTime(new Date(System.currentTimeMillis() + 3600000));
        return request;
    }

    @Test
    public void ordersAndOrderDetails() throws Exception {
        String orderId = orderOnCredit(2);
        new QueryOrderPresenter(view(QueryOrderPresenter.IShowOrderInfoView.class)).queryOrderInfo(query("scratchCard"), Long.parseLong(UID));
        @SuppressWarnings("unchecked")
        List<UserOrder> orders = (List<UserOrder>) await("showOrderInfo")[0];
        assertEquals(1, orders.size());
        assertEquals(orderId, orders.get(0).getOrderId());
        assertEquals(CardEndpoints.STATUS_PAID, orders.get(0).getStatus());

        new OrderDetailsPresenter(view(OrderDetailsPresenter.IShowOrderDetailsInfoView.class)).querySingleOrderInfo(orders.get(0));
        UserOrder detail = (UserOrder) await("showOrderInfo")[0];
        CardOrderRequest data = JSON.parseObject(detail.getOrderData(), CardOrderRequest.class);
        assertEquals(2, data.getBuylotteryinfolist().get(0).getAmount());
        assertEquals("8000", data.getPaymentinfo().get(0).getDebtMoney());
    }

    /** Order details with the server out of reach: the view is told that the query failed. */
    @Test
    public void orderDetailsWithTheServerDownFail() throws Exception {
        server.stop();
        new OrderDetailsPresenter(view(OrderDetailsPresenter.IShowOrderDetailsInfoView.class)).querySingleOrderInfo(new UserOrder());
        await("fail");
    }

    @Test
    public void stockOutWithSuccess() throws Exception {
        String orderId = orderOnCredit(2);
        new CardOutLibraryPresenter(view(CardOutLibraryPresenter.ICardOutLibrary.class)).queryOrder(orderId, UID);
        UserOrder order = (UserOrder) await("showOutLibraryInfo")[0];
        assertEquals(orderId, order.getOrderId());

        InputOutLibraryInformationPresenter presenter =
                new InputOutLibraryInformationPresenter(view(InputOutLibraryInformationPresenter.IInputOutLibraryInformationView.class));
        OutStoreCard range = new OutStoreCard();
        range.setPackageNoStart("1000");
        range.setPackageNoEnd("1019");
        presenter.queryOut(range);
        OutStoreCard checked = (OutStoreCard) await("succed")[0];
        assertEquals(20, checked.getPackageamount());
        assertEquals("A", checked.getLotteryType());

        OutStoreRequest request = new OutStoreRequest();
        request.setOrderid(orderId);
        request.setOutuid(UID);
        request.setOuttime(new Date());
        request.setOutStoreCardList(new ArrayList<>(Collections.singletonList(checked)));
        presenter.queryCommitInput(request);
        await("showOutLibraryInfo");
        assertEquals(CardEndpoints.STATUS_OUT_OF_LIBRARY, cards.getOrder(orderId).status);

        presenter.queryOut(range);
        assertEquals(String.valueOf(CardEndpoints.RESULT_DELIVERED), await("failSingleMessage")[0]);

        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        SupportActivity activity = controller.create().start().resume().get();
        activity.setContentView(R.layout.activity_card_main);
        activity.loadRootFragment(R.id.container_fl, OutLibrarySuccedFragment.newInstance(request));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(orderId, ((TextView) activity.findViewById(R.id.tv_out_library_number)).getText().toString());
        activity.findViewById(R.id.cl_out_library_succed_commit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void debtBills() throws Exception {
        String orderId = orderOnCredit(1);
        DebtBillPresenter presenter = new DebtBillPresenter(view(DebtBillPresenter.IDebtBillView.class));
        presenter.queryDetails(query("creditBill"));
        @SuppressWarnings("unchecked")
        List<DebtBean> bills = (List<DebtBean>) await("succeed")[0];
        assertEquals(1, bills.size());
        assertEquals(1, bills.get(0).getStatus());
        assertEquals("4000", JSON.parseObject(bills.get(0).getOrderData()).getString("remainderDebit"));

        presenter.queryOrder(orderId, UID);
        assertEquals(orderId, ((UserOrder) await("toOrder")[0]).getOrderId());
    }

    @Test
    public void accountInformation() throws Exception {
        orderOnCredit(1);
        new AccountInformationPresenter(view(AccountInformationPresenter.IShowInformationView.class)).queryCardInfo(UID);
        AccountInformation account = (AccountInformation) await("showInformation")[0];
        assertEquals("4000", account.getAccountArrears());
        assertEquals("996000", account.getCurrentAmount());
        assertEquals("Agent A", account.getAccountName());
    }

    private CheckScrachCardRequest scratched(String pwd) {
        CheckScrachCardRequest request = new CheckScrachCardRequest();
        request.setSerial("00000000000000000000001");
        request.setSerialPwd(pwd);
        request.setUserId(UID);
        return request;
    }

    @Test
    public void ticketsAndRecords() throws Exception {
        ResultTicketPresenter presenter = new ResultTicketPresenter(view(ResultTicketPresenter.IResultTicketView.class));
        presenter.getReward(scratched("0000000000000000"));
        assertEquals(0, ((CheckScrachCardResponse) await("showReward")[0]).getStatus());
        presenter.getReward(scratched("1234567890123456"));
        CheckScrachCardResponse won = (CheckScrachCardResponse) await("showReward")[0];
        assertEquals(1, won.getStatus());
        assertEquals("0005000", won.getScrachCardReward().getPrizeAmt());
        presenter.getReward(scratched("1234567890123456"));
        assertEquals(2, ((CheckScrachCardResponse) await("showReward")[0]).getStatus());
        // a card that won nothing is not cashed
        cards.addCard("00000000000000000000003", "6543210987654321", "0000000", "level0");
        CheckScrachCardRequest blank = scratched("6543210987654321");
        blank.setSerial("00000000000000000000003");
        presenter.getReward(blank);
        assertEquals(String.valueOf(CardEndpoints.RESULT_WRONG), await("showResultError")[0]);

        new TicketRecordPresenter(view(TicketRecordPresenter.ITicketRecordView.class)).queryOrder(query("cardReward"), "cardReward", UID);
        @SuppressWarnings("unchecked")
        List<TicketBean> records = (List<TicketBean>) await("querySucceed")[0];
        assertEquals(1, records.size());
        assertNotNull(JSON.parseObject(records.get(0).getOrderData(), CheckScrachCardResponse.class).getScrachCardReward());
    }

    @Test
    public void commissions() throws Exception {
        new ResultTicketPresenter(view(ResultTicketPresenter.IResultTicketView.class)).getCommission(scratched("1234567890123456"));
        assertEquals("50", ((CheckScrachCardResponse) await("showCommission")[0]).getScrachCardReward().getCommissionMoney());

        new CommissionBillsPresenter(view(CommissionBillsPresenter.ICommissionBillView.class))
                .queryCommission(query("cardComission"), "cardComission", UID);
        @SuppressWarnings("unchecked")
        List<ScrachCardReward> rewards = (List<ScrachCardReward>) await("succeed")[0];
        assertEquals(1, rewards.size());
        assertEquals(CardStatus.COMMISSIOM_SEND, rewards.get(0).getStatus());
    }
}

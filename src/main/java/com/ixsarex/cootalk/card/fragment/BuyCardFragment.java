/*
 * Runs a card purchase screen. It loads the card list and the agent's discount and overdraft terms
 * from the server, lets the user pick quantities through the adapter and type a first payment, and
 * keeps the summary rows and pay button text in step with both. showCardInfo has to run before any
 * amount is computed, because it fills agent, timeDiscount, overDownDiscount and valuAbleMoney,
 * which the amount methods read. Pressing pay goes through payMethod. That either places an order
 * with no first payment through pay2, or queries a KHR to USD rate on a pool thread and then sends
 * a paid order through pay. Presenter callbacks then open the password screen or the success
 * screen, while isClicked, lastTime and the two progress dialogs hold back repeated submits.
 */
package com.ixsarex.cootalk.card.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.AgentInfo;
import com.ixsarex.cootalk.card.bean.CardInfo;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.CardPaySuccClientRequest;
import com.ixsarex.cootalk.card.bean.CardQueryRequest;
import com.ixsarex.cootalk.card.bean.CardQueryResponse;
import com.ixsarex.cootalk.card.bean.DiscountRatio;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.bean.OrderPayResult;
import com.ixsarex.cootalk.card.bean.PaymentInfo;
import com.ixsarex.cootalk.card.fragment.adapter.BuyCardAdapter;
import com.ixsarex.cootalk.card.fragment.customs.CustomCardDialog;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.customs.MenuHidingEditText;
import com.ixsarex.cootalk.card.fragment.customs.MyListView;
import com.ixsarex.cootalk.card.fragment.utils.CardModel;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.BuyCardPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.InputPayPassWordActivity2;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * Serves as the view half of BuyCardPresenter. The presenter calls back into showCardInfo,
 * showCardInfoPay, showCardInfoImmediate, showPayError and hideDialog, and this fragment turns
 * user input into CardOrderRequest objects for it.
 */
public class BuyCardFragment extends BaseFragment implements BuyCardPresenter.IShowCardInfoView {

    private static final String TAG = "BuyCardFragment";
    /**
     * Request code passed when showCardInfoPay opens the password activity; an OK result for it
     * makes onActivityResult finish the host activity.
     */
    private static final int REQUEST_CODE_SETLAN = 0;
    /**
     * onActivityResult finishes the host activity when an OK result arrives with this code.
     */
    private static final int REQUEST_CODE_IMMEDIATE = 1;

    /**
     * onActivityResult asks the presenter to show pay info again when an OK result with non-null
     * data arrives with this code.
     */
    public static final int REQUEST_CODE_SET_PAY_PWD = 100;

    public static BuyCardFragment newInstance() {
        return new BuyCardFragment();

    }

    private CooBillViewInterface transferImp;
    private String token;
    /**
     * Bound by annotation to the same id that bt_pay is looked up with in onViewCreated. btBay is
     * used for visibility and label text, bt_pay for enabled state and background.
     */
    @BindView(R.id.bt_pay)
    Button btBay;
    private MyListView lv_show_buy_card;
    private CustomCardDialog dialog;
    private MenuHidingEditText et_first_money;
    /**
     * Card list from the last query; showCardInfo reads the package amount from its first entry,
     * so the list must not be empty.
     */
    private List<CardInfo> crrdList;
    private CustomRL cr_total_number, cr_total_money, cr_discount, cr_total_overdraft, cr_overdraft_limit;
    private CustomRL mDiscountOverAmount, mActualTotalAmount, mTimePayAmount;
    private TextView tv_now_tou_zhi;
    private TextView mTvTimeAmountGive, mTvOverGiveAmount, mTvNowOverAmount;
    /**
     * Percentages taken from the agent's discount ratios and divided by 100 wherever applied.
     * timeDiscount comes from the TYPE_COOBILL entry and overDownDiscount from the TYPE_CREDIT
     * entry; with timeDiscount 90, a 5000 total costs 4500 when paid in full.
     */
    private double timeDiscount, overDownDiscount;
    /**
     * Overdraft still available to the agent: the max debt quota minus the accumulated debt, set
     * in showCardInfo.
     */
    private double valuAbleMoney;
    private LinearLayout lv_pay_money;
    /**
     * Trimmed text of the first-payment field, refreshed by the text watcher before it calls any
     * update method. Several amount methods parse it with Double.parseDouble, which throws on an
     * empty string, so they may only run while the field holds a number.
     */
    private String inPutAmount;
    /**
     * Progress dialog kept up while the rate query and payment run; hideCustomProgressDialog
     * dismisses it together with progressDialog.
     */
    private CustomProgressDialog dialog2;
    /**
     * Counts consecutive failed rate queries; it is reset to 0 after a successful query or after
     * the last retry gives up.
     */
    private int requestCount = 0;
    private CustomRL bt_bg;
    private Button bt_pay;
    private CustomRL cr_pay_ratio;

    public void setCoobillViewInterface(CooBillViewInterface listener) {
        this.transferImp = listener;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BuyCardPresenter(getActivity(), this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_card;
    }

    private LinearLayout linear_layout;
    private LinearLayout linear_edittext;
    private HashMap<String, String> map;
    private TextView textView_touzhi;
    private CustomProgressDialog progressDialog;
    private String typeCobill, typeCredit;
    private LinearLayout input_list_linear;
    private String maxDebtQuota;
    private CustomRL cr_pay_method;
    private BuyCardPresenter presenter;
    private LinearLayout scratchNotFound;
    private String agentName;
    private BuyCardAdapter buyCardAdapter;
    private Toolbar toolbar;
    private List<DiscountRatio> discountRatio;
    private AgentInfo agent;
    private int perAmountPAckage;
    private TextView tvLargeAmount;
    private long lastTime = 0;
    /**
     * USD amount from getSettleAmount as a two-decimal string; goToPayRequst sends it as the total
     * dollar price.
     */
    private String settleAmount;
    private double amountDollar;
    long payAsyncTime = 0;

    /**
     * Lookups come first so init, queryOrder and setOnClick find their views. init must run before
     * setOnClick because setOnClick registers a listener on the adapter that init creates.
     */
    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {

        tvLargeAmount = (TextView) view.findViewById(R.id.tv_large_amount);
        mDiscountOverAmount = (CustomRL) view.findViewById(R.id.discount_over_amount);
        mActualTotalAmount = (CustomRL) view.findViewById(R.id.actual_total_amount);
        mTimePayAmount = (CustomRL) view.findViewById(R.id.time_pay_amount);
        mTvOverGiveAmount = (TextView) view.findViewById(R.id.tv_over_give_amount);
        mTvTimeAmountGive = (TextView) view.findViewById(R.id.tv_time_amount_give);
        mTvNowOverAmount = (TextView) view.findViewById(R.id.tv_now_over_amount);
        bt_bg = (CustomRL) view.findViewById(R.id.bt_bg);
        lv_show_buy_card = (MyListView) view.findViewById(R.id.lv_show_buy_card);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        cr_total_number = (CustomRL) view.findViewById(R.id.cr_total_number);
        cr_total_money = (CustomRL) view.findViewById(R.id.cr_total_money);
        cr_pay_method = (CustomRL) view.findViewById(R.id.cr_pay_method);
        cr_discount = (CustomRL) view.findViewById(R.id.cr_discount);
        lv_pay_money = (LinearLayout) view.findViewById(R.id.lv_pay_money);
        cr_overdraft_limit = (CustomRL) view.findViewById(R.id.cr_overdraft_limit);
        cr_total_overdraft = (CustomRL) view.findViewById(R.id.cr_total_overdraft);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        et_first_money = (MenuHidingEditText) view.findViewById(R.id.et_first_money);
        tv_now_tou_zhi = (TextView) view.findViewById(R.id.tv_now_tou_zhi);
        textView_touzhi = (TextView) view.findViewById(R.id.textView_touzhi);
        linear_edittext = (LinearLayout) view.findViewById(R.id.linear_edittext);
        input_list_linear = (LinearLayout) view.findViewById(R.id.input_list_linear);
        bt_pay = (Button) view.findViewById(R.id.bt_pay);
        scratchNotFound = (LinearLayout) view.findViewById(R.id.scratch_not_found);
        // Stays hidden until showPayError reveals it.
        scratchNotFound.setVisibility(View.GONE);

        presenter = (BuyCardPresenter) getPresenter();


        init();
        // Starts loading card and agent data behind a progress dialog; the reply arrives in
        // showCardInfo.
        queryOrder();
        setOnClick();

        super.onViewCreated(savedInstanceState, view);
    }

    /**
     * Creates the list adapter and the single CustomCardDialog shared by every prompt. Each prompt
     * sets its own title and click listener before showing it, so the last caller's listener is
     * the one that runs.
     */
    private void init() {
        buyCardAdapter = new BuyCardAdapter(getContext());
        lv_show_buy_card.setAdapter(buyCardAdapter);
        dialog = new CustomCardDialog(getContext());

    }

    /**
     * 查询订单信息
     */
    private void queryOrder() {
        // Builds the query from the session uid and phone number. The progress dialog shown here
        // is dismissed in showCardInfo.
        CardQueryRequest query = new CardQueryRequest();
        String uid = SessionCache.getInstance().getUid();
        String tel = SessionCache.getInstance().getTelNo();
        query.setUid(uid);
        query.setTelno(tel);
        BuyCardPresenter presenter = (BuyCardPresenter) getPresenter();
        showCustomProgressDialog();
        presenter.queryCardInfo(query);
    }

    // 立即支付
    @OnClick(R.id.bt_pay)
    void onPayBt() {
        payMethod();
    }

    //支付方式
    private void payMethod() {
        String input = et_first_money.getText().toString().trim();
        if (getCardNumber() == 0) {
            ToastUtil.getInstance(getActivity()).showToast(getString(R.string.card_choose_pay_amount));
        } else if (!input.equals("") && Double.parseDouble(stringFormat(getDiscountOverAmount())) > valuAbleMoney) {
            showBeyondLimitDialog();
        } else {
            /**
             * 使用时间差值，避免多次触发点击事件
             */
            long temp = System.currentTimeMillis();
            // A click within 500 ms of the previous one is dropped, and lastTime still moves
            // forward, so a steady burst of taps keeps being ignored until there is a 500 ms
            // pause.
            if (temp - lastTime <= MAX_CLICK_INTERVAL) {
                lastTime = temp;
                return;
            } else {
                lastTime = temp;
            }

            // An input of exactly "0" places the order without a first payment, so no exchange
            // rate is queried.
            if (input.equalsIgnoreCase("0")) {//选择免首期还款走环联订单
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    progressDialog = CustomProgressDialog.createDialog(getActivity());
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    goToOrderRequst();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog.show();
                    }
                }
            } else if (!input.equals("") && Double.parseDouble(input) < Double.parseDouble(stringFormat(getSmallMoney(getTotalMoney(), timeDiscount, overDownDiscount, valuAbleMoney)))) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setDialogTitle(getString(R.string.card_money_please_input_again)).show();
                dialog.setClickListener(new CustomCardDialog.IShowCommit() {
                    @Override
                    public void commit() {
                        et_first_money.setText("");
                        dialog.dismiss();
                    }
                });
            } else if (!input.equals("") && Double.parseDouble(input) % 100 != 0) {
                double inputCount = Double.parseDouble(input);
                if (inputCount < 100 && inputCount > 0) {
                    String content = "100";
                    setContent(content);
                } else {
                    // The int cast drops any fraction of the remainder, so 1230.5 gives a
                    // remainder of 30.
                    int hundred = ((int) (Double.parseDouble(input) % 100));
                    if (hundred > 0 && hundred < 50) {
                        String content = CardUtil.stringFormat(Double.parseDouble(input) - hundred);
                        setContent(content);
                    } else {
                        String content = CardUtil.stringFormat(Double.parseDouble(input) - hundred + 100);
                        setContent(content);
                    }
                }
            } else {// 直接走掏宝 调用Async走交易，查询汇率
                if (!isClicked) {
                    if (NetWorkUtil.isNetworkConnected(getActivity())) {
                        isClicked = true;
                        bt_pay.setEnabled(true);
                        bt_pay.setBackgroundResource(R.drawable.card_fragment_pay_gray);
                        dialog2 = CustomProgressDialog.createDialog(getActivity());
                        dialog2.setCancelable(false);
                        dialog2.show();
                        // The task's onPostExecute starts the exchange rate query from the main
                        // thread.
                        new PayAsync().execute();

                    } else {
                        ToastUtil.getInstance(getActivity()).showToast(getString(R.string.pay_error_network));
                    }
                }
            }
        }
    }

    private void setOnClick() {


        //不允许复制粘贴
        et_first_money.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        et_first_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // inPutAmount is refreshed before the branches so that showContentUpdate and the
                // amount getters parse the new text.
                inPutAmount = s.toString().trim();
                if (getCardNumber() == 0) {//彩票数量为0，请输入购买条目
                    ContextUtils.getInstance().hideInput(et_first_money);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setDialogTitle(getString(R.string.card_please_input_buy_information)).show();
                    dialog.setClickListener(new CustomCardDialog.IShowCommit() {
                        @Override
                        public void commit() {
                            et_first_money.setText("");
                            dialog.dismiss();
                        }
                    });
                } else if (!inPutAmount.equals("")) {//更新视图界目展示
                    // Non-empty input refreshes every derived row; showContentUpdate also opens a
                    // dialog when the input exceeds the full discounted price.
                    showContentUpdate();
                } else {//输入为零，界面展示改变
                    showContentZero();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
        // Quantity changes refresh the totals first. The detail rows are refreshed only when the
        // field has text, because showContentUpdate parses it.
        buyCardAdapter.setListener(new BuyCardAdapter.ItemBuyListener() {
            @Override
            public void onReduce() {
                showContentAmount();
                //显示欠款金额，金额为零，布局不变化。
                if (!et_first_money.getText().toString().trim().equals("")) {
                    showContentUpdate();
                }
            }

            @Override
            public void onAdd() {
                showContentAmount();
                //显示欠款金额，金额为零，布局不变化。
                if (!et_first_money.getText().toString().trim().equals("")) {
                    showContentUpdate();
                }
            }

            @Override
            public void showText() {
                Toast.makeText(getContext(), getString(R.string.card_more_max_number_input_again), Toast.LENGTH_SHORT).show();
            }

            // A negative index is ignored; any other index marks that list row as checked.
            @Override
            public void onTextClick(int i) {
                if (i > -1) {
                    lv_show_buy_card.setItemChecked(i, true);
                }
            }
        });
    }

    @Override
    public void showCardInfo(CardQueryResponse cardQueryResponse) {
        LogCatUtil.e(TAG, "11111查询卡片信息 = = = =" + cardQueryResponse.toString());
        hideCustomProgressDialog();
        input_list_linear.setVisibility(View.VISIBLE);
        crrdList = cardQueryResponse.getCardinfolist();
        buyCardAdapter.updateListView(crrdList);
        Log.d(TAG, crrdList.toString());
        //读取代理商信息
        agent = cardQueryResponse.getAgentinfo();
        discountRatio = agent.getDiscountRatio();
        // If the list holds two entries of the same type, the later one overwrites the earlier
        // ratio and name.
        for (int i = 0; i < discountRatio.size(); i++) {
            if (discountRatio.get(i).getType() == DiscountRatio.TYPE_COOBILL) {//1-掏宝首次付款,2-透支
                timeDiscount = discountRatio.get(i).getRatio();
                typeCobill = discountRatio.get(i).getName();
            } else if (discountRatio.get(i).getType() == DiscountRatio.TYPE_CREDIT) {//1-掏宝首次付款,2-透支
                overDownDiscount = discountRatio.get(i).getRatio();
                typeCredit = discountRatio.get(i).getName();
            }
        }

        agentName = agent.getAgentname();
        maxDebtQuota = agent.getMaxDebtQuota();
        LogCatUtil.e(TAG, "2222最大欠款额度 == = = " + maxDebtQuota.toString());
        perAmountPAckage = crrdList.get(0).getAmountPerPackage();
        // Example: a max debt quota of "100000" and an accumulated debt of "60000" leave 40000 of
        // overdraft available.
        valuAbleMoney = Double.parseDouble(maxDebtQuota) - Double.parseDouble(agent.getAccumulativeDebt());
        String overAmount = getString(R.string.card_now_can_use_money) + " " + getString(R.string.card_currency_khr) + CardUtil.stringFormat(valuAbleMoney);
        LogCatUtil.e(TAG, "33333当前可用透支额度 == ==" + overAmount);
        mTvNowOverAmount.setText(overAmount);
        // The raw quota string is placed into the "[number]" placeholder without formatting.
        tvLargeAmount.setText(getString(R.string.card_max_amount).replace("[number]", maxDebtQuota));
        cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormat(Double.parseDouble(agent.getAccumulativeDebt())));
        String accumulativeDebt = agent.getAccumulativeDebt();
        LogCatUtil.e(TAG, "444444累计透支额度 == ==" + accumulativeDebt);
        input_list_linear.setVisibility(View.VISIBLE);
    }

    /**
     * 跳转到立即支付界面
     *
     * @param map
     */
    @Override
    public void showCardInfoPay(Map<String, String> map) {
        LogCatUtil.d(TAG, "立即支付回调" + map.toString());
        if (getActivity() != null) {
            // Keeps the pay button blocked while the password screen is open; onActivityResult
            // resets it when that screen returns.
            isClicked = true;
            bt_pay.setEnabled(true);
            bt_pay.setBackgroundResource(R.drawable.card_fragment_pay_gray);
            //跳转到设置支付密码
            Intent intent = new Intent(getActivity(), InputPayPassWordActivity2.class);
            intent.putExtra("map", (HashMap) map);
            startActivityForResult(intent, REQUEST_CODE_SETLAN);
        }
    }

    /**
     * 立即下单回到页面
     */
    @Override
    public void showCardInfoImmediate(OrderPayResult orderPayResult) {
        LogCatUtil.d(TAG, "立即下单回调====" + orderPayResult.toString());
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PayOrderSuccessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("orderPayResult", orderPayResult);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }


    /**
     * Builds a client-side payment success notice from the session uid and phone, the "orderId"
     * and "transactionId" entries of the map field, and a check value createCrc derives from the
     * uid, then hands it to the presenter. Any exception is caught and only printed, so failures
     * do not reach the caller.
     */
    private void toServerOrderSucced() {
        try {
            String uid = SessionCache.getInstance().getUid();
            CardPaySuccClientRequest cardPaySuccClientRequest = new CardPaySuccClientRequest();
            cardPaySuccClientRequest.setTelno(SessionCache.getInstance().getTelNo());
            cardPaySuccClientRequest.setUid(uid);
            cardPaySuccClientRequest.setOrderId(map.get("orderId"));
            cardPaySuccClientRequest.setTransactionId(map.get("transactionId"));
            cardPaySuccClientRequest.setCheckCrc(cardPaySuccClientRequest.createCrc(uid));//uid
            presenter.clientNotifyPaySucc(cardPaySuccClientRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 彩票数量变化时更新界面
     */
    private void showContentAmount() {
        if (getCardNumber() == 0) {//数量为零，彩票显示为零，为零界面布局改变
            cr_total_number.setRightTextContent("0");
            cr_total_money.setRightContent(getString(R.string.card_currency_khr) + "0");
            cr_overdraft_limit.setRightContent(getString(R.string.card_currency_khr) + "0");
            cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat(Double.parseDouble(agent.getAccumulativeDebt())) + ""));
            tv_now_tou_zhi.setText(getString(R.string.card_now_can_use_money) + getString(R.string.card_currency_khr) + CardUtil.addComma(agent.getAccumulativeDebt()));
            btBay.setVisibility(View.GONE);
            bt_bg.setVisibility(View.GONE);
            et_first_money.setHint(getString(R.string.card_input_first_money));
        } else {//数量大于零，界面显示改变
            btBay.setVisibility(View.VISIBLE);
            bt_bg.setVisibility(View.VISIBLE);
            cr_total_number.setRightTextContent(CardUtil.addComma(String.valueOf(getCardNumber())));

            cr_total_money.setRightContent(getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat(getTotalMoney())));
            double value = getSmallMoney(getTotalMoney(), timeDiscount, overDownDiscount, valuAbleMoney);
            // The minimum drops to zero or below when the remaining overdraft covers the whole
            // order, for example valuAbleMoney 5000 at overDownDiscount 80 allows 6250, so the
            // hint then starts at 0.
            if (value <= 0) {
                et_first_money.setHint(0 + "~" + CardUtil.stringFormatAddComma(Double.valueOf(getTotalMoney() * timeDiscount / 100)));
            } else {
                et_first_money.setHint(CardUtil.stringFormatAddComma(Double.valueOf(value)) + "~" + CardUtil.stringFormatAddComma(Double.valueOf(getTotalMoney() * timeDiscount / 100)));
            }


            // With an empty field, paying means paying the full discounted price, so the button
            // shows that price and the overdraft row shows it added to the accumulated debt.
            if (et_first_money.getText().toString().trim().equals("")) {
                btBay.setText(getString(R.string.card_pay_immediate) + "(" + getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat(getTotalMoney() * timeDiscount / 100) + ")"));
                cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat(Double.parseDouble(getThisMoney(timeDiscount)) + Double.parseDouble(agent.getAccumulativeDebt())) + ""));
            } else {
                if (et_first_money.getText().toString().trim().equals("0")) {
                    btBay.setText(getString(R.string.card_order_instance) + "(" + getString(R.string.card_pay_none_payment) + ")");
                } else {
                    btBay.setText(getString(R.string.card_pay_immediate) + "(" + getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat(Double.valueOf(Double.parseDouble(et_first_money.getText().toString().trim()))) + ")")); //降精度
                }
                Double.parseDouble(getThisMoney(timeDiscount));
                double inputmoney = Double.parseDouble(et_first_money.getText().toString().trim());
                // Projected debt after this order. Example: (5000 − 900 − 100) × 80 / 100 = 3200,
                // plus an accumulated 60000, shows 63200.
                cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat((getTotalMoney() - inputmoney - getTimeGiveAmount()) * overDownDiscount / 100 + Double.parseDouble(agent.getAccumulativeDebt())) + ""));

            }
        }
    }

    //判断是否超过最大限制
    public boolean isOverMaxAmount() {
        boolean over = false;
        if ((100000 < Double.parseDouble(getThisMoney(timeDiscount)) + Double.parseDouble(agent.getAccumulativeDebt()))) {
            over = true;
        }
        return over;
    }

    /**
     * 弹出窗口提示
     */
    public void showBeyondLimitDialog() {
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showCustomDialog(getContext(), getString(R.string.card_max_overdraft),
                getString(R.string.card_is_long_content),
                getString(R.string.card_return_money),
                getString(R.string.dialog_hint_not_sync));
        dialogUtil.setNegativeClick(new DialogUtil.AlertDialogOnNegativeClick() {
            @Override
            public void onNegativeClick() {
                et_first_money.setText("");
            }
        });
        dialogUtil.setPositiveClick(new DialogUtil.AlertDialogOnPositiveClick() {
            @Override
            public void onPositiveClick() {
                start(RePayFragment.newInstance(null));
            }
        });
    }

    //直接走掏宝支付
    public String getThisMoney(double rat) {
        return getTotalMoney() * timeDiscount / 100 + "";
    }

    /**
     * 实际支付金额
     *
     * @return string
     */
    public String getRealPrice() {
        String str;
        if (!et_first_money.getText().toString().trim().equals("")) { // 输入框有数据进来
            if (inPutAmount.equalsIgnoreCase("0")) {
                str = CardUtil.stringFormat(getTotalMoney() * overDownDiscount / 100);
            } else {
                str = inPutAmount;
            }
        } else { //没有输入数据直接点立即支付
            str = CardUtil.stringFormat(getTotalMoney() * timeDiscount / 100);
        }
        return str;
    }

    //去掉小数点只取整数
    public String stringFormat(Double dou) {
        DecimalFormat df = new DecimalFormat("######0");
        return df.format(dou) + "";
    }

    /**
     * doInBackground only returns a field, so the useful work happens in onPostExecute, which runs
     * on the main thread after the background step and starts the rate query.
     */
    class PayAsync extends AsyncTask<Void, Void, Long> {

        @Override
        protected Long doInBackground(Void... voids) {
            return payAsyncTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            long startTime = System.nanoTime();
            toQueryExchangeRateMethod();
            long consumingTime = System.nanoTime() - startTime;
            LogCatUtil.d(TAG, "代码执行时间秒22222=====" + consumingTime / 1000 + "秒");
        }
    }

    /**
     * 查询汇率，只请求三次
     */
    private void toQueryExchangeRateMethod() {
        final String uid = SessionCache.getInstance().getUid();
        //走交易，得到汇率结果，再把结果穿给服务器
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());
                    CooBillLibInstance.getInstance(getActivity()).toQueryExchangeRate(Long.valueOf(uid), "KHR", "USD", null, new ICooBillSDKResult() {
                        @Override
                        public void deal(ExchangeResult exchangeResult) {
                            int resultCode = exchangeResult.getResult();
                            LogCatUtil.d(TAG, "查询汇率resultCode===" + resultCode);
                            if (resultCode == 0) {
                                double exchangeRate = Double.valueOf(exchangeResult.getReturnObject("exchangeAmount").toString());
                                LogCatUtil.d(TAG, "查询汇率成功exchangeRate =" + exchangeRate);
                                settleAmount = getSettleAmount(exchangeRate, Double.valueOf(getRealPrice()));//转换成美元
                                amountDollar = Double.valueOf(settleAmount);
                                if (amountDollar <= 0) {
                                    isClicked = false;
                                    bt_pay.setEnabled(true);
                                    bt_pay.setBackgroundResource(R.drawable.card_fragment_pay_blue);
                                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.card_input_money_is_wrong));
                                } else {
                                    goToPayRequst();
                                    // The counter is reset after a successful query so the next
                                    // payment attempt gets its full set of retries.
                                    requestCount = 0;
                                }
                            } else {
                                hideCustomProgressDialog();
                                LogCatUtil.d(TAG, "查询汇率失败失败的错误码== = " + resultCode);
                                isClicked = false;
                                bt_pay.setEnabled(true);
                                bt_pay.setBackgroundResource(R.drawable.card_fragment_pay_blue);
                                // Trace: the first failure sees 0 and retries, the second sees 1
                                // and retries, and the third sees 2 and shows the connection
                                // toast. That makes three queries in all before giving up.
                                if (requestCount++ < 2) {
                                    // Passes this same callback again, so the retry result goes
                                    // back through this deal method.
                                    CooBillLibInstance.getInstance(getActivity()).toQueryExchangeRate(Long.valueOf(uid), "KHR", "USD", null, this);
                                } else {
                                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.connect_fail));
                                    requestCount = 0;
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 服务器走支付
     */
    private void goToPayRequst() {
        LogCatUtil.d(TAG, "立即支付111111111111111");
        BuyCardPresenter presenter = (BuyCardPresenter) getPresenter();
        CardOrderRequest cardOrderRequest = new CardOrderRequest();
        List<OrderCardInfo> list = buyCardAdapter.getList();
        List<PaymentInfo> map = new ArrayList<>();
        PaymentInfo paymentInfo = new PaymentInfo();
        paymentInfo.setCurrency("USD");
        paymentInfo.setPayTime(System.currentTimeMillis() + "");

        // The double is turned into a string by concatenation, so a 5000 total is sent as
        // "5000.0".
        String totalMoneyStr = getTotalMoney() + "";
        paymentInfo.setTotalPrice(totalMoneyStr);
        cr_pay_method.getRightContent();

        if (et_first_money.getText().toString().trim().equals("")) {
            paymentInfo.setPayMoneyRatio(100.0);
            paymentInfo.setDiscountRatio(timeDiscount);
            paymentInfo.setDebtMoney("0");
            paymentInfo.setActualTotalPayMoney(getRealPrice());

        } else {
            // Both sides are parsed as doubles, so "4500" matches getThisMoney's "4500.0".
            if (Double.parseDouble(inPutAmount) == Double.parseDouble(getThisMoney(timeDiscount))) {
                paymentInfo.setPayMoneyRatio(100.0);
                paymentInfo.setDiscountRatio(timeDiscount);
                paymentInfo.setDebtMoney("0");
                paymentInfo.setActualTotalPayMoney(getRealPrice());
            } else {
                //输入框有数值，点击立即支付
                paymentInfo.setPayMoneyRatio(payRatio());
                paymentInfo.setDiscountRatio(timeDiscount);
                String debtMoneyStr = CardUtil.stringFormat(getDiscountOverAmount());
                paymentInfo.setDebtMoney(debtMoneyStr);
                paymentInfo.setActualTotalPayMoney(CardUtil.stringFormat(getActualTotalAmount()));
            }
        }

        // Either the typed amount or, with an empty field, the full discounted price.
        paymentInfo.setPayMoney(getRealPrice());
        paymentInfo.setTotalDollarPrice(settleAmount);
        map.add(paymentInfo);

        cardOrderRequest.setUid(SessionCache.getInstance().getUid());
        cardOrderRequest.setCreateTime(new Date(System.currentTimeMillis()));
        cardOrderRequest.setBuylotteryinfolist(list);
        cardOrderRequest.setPaymentinfo(map);
        cardOrderRequest.setTelno(SessionCache.getInstance().getTelNo());
        // The token comes from shared preferences under the key "token" on every request.
        token = SharedPreferenceUtil.getInstance().getSharePreferenceString("token");
        cardOrderRequest.setToken(token);
        cardOrderRequest.setAgentName(agentName);

        String mUid = SessionCache.getInstance().getUid();
        LogCatUtil.d(TAG, "立即支付 mUid = == == " + mUid);
        //返回输入支付密码界面
        presenter.pay(cardOrderRequest, Long.valueOf(SessionCache.getInstance().getUid()), true);
    }

    /**
     * 立即下单,走服务器
     */
    private void goToOrderRequst() {
        LogCatUtil.d(TAG, "立即下单000000000");
        BuyCardPresenter presenter = (BuyCardPresenter) getPresenter();
        CardOrderRequest cardOrderRequest = new CardOrderRequest();
        List<OrderCardInfo> list = buyCardAdapter.getList();
        List<PaymentInfo> map = new ArrayList<>();
        PaymentInfo paymentInfo = new PaymentInfo();

        paymentInfo.setCurrency("USD");

        paymentInfo.setPayTime(System.currentTimeMillis() + "");

        String totalMoneyStr = getTotalMoney() + "";
        paymentInfo.setTotalPrice(totalMoneyStr);

        String accumulativeDebtStr = agent.getAccumulativeDebt();//欠款额是目前的累计透支额，是后台返回的数据，
        String debtMoneyStr = CardUtil.stringFormat(getTotalMoney() * overDownDiscount / 100);//透支还款额
        paymentInfo.setDebtMoney(debtMoneyStr);
        paymentInfo.setPayMoney("0");
        paymentInfo.setActualTotalPayMoney(CardUtil.stringFormat(getTotalMoney() * overDownDiscount / 100));
        paymentInfo.setDiscountRatio(overDownDiscount);
        paymentInfo.setTotalDollarPrice(settleAmount);
        cr_pay_method.getRightContent();
        paymentInfo.setPayMoneyRatio(0.0);
        map.add(paymentInfo);

        cardOrderRequest.setUid(SessionCache.getInstance().getUid());
        cardOrderRequest.setCreateTime(new Date(System.currentTimeMillis()));
        cardOrderRequest.setBuylotteryinfolist(list);
        cardOrderRequest.setPaymentinfo(map);
        cardOrderRequest.setTelno(SessionCache.getInstance().getTelNo());
        token = SharedPreferenceUtil.getInstance().getSharePreferenceString("token");
        cardOrderRequest.setToken(token);
        cardOrderRequest.setAgentName(agentName);
        presenter.pay2(cardOrderRequest, Long.valueOf(SessionCache.getInstance().getUid()));
    }

    /**
     * Divides the KHR amount by the queried rate and rounds half-up to cents. Example: 8200 / 4100
     * gives "2.00". Because BigDecimal is built from the binary double, a quotient such as 2.345
     * is held as slightly less than 2.345 and rounds to 2.34.
     */
    public String getSettleAmount(double exchangeRate, double amount) {
        LogCatUtil.d(TAG, "当前金额 = == " + amount + "当前汇率 = == =" + exchangeRate);

        double rate = 0.0;
        rate = amount / exchangeRate;
        BigDecimal bigDecimal = new BigDecimal(rate);
        rate = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Formatted with a dot whatever the locale, as the caller reads the result back with
        // Double.valueOf.
        String money_str = String.format(Locale.US, "%.2f", rate);

        return money_str;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        hideCustomProgressDialog();
        isClicked = false;
        bt_pay.setEnabled(true);
        bt_pay.setBackgroundResource(R.drawable.card_fragment_pay_blue);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SET_PAY_PWD) {
            if (data != null) {
                presenter.showCardInfoPay();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SETLAN) {
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMMEDIATE) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void showPayError(String errorMsg) {
        hideCustomProgressDialog();
        isClicked = false;
        bt_pay.setEnabled(true);
        bt_pay.setBackgroundResource(R.drawable.card_fragment_pay_blue);
        scratchNotFound.setVisibility(View.VISIBLE);

        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码" + errorMsg.toString());
        LogCatUtil.e(TAG, "请求服务器失败的错误码 ==" + errorMsg.toString());
    }

    @Override
    public void onClickPay(CardOrderRequest cardOrderRequest) {

    }

    @Override
    public void showPaySuccess() {
    }

    @Override
    public void showPayingDialog() {
        lv_pay_money.setBackgroundColor(getResources().getColor(R.color.pay_linear_bg));
        progressDialog = CustomProgressDialog.createDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in progressDialog.
     */
    public void showCustomProgressDialog() {
        progressDialog = CustomProgressDialog.createDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Both checks guard against null, since either dialog may not have been created yet on this
     * path.
     */
    public void hideCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (dialog2 != null && dialog2.isShowing())
            dialog2.dismiss();
    }

    @Override
    public void hideDialog() {
        hideCustomProgressDialog();
        btBay.setVisibility(View.VISIBLE);
    }

    /**
     * 获得彩票购买数量
     *
     * @return int
     */
    public int getCardNumber() {
        // Asks the adapter each time, so the count always matches the current list state.
        return buyCardAdapter.getCountNumber();
    }

    /**
     * 获取彩票总金额
     *
     * @return totalMoney
     */
    public double getTotalMoney() {
        // Total price of the selected cards, recomputed by the adapter on each call.
        return buyCardAdapter.getTotalMoney();
    }

    /**
     * True while a payment is in flight; payMethod skips the paid flow while it is set.
     */
    private boolean isClicked = false;
    /**
     * Minimum gap in milliseconds between two accepted pay clicks.
     */
    private long MAX_CLICK_INTERVAL = 500L;

    /**
     * 输入框为空时显示界面
     */
    private void showContentZero() {
        mDiscountOverAmount.setRightContent(getString(R.string.card_currency_khr) + "0");
        mActualTotalAmount.setRightContent(getString(R.string.card_currency_khr) + "0");
        mTimePayAmount.setRightContent(getString(R.string.card_currency_khr) + "0");
        mTvOverGiveAmount.setText(getString(R.string.card_give_amount) + getString(R.string.card_currency_khr) + "0");
        mTvTimeAmountGive.setText(getString(R.string.card_give_pay) + getString(R.string.card_currency_khr) + "0");
        cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat(Double.parseDouble(getThisMoney(timeDiscount)) + Double.parseDouble(agent.getAccumulativeDebt())) + ""));
        btBay.setText(getString(R.string.card_pay_immediate) + "(" + getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(Double.valueOf(getTotalMoney() * timeDiscount / 100)) + ")");
    }

    /**
     * 更新视图页面展示
     */
    private void showContentUpdate() {
        if (getCardNumber() != 0) {
            mDiscountOverAmount.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(getDiscountOverAmount()));
            mActualTotalAmount.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(getActualTotalAmount()));
            mTimePayAmount.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(inPutAmount));
            mTvOverGiveAmount.setText(getString(R.string.card_give_amount) + getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(getOverGiveAmount()));
            mTvTimeAmountGive.setText(getString(R.string.card_give_pay) + getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(getTimeGiveAmount()));
            double inputmoney = Double.parseDouble(et_first_money.getText().toString().trim());
            cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.addComma(stringFormat((getTotalMoney() - inputmoney - getTimeGiveAmount()) * overDownDiscount / 100 + Double.parseDouble(agent.getAccumulativeDebt())) + ""));
        } else {
            mDiscountOverAmount.setRightContent(getString(R.string.card_currency_khr) + "0");
            mActualTotalAmount.setRightContent(getString(R.string.card_currency_khr) + "0");
            mTimePayAmount.setRightContent(getString(R.string.card_currency_khr) + "0");
            mTvOverGiveAmount.setText(getString(R.string.card_give_amount) + getString(R.string.card_currency_khr) + "0");
            mTvTimeAmountGive.setText(getString(R.string.card_give_pay) + getString(R.string.card_currency_khr) + "0");
            cr_total_overdraft.setRightContent(getString(R.string.card_currency_khr) + CardUtil.stringFormat(Double.parseDouble(agent.getAccumulativeDebt())));
        }
        if (et_first_money.getText().toString().trim().equals("0")) {
            btBay.setText(getString(R.string.card_order_instance) + "(" + getString(R.string.card_pay_none_payment) + ")");
        } else {
            btBay.setText(getString(R.string.card_pay_immediate) + "(" + getString(R.string.card_currency_khr) + CardUtil.stringFormatAddComma(Double.valueOf(Double.parseDouble(et_first_money.getText().toString().trim()))) + ")");
        }

        //不允许输入框的金额大于点击立即支付要支付的金额
        double thisMoney = Double.parseDouble(getThisMoney(timeDiscount));
        // Caps the input at the full discounted price. Example: 4600 against 4500 opens the
        // dialog; confirming clears the field, and the watcher then calls showContentZero.
        if ((getTotalMoney() * timeDiscount / 100) < Double.parseDouble(inPutAmount)) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDialogTitle(getString(R.string.card_max_please_input_again)).show();
            dialog.setClickListener(new CustomCardDialog.IShowCommit() {
                @Override
                public void commit() {
                    et_first_money.setText("");
                    dialog.dismiss();
                }
            });
        }
    }


    //除去首次支付后的差额
    public Double getTimeGiveAmount() {
        double input = Double.parseDouble(inPutAmount);//存储卡充值的金额就是输入的首次还款金额
        double giveAmount = (input * 100 / timeDiscount) - input;
        return giveAmount;
    }

    //首次支付折扣后充值金额支付后自动充到存款卡上的总金额。
    public CardModel getDiscountAmountKHR(double allAmount, int timeDiscount, int overDownDiscount, double input) {
        double giveAmount = (input * 100 / timeDiscount) - input;
        double overGiveAmount = (allAmount - input - giveAmount) * overDownDiscount / 100;//存储卡上余额
        double kill = (allAmount - input - giveAmount) * (100 - overDownDiscount) / 100;//优惠
        double overDownAmount = getDiscountOverAmount() + input;//首次支付折扣后充值金额

        return new CardModel();
    }

    //透支还款
    public Double getDiscountOverAmount() {
        double allAmount = getTotalMoney();
        double input = Double.parseDouble(inPutAmount);
        double giveAmount = getTimeGiveAmount();
        double overAmount = (allAmount - input - giveAmount) * overDownDiscount / 100;
        return overAmount;
    }

    //透支金额赠送金额
    public Double getOverGiveAmount() {
        double allAmount = getTotalMoney();
        double input = Double.parseDouble(inPutAmount);
        double giveAmount = getTimeGiveAmount();
        double giveoverAmount = (allAmount - input - giveAmount) * (100 - overDownDiscount) / 100;
        return giveoverAmount;
    }

    //实际总金额
    public Double getActualTotalAmount() {
        double input = Double.parseDouble(inPutAmount);
        double actualTotalAmount = getDiscountOverAmount() + input;
        return actualTotalAmount;
    }

    // 首次支付最小金额
    public Double getSmallMoney(double totalMoney, double timeDiscount, double overDownDiscount, double valueableMoney) {
        double result = (totalMoney - valueableMoney * 100 / overDownDiscount) * timeDiscount / 100;
        return result;
    }

    //支付比例
    public Double payRatio() {
        Double payMoney = Double.parseDouble(et_first_money.getText().toString().trim());
        Double total = getTotalMoney() * timeDiscount / 100;
        // The ratio is the input as a percentage of the full discounted price, as the full-payment
        // branches in goToPayRequst send 100.0. Example: 900 / (5000 × 90 / 100 = 4500) × 100 = 20.
        Double ratio = payMoney / total * 100;
        return ratio;
    }

    /**
     * The rounded value is captured for the listener and written into the field only when the user
     * confirms. Writing it fires the text watcher, which recomputes the rows for the new amount.
     */
    public void setContent(String content) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogTitle(getString(R.string.card_input_should_hundred)).show();
        dialog.setClickListener(new CustomCardDialog.IShowCommit() {
            @Override
            public void commit() {
                et_first_money.setText(content);
                dialog.dismiss();
            }
        });
    }
}

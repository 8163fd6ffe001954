/*
 * Lets the user enter a card repayment amount, converts it to US dollars and passes the result to
 * a password payment screen. The arguments decide how it starts: an ArrearsBill goes straight to
 * the rate query with its debt amount, an AccountInformation fills the form through showRePayView,
 * and with neither the presenter is asked for reward data. A tap on the pay button runs
 * rePayMoney, which enforces whole hundreds, debounces taps and checks the amount; RePayAsync then
 * starts the KHR-to-USD rate query, whose callback calls toPay. The presenter answers through
 * showCardInfoPay or showPayError. The isClicked flag and the button colour are reset after every
 * error, activity result or back press.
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
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.AccountInformation;
import com.ixsarex.cootalk.card.bean.ArrearsBill;
import com.ixsarex.cootalk.card.bean.RepaymentRequest;
import com.ixsarex.cootalk.card.fragment.customs.CustomCardDialog;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.customs.MenuHidingEditText;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.card.presenter.RePayPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.NetWorkUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.wallet.InputPayPassWordActivity3;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 还款信息填写界面
 *
 */
public class RePayFragment extends BaseFragment implements RePayPresenter.IShowRePayView {
    private static final String TAG = "RePayFragment";
    /**
     * Argument keys: newInstance stores under DETAILS and newDebtInstance under DEBT_DETAILS. init
     * reads both and checks the bill first, so the bill wins if both are present.
     */
    private static final String DETAILS = "re_pay";
    private static final String DEBT_DETAILS = "re_debt";
    /**
     * Request codes for startActivityForResult. showCardInfoPay starts the password screen with
     * REQUEST_CODE_SETLAN, and an OK result for it or for REQUEST_CODE_IMMEDIATE finishes the host
     * activity.
     */
    private static final int REQUEST_CODE_SETLAN = 0;
    private static final int REQUEST_CODE_IMMEDIATE = 1;
    private Toolbar repay_toolbar;
    private MenuHidingEditText tv_repay_money;
    private TextView tv_edit;
    private TextView mKHR;
    private TextView tv_now_line_credit;
    private CustomRL nowRepayMoney;
    private CustomRL cr_max_debit_cridet;
    private Button bt_repay_money;
    private TextView tv_amount;
    /**
     * Stays null until the TextWatcher first fires, and the watcher is only attached in
     * setOnClick, after init.
     */
    private String inPutAmount;//输入的还款金额
    /**
     * toPay takes the currency from detail when it is not null and otherwise from bill, so at
     * least one of the two must be set before a payment.
     */
    private AccountInformation detail = null;
    private ArrearsBill bill = null;
    private LinearLayout linear_repay_visibility;
    private RePayPresenter presenter;
    /**
     * dialog asks the user to confirm rounding to whole hundreds. dialog2 is the progress dialog,
     * created anew on each accepted submission in rePayMoney.
     */
    private CustomCardDialog dialog;
    private CustomProgressDialog dialog2;
    private InputMethodManager manager;
    /**
     * Dollar amount from the last successful rate query; showCardInfoPay passes it to the payment
     * screen as totalMoney.
     */
    private double amountDollar;
    private String settleAmount; // 汇率转换后的用美金表示的还款金额
    /**
     * Amount in the card currency: the bill's debt amount in bill mode, otherwise the trimmed
     * input read by rePayMoney. The rate callback divides it and toPay sends it.
     */
    private String repayAmount;
    /**
     * Counts failed rate queries so the callback can retry a bounded number of times; it is reset
     * to 0 on success or when it gives up.
     */
    private int requestCount = 0; // 查询汇率次数
    public static final int REQUEST_CODE_SET_PAY_PWD = 100;
    private String uid;
    /**
     * True while a submission is in flight. The click listener ignores taps while it is set, and
     * every error, result and back path clears it.
     */
    private boolean isClicked = false;
    /**
     * Cleared in onDetach so showCardInfoPay does not open the payment screen for a detached
     * fragment.
     */
    private boolean fragmentNull = true;

    @Override
    public void showPayError(String errorMsg) {
        // Undoes what rePayMoney set up for a submission (progress dialog, isClicked, grey button)
        // so the user can try again.
        dismissDialog();
        isClicked = false;
        bt_repay_money.setEnabled(true);
        bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
        ToastUtil.getInstance(getActivity()).showToast("请求服务器失败错误码====" + errorMsg.toString());
        LogCatUtil.e(TAG, "请求服务器失败错误码====" + errorMsg.toString());
    }

    @Override
    public void hideDialog() {
    }

    public static RePayFragment newInstance(AccountInformation detail) {
        RePayFragment fragment = new RePayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAILS, detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static RePayFragment newDebtInstance(ArrearsBill bill) {
        RePayFragment fragment = new RePayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DEBT_DETAILS, bill);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // All presenter calls in this class go through the presenter field built in init, not
        // through this instance.
        return new RePayPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_repay_information;
    }

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {
        repay_toolbar = (Toolbar) view.findViewById(R.id.repay_toolbar);
        repay_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        tv_repay_money = (MenuHidingEditText) view.findViewById(R.id.tv_repay_money);
        tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        mKHR = (TextView) view.findViewById(R.id.tv_KHR);
        tv_now_line_credit = (TextView) view.findViewById(R.id.tv_now_line_credit);
        bt_repay_money = (Button) view.findViewById(R.id.bt_repay_money);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        nowRepayMoney = (CustomRL) view.findViewById(R.id.cr_now_repay_money);
        cr_max_debit_cridet = (CustomRL) view.findViewById(R.id.cr_max_debit);
        manager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // init runs before setOnClick, so the setText in showRePayView during init does not reach
        // the TextWatcher and inPutAmount is still null afterwards.
        init();
        setOnClick();
        super.onViewCreated(savedInstanceState, view);
    }

    //初始化
    private void init() {
        dialog = new CustomCardDialog(getContext());
        presenter = new RePayPresenter(getActivity(), this);
        detail = (AccountInformation) getArguments().get(DETAILS);
        bill = (ArrearsBill) getArguments().get(DEBT_DETAILS);
        // Bill mode skips the form and starts the rate query at once. detail stays null, so
        // rePayMoney later skips its check against the arrears.
        if (bill != null) {
            repayAmount = bill.getDebtAmount();//这里获取账单信息
            uid = SessionCache.getInstance().getUid();
            toQueryExchangeRateMethod(uid); // 还款之前先查询汇率
        } else if (detail != null) {
            showRePayView(detail);
        } else {
            //把奖励还款界面显示
            String uid = SessionCache.getInstance().getUid();
            // With neither argument the form is filled only when the presenter calls showRePayView
            // back.
            presenter.getReward(uid);
        }
    }

    //还款后的所欠金额(账单日)
    public BigDecimal getAfterAmount() {
        // Adds arrears and current amount as BigDecimal, e.g. arrears 500 and current 1000 give
        // 1500. It needs detail set and both strings numeric.
        String accountCurrentFee = detail.getCurrentAmount();
        BigDecimal input = new BigDecimal(detail.getAccountArrears());
        BigDecimal giveAmount = input.add(new BigDecimal(accountCurrentFee));
        return giveAmount;
    }

    //还款后的所欠金额（非账单日）
    public BigDecimal getAfterAmount2() {
        // Reads inPutAmount, so it must only run after the watcher has set it, as the only caller
        // here does.
        String afterAmount = detail.getCurrentAmount();
        BigDecimal giveAmount = null;
        // A single leading minus is dropped before adding, so "-300" with a current amount of 1000
        // gives 1300; a string starting with "--" falls to the else branch and makes parsing
        // throw.
        if (inPutAmount.startsWith("-") && !inPutAmount.startsWith("--")) {
            String inputAmountStr = inPutAmount.replaceFirst("-", "");
            BigDecimal input = new BigDecimal(inputAmountStr);
            giveAmount = input.add(new BigDecimal(afterAmount));
        } else {
            BigDecimal input = new BigDecimal(inPutAmount);
            giveAmount = input.add(new BigDecimal(afterAmount));
        }
        return giveAmount;
    }

    //页面按钮点击事件
    private void setOnClick() {
        repay_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only when a focused view with a window token exists, so
                // the back arrow also works when nothing has focus.
                if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(getActivity()
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                pop();
            }
        });

        bt_repay_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during an in-flight submission are ignored; a network check runs before
                // anything is read from the field.
                if (!isClicked) {
                    if (NetWorkUtil.isNetworkConnected(getActivity())) {
                        rePayMoney();
                    } else {
                        ToastUtil.getInstance(getActivity()).showToast(getString(R.string.pay_error_network));
                    }
                }
            }
        });

        tv_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                // Only the exact strings "0.00" and "0" count as paid off. Otherwise the minimum
                // payment is written into the field, which fires the watcher and refreshes the
                // summary.
                if (detail.getAccountArrears().equals("0.00") || detail.getAccountArrears().equals("0")) {
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.card_repayment_paid_off));
                    bt_repay_money.setEnabled(false);
                    bt_repay_money.setBackground(getResources().getDrawable(R.drawable.fragment_input_library_information_bg));
                } else {
                    tv_repay_money.setText(detail.getMinimumPayment());
                }
            }
        });

        // Blocks the copy and paste selection menu on the amount field.
        tv_repay_money.setCustomSelectionActionModeCallback(new ActionModeCallbackInterceptor());

        //金额编辑监听
        tv_repay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText calls from this class; the summary line
                // is only updated once detail is set.
                inPutAmount = s.toString().trim();
                // Keeps the cursor at the end after each edit. The trimmed length is never longer
                // than the text, so the position stays in range.
                tv_repay_money.setSelection(inPutAmount.toString().length());
                if (detail == null) {
                    return;
                }
                // An empty field shows the plain current amount; any other text shows current plus
                // input through getAfterAmount2.
                if (!inPutAmount.equals("")) {
                    tv_now_line_credit.setText(getString(R.string.card_repayment_minimum) + " " +
                            detail.getCurrency() + " " + detail.getMinimumPayment() + " " +
                            getString(R.string.card_repayment_after) + detail.getCurrency() + " " +
                            getAfterAmount2());
                } else {
                    tv_now_line_credit.setText(getString(R.string.card_repayment_minimum) + " " +
                            detail.getCurrency() + " " + detail.getMinimumPayment() + " " +
                            getString(R.string.card_repayment_after) + detail.getCurrency() + " " +
                            detail.getCurrentAmount());
                }
            }
        });
    }

    //给卡信息填写页赋值
    @Override
    public void showRePayView(AccountInformation detail) {
        // Stored before setText so that, once the watcher is attached, the text change can already
        // read detail.
        this.detail = detail;
        //还款金额显示
        if (detail.getAccountArrears().startsWith("-")) {
            tv_repay_money.setEnabled(false);
            bt_repay_money.setEnabled(false);
            bt_repay_money.setBackground(getResources().getDrawable(R.drawable.fragment_input_library_information_bg));
        }
        // When this runs after setOnClick, the watcher rewrites the summary here, and the setText
        // below then replaces it with the getAfterAmount version.
        tv_repay_money.setText(detail.getAccountArrears());
        //本期账单金额显示
        nowRepayMoney.setRightContent(detail.getCurrency() + CardUtil.addComma(detail.getCurrentAmount()));
        //最大可欠金额
        cr_max_debit_cridet.setRightContent(detail.getCurrency() + CardUtil.addComma(detail.getMaxdebit()));
        //币种显示
        mKHR.setText(detail.getCurrency());
        //账单日还款后的所欠金额
        tv_now_line_credit.setText(getString(R.string.card_repayment_minimum) + " " + detail.getCurrency() + " " + detail.getMinimumPayment() + " " +
                getString(R.string.card_repayment_after) + " " + detail.getCurrency() + " " + getAfterAmount());
    }

    @Override
    public void showDialog() {
        // dialog2 is only created in rePayMoney, so this needs a submission to have started first.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.show();
    }

    @Override
    public void dismissDialog() {
        // Both dialogs are checked for null and visibility, so this can be called from any error
        // or result path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
    }

    /**
     * Holds the time of the last accepted or rejected tap for the 500 ms debounce in rePayMoney.
     */
    private long lastTime = 0; // 保存某一时间点，为以下防抖防止重复点击使用

    /**
     * 还款方法
     */
    @Override
    public void rePayMoney() {
        repayAmount = tv_repay_money.getText().toString().trim();
        uid = SessionCache.getInstance().getUid();
        //以100位单位的还款金额..逻辑,默认四舍五入
        if ((!repayAmount.equals("") && (Double.parseDouble(repayAmount) % 100) != 0)) {
            double inputCount = Double.parseDouble(repayAmount);
            // Anything above 0 and below 100 rounds up to 100, e.g. 30 becomes 100.
            if (inputCount < 100 && inputCount > 0) {
                setContent("100");
            } else {
                // The remainder below 50 rounds down and the rest rounds up, e.g. 1230 gives 30
                // and becomes 1200, while 1270 becomes 1300.
                int hundred = (int) (inputCount % 100);
                if (hundred > 0 && hundred < 50) {
                    String content = CardUtil.stringFormat(Double.parseDouble(repayAmount) - hundred);
                    setContent(content);
                } else {
                    String content = CardUtil.stringFormat(Double.parseDouble(repayAmount) - hundred + 100);
                    setContent(content);
                }
            }
        } else {
            long temp = System.currentTimeMillis(); // 保存一个时间点
            // A tap within 500 ms of the previous one is dropped and also moves lastTime, so taps
            // 300 ms apart keep being ignored.
            if (temp - lastTime <= 500) {
                lastTime = temp;
                return;
            }
            lastTime = temp;

            //输入是否还款金额大于欠款金额判断
            if (!repayAmount.equals("")) {
                // The cap against the arrears applies only when detail exists; bill mode has no
                // such check.
                if (detail != null && Double.parseDouble(repayAmount) > Double.parseDouble(detail.getAccountArrears())) {
                    ToastUtil.getInstance(getActivity()).showToast(getString(R.string.card_repayment_amount_owed));
                    isClicked = false;
                    bt_repay_money.setEnabled(true);
                    bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
                    return;
                }
            } else if (repayAmount.equals("")) {
                ToastUtil.getInstance(getActivity()).showToast(getString(R.string.card_repayment_input));
                isClicked = false;
                bt_repay_money.setEnabled(true);
                bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
                return;
            }
            isClicked = true;
            // The button stays enabled; isClicked, checked in the click listener, is what blocks a
            // second submission while it is grey.
            bt_repay_money.setEnabled(true);
            bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_gray);
            dialog2 = CustomProgressDialog.createDialog(getActivity());
            // The progress dialog cannot be cancelled, so it stays until dismissDialog runs on a
            // result or error path.
            dialog2.setCancelable(false);
            dialog2.show();
            // RePayAsync only moves the rate query into onPostExecute; the chain continues in
            // toQueryExchangeRateMethod and then toPay.
            new RePayAsync().execute();
        }
    }

    /**
     * 在还款信息填写界面，输入还款金额除以100是否为0判断后调用的方法
     *
     * @param content 调整为100整数倍后的还款金额
     */
    public void setContent(final String content) {
        // Only confirms the rounding and writes the new value into the field, which fires the
        // watcher; nothing is submitted from here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setDialogTitle(getString(R.string.card_input_should_hundred)).show();  // 以100为单位还款
        dialog.setClickListener(new CustomCardDialog.IShowCommit() {
            @Override
            public void commit() {
                tv_repay_money.setText(content);
                dialog.dismiss();
            }
        });
    }

    /**
     * 调用还款接口
     */
    private void toPay() {
        RepaymentRequest request = new RepaymentRequest();
        request.setUid("" + uid);
        if (detail != null) {
            request.setCurrency(detail.getCurrency());
        } else {
            request.setCurrency(bill.getCurrency());
        }
        // Leading zeros are stripped before sending, e.g. "0500" becomes "500".
        String amount = repayAmount.replaceFirst("^0*", "");
        request.setRepaymentAmount(amount);
        // uid must be a numeric string, because it is parsed with Long.valueOf here and in the
        // rate query.
        presenter.rePay2(request, Long.valueOf(uid));
    }

    /**
     * 还款接口请求调用成功后显示支付界面
     *
     * @param map 为响应信息的键值对
     */
    @Override
    public void showCardInfoPay(Map<String, String> map) {
        // Opens the payment screen only while an activity exists and onDetach has not run.
        if (getActivity() != null && fragmentNull) {
            dismissDialog();
            bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_gray);
            // The dollar amount from the rate query is added to the presenter's map before it is
            // passed on.
            map.put("totalMoney", String.valueOf(amountDollar));
            Intent intent = new Intent(getActivity(), InputPayPassWordActivity3.class);
            // The cast needs the presenter to supply a HashMap; any other Map type would throw
            // here.
            intent.putExtra("map", (HashMap<String, String>) map);
            startActivityForResult(intent, REQUEST_CODE_SETLAN);
        }
    }

    @Override
    public void onDetach() {
        fragmentNull = false;
        super.onDetach();
    }

    /**
     * Never assigned after this, so the background step returns 0 and onPostExecute ignores it.
     */
    long rePayAsyncTime = 0;

    class RePayAsync extends AsyncTask<Void, Void, Long> {
        @Override
        protected Long doInBackground(Void... params) {
            return rePayAsyncTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Long countdown) {
            super.onPostExecute(countdown);
            toQueryExchangeRateMethod(uid); // 还款之前先查询汇率
        }
    }

    /**
     * 处理从支付等页面返回的结果
     *
     * @param requestCode 为请求码
     * @param resultCode  为响应码
     * @param data        为返回的信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity resets the button and dialogs first, whatever the result.
        dismissDialog();
        isClicked = false;
        bt_repay_money.setEnabled(true);
        bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
        // After the pay password is set, the payment screen is requested again only when result
        // data came back.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SET_PAY_PWD) {
            if (data != null)
                presenter.showCardInfoPay();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SETLAN) {
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMMEDIATE) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toQueryExchangeRateMethod(final String uid) {
        // Without a network connection the query is not started and the retry counter is reset.
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // The base URL is set before each query, on the pool thread that runs it.
                    CooBillLibInstance.setURL(RequestUrlConstant.getInstance().getBaseCoobillServers());
                    CooBillLibInstance.getInstance(getActivity()).toQueryExchangeRate(Long.valueOf(uid), "KHR", "USD", null,
                            new ICooBillSDKResult() {
                                @Override
                                public void deal(ExchangeResult ret) {
                                    int resultCode = ret.getResult();
                                    LogCatUtil.d(TAG, "查询汇率resultCode===" + resultCode);
                                    // A result of 0 means success; the rate is read from the
                                    // "exchangeAmount" entry of the result.
                                    if (resultCode == 0) {
                                        double exchangeRate = Double.valueOf(ret.getReturnObject("exchangeAmount").toString());
                                        settleAmount = getSettleAmount(exchangeRate, Double.valueOf(repayAmount));
                                        amountDollar = Double.valueOf(settleAmount);
                                        // A converted amount of 0.00 or less, e.g. a tiny input
                                        // that rounds down, is rejected and the form is unlocked.
                                        if (amountDollar <= 0) {
                                            dismissDialog();
                                            isClicked = false;
                                            bt_repay_money.setEnabled(true);
                                            bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
                                            ToastUtil.getInstance(getActivity()).showToast(getString(R.string.card_input_money_is_wrong));
                                        } else {
                                            toPay();
                                            // Resets the counter so a later submission gets its
                                            // full set of retries.
                                            requestCount = 0;
                                        }
                                    } else {
                                        dismissDialog();
                                        LogCatUtil.d(TAG, "查询汇率失败失败的错误码 == =11111 " + resultCode);
                                        isClicked = false;
                                        bt_repay_money.setEnabled(true);
                                        bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
                                        // The same callback is reused, so the counter keeps
                                        // growing: failures with counts 0 and 1 retry, and the
                                        // third failure shows the error, giving three queries in
                                        // all.
                                        if (requestCount++ < 2) {
                                            CooBillLibInstance.getInstance(getActivity()).toQueryExchangeRate(Long.valueOf
                                                    (uid), "KHR", "USD", null, this);
                                        } else {
                                            ToastUtil.getInstance(getActivity()).showToast(getString(R.string.connect_fail));
                                            LogCatUtil.d(TAG, "查询汇率失败失败的错误码 == =22222 " + resultCode);
                                            requestCount = 0;
                                        }
                                    }
                                }
                            });
                }
            });
        } else {
            String errorInfo = getActivity().getString(R.string.no_network_connected);
            requestCount = 0;
            ToastUtil.getInstance(getActivity()).showToast(errorInfo);
        }
    }

    /**
     * 根据汇率将还款金额转换为用美元表示,并且经过浮点数处理
     *
     * @param exchangeRate 汇率
     * @param amount       用户输入的还款金额
     * @return 获得用美元表示的还款金额
     */
    public String getSettleAmount(double exchangeRate, double amount) {
        // Divides the card-currency amount by the rate, e.g. 10000 at a rate of 4000 gives 2.5,
        // returned as "2.50".
        double settleAmount = amount / exchangeRate;
        // Rounded half-up to two decimals before formatting, so the string always has exactly two
        // decimal places, with a dot whatever the locale, as Double.valueOf reads it back.
        double result = new BigDecimal(settleAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String money_str = String.format(Locale.US, "%.2f", result);
        return money_str;
    }

    /**
     * 监听返回键
     *
     */
    @Override
    public boolean onBackPressedSupport() {
        LogCatUtil.e(TAG, "监听返回键===================");
        // Unlocks the pay button and returns false, so the back press is not consumed here.
        isClicked = false;
        bt_repay_money.setEnabled(true);
        bt_repay_money.setBackgroundResource(R.drawable.card_fragment_pay_blue);
        return false;
    }

    /**
     * 屏蔽输入框的文字选择菜单
     *
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        /**
         * Returning false makes Android abort the action mode, so no selection menu appears.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}

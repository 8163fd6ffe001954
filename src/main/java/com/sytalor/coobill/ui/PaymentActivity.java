/*
 * Runs a PIN-confirmed payment screen: it reads a PaymentInfo from the launching intent, shows the
 * amount, and keeps the PIN pad hidden until a chain of background queries decides whether the
 * payment can go ahead. The chain starts with the pay-password status query. If no password
 * exists, the user is sent to SetPayPwdActivity and the chain restarts on success; for type-1
 * payments it then obtains an exchange rate (fixed at one for USD) and checks balances,
 * deselecting methods whose balance is too low. Entering the full PIN submits a pay-for-other
 * request for type 1 or a balance transfer for type 0. Success, failure and cancel exits report an
 * ExchangeResult through CallbackHolder before finishing, while connection failures only show a
 * toast and finish.
 */
package com.sytalor.coobill.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalor.coobill.ui.adapter.PayMethodAdapter;
import com.sytalor.coobill.widget.inputview.InputPwdView;
import com.sytalor.coobill.widget.keyboard.NumberKeyboard;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.R;
import com.sytalor.libcoobill.callback.RedPacketAsyncCallback;
import com.sytalor.libcoobill.entity.PaymentInfo;
import com.sytalor.libcoobill.entity.PayMethodItem;
import com.sytalor.libcoobill.entity.response.BalanceResponse;
import com.sytalor.libcoobill.entity.response.QueryExchangeRateResponse;
import com.sytalor.libcoobill.net.task.PayForOtherTask;
import com.sytalor.libcoobill.net.task.ProcessResultCallback;
import com.sytalor.libcoobill.net.task.QueryBalanceTask;
import com.sytalor.libcoobill.net.task.QueryExchangeRateTask;
import com.sytalor.libcoobill.net.task.QueryPayPwdStatusTask;
import com.sytalor.libcoobill.net.task.TransferTask;
import com.sytalor.libcoobill.net.service.ProcessResult;
import com.sytalor.libcoobill.result.data.PaymentResult;
import com.sytalor.libcoobill.utils.CallbackHolder;
import com.sytalor.utils.LogUtil;
import com.sytalor.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the click, list-item and PIN-input listeners itself; bindListeners registers this
 * instance on the views.
 */
public class PaymentActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        InputPwdView.OnInputListener {
    /**
     * Request code for SetPayPwdActivity; onActivityResult treats any other code, or any result
     * other than RESULT_OK, as a cancel.
     */
    private static int REQUEST_SET_PAY_PWD = 100;

    private View bottomLayout;
    private View centerLayout;
    private InputPwdView inputView;
    private NumberKeyboard keyboard;
    private View cancelButton;
    private TextView payMethodView;
    private TextView conversionView;
    private TextView payAmountView;
    private View selectMethodLayout;
    private ListView methodList;
    private View methodCancelButton;

    /**
     * Read once in initData from the intent extra; its type drives the flow, with 1 using the
     * method list and submitPayment and 0 using payWithBalance.
     */
    private PaymentInfo paymentInfo;
    /**
     * Items built by fillMethodList; a method counts as usable while isSelected is true, and the
     * shown code only ever clears that flag, through deselectMethod.
     */
    private List<PayMethodItem> payMethods;
    /**
     * Names from the pay_method_array resource; the index constants below refer to positions 0, 1
     * and 2, and the displayed method text is matched against these names to build request codes,
     * so the array must hold at least three entries or the lookups throw.
     */
    private String[] methodNames;
    private PayMethodAdapter methodAdapter;

    private final int firstMethodIndex = 0;
    private final int secondMethodIndex = 1;
    private final int thirdMethodIndex = 2;

    /**
     * Rate used to turn the PaymentInfo money into the USD amount; it is set to "1" for USD or by
     * RateCallback before checkBalances runs, and it is read by checkBalances, showContent and
     * submitPayment.
     */
    private String exchangeRate = "";

    /**
     * Starts the given app when it has a launch intent, and otherwise sends the user to a store
     * page instead.
     */
    private void openPaymentApp(Context context, String packageName) {
        Intent intent = getLaunchIntent(context, packageName);

        if (intent == null) {
            String url = "https://play.google.com/store/apps/details?id=com.sytalor.coopay";
            openGooglePlay(url);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * PackageManager returns null when the package is not installed or has no launcher activity,
     * and openPaymentApp relies on that null to choose the store fallback.
     */
    private Intent getLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(packageName);

        return launchIntent;
    }

    /**
     * Clears the selection flag of the item whose name equals name, then refreshes the list so the
     * adapter redraws it; a null or empty name changes nothing.
     */
    private void deselectMethod(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        for (int index = 0; index < payMethods.size(); ++index) {
            if (name.equals(payMethods.get(index).getName())) {
                payMethods.get(index).setSelected(false);
                break;
            }
        }

        for (PayMethodItem item : payMethods) {
            if (name.equals(item.getName())) {
                item.setSelected(false);
                break;
            }
        }

        refreshMethodList();
    }

    /**
     * Prefixes the amount with the US currency string when the PaymentInfo has no currency, and
     * otherwise with getCurrencySymbol for its code; NumberUtils.formatMoney formats the number
     * itself.
     */
    private void refreshAmount() {
        if (TextUtils.isEmpty(paymentInfo.getCurrency())) {
            payAmountView.setText(getString(R.string.currency_us) + com.sytalor.utils.number.NumberUtils.formatMoney("" + paymentInfo.getMoney()));
        } else {
            payAmountView.setText(getCurrencySymbol(paymentInfo.getCurrency()) + com.sytalor.utils.number.NumberUtils.formatMoney("" + paymentInfo.getMoney()));
        }
    }

    /**
     * Starts the pay-password status query, the first step of the screen's flow; onActivityResult
     * runs it again after a password has been set.
     */
    private void queryRate() {
        // An earlier status request is cancelled before the new one starts, so two replies cannot
        // both drive the flow.
        if (null != rateTask) {
            rateTask.cancel(true);
        }

        rateTask = new QueryPayPwdStatusTask(getTaskContext(), new ProcessResultCallback() {

            @Override
            public void onResult(ProcessResult result) {
                // Only a zero status with a "status" value of 1 moves on; a value of 0 leads to
                // the set-password dialog, and every other outcome, including a null result, shows
                // the connection-failure toast and finishes without delivering a result.
                if (result != null && result.getStatus() == 0) {
                    int result1 = (Integer) result
                            .getReturnObject("status");

                    if (result1 == 0) {
                        showSetPwdDialog();
                    } else if (result1 == 1) {

                        // query the exchange rate before checking the balance when the currency is not USD
                        if (paymentInfo.getType() == 1) {
                            if (getString(R.string.USD).equals(
                                    paymentInfo.getCurrency())) {
                                // USD needs no query: one dollar per dollar.
                                exchangeRate = "1";
                                checkBalances();
                            } else {
                                queryExchangeRate();
                            }
                        } else {
                            // Non-type-1 payments skip the rate and balance checks and show the
                            // PIN pad directly.
                            showContent();
                        }

                    } else {
                        Toast.makeText(PaymentActivity.this, R.string.connect_fail,
                                Toast.LENGTH_LONG).show();
                        finish();
                    }

                } else if (result != null && result.getStatus() != 0) {
                    Toast.makeText(PaymentActivity.this, R.string.connect_fail,
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(PaymentActivity.this, R.string.connect_fail,
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });

        // executeOnExecutor exists only from API 11, so older devices use execute; newer ones use
        // the thread pool so this task does not wait behind others on AsyncTask's default serial
        // executor.
        if (Build.VERSION.SDK_INT < 11) {
            rateTask.execute();
        } else {
            rateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Sends the type-1 payment with the PIN just entered; the request code, flag and channel are
     * derived from the method name currently shown in payMethodView.
     */
    private void submitPayment() {
        if (null != paymentTask) {
            paymentTask.cancel(true);
        }

        paymentTask = new PayForOtherTask(getTaskContext(), new ProcessResultCallback() {

            @Override
            public void onResult(ProcessResult result) {

                // The PIN is cleared on every outcome, so a retry after a wrong PIN or a method
                // switch needs a fresh entry.
                inputView.clear();

                // A zero status reports success to the waiting caller through CallbackHolder,
                // shows a toast and closes the screen.
                if (result != null
                        && result.getStatus().intValue() == 0) {
                    CallbackHolder
                            .getInstance()
                            .deliver(new ExchangeResult(
                                    PaymentResult.Payment_SUCCESS.toInt(), ""));
                    Toast.makeText(PaymentActivity.this,
                            R.string.pay_success, Toast.LENGTH_LONG)
                            .show();
                    finish();

                } else if (result != null && result.getStatus() == -13434) {
                    String curMethodName = payMethodView.getText().toString();
                    deselectMethod(curMethodName);

                    // if there are no methods selected
                    // offer to recharge
                    if (!hasSelectedMethod()) {
                        hideContent();
                        showBalanceDialog();
                    } else {
                        Toast.makeText(PaymentActivity.this,
                                R.string.error_code_balance,
                                Toast.LENGTH_LONG).show();
                        showMethodSelector();
                    }

                } else if (result != null && result.getStatus() == 6005) {
                    if (TextUtils.isEmpty(result.getMessage())) {
                        Toast.makeText(PaymentActivity.this,
                                R.string.error_code_pwd_error,
                                Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            int nTime = Integer.parseInt(result.getMessage());

                            String msg = getString(R.string.error_code_pwd_error_contains_time, nTime, nTime == 1 ? "" : "");
                            Toast.makeText(PaymentActivity.this,
                                    msg, Toast.LENGTH_LONG).show();

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(PaymentActivity.this,
                                    result.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }

                } else {
                    CallbackHolder
                            .getInstance()
                            .deliver(new ExchangeResult(
                                    PaymentResult.Payment_FAILED.toInt(), ""));
                    finish();
                }

            }
        });

        // The USD amount is computed at submit time from the current exchangeRate and sent as the
        // string form of the double, so a value of 10.5 goes out as "10.5".
        double dousdollar = com.sytalor.utils.number.NumberUtils.convert(
                Double.valueOf(paymentInfo.getMoney()).doubleValue(),
                Double.valueOf(exchangeRate).doubleValue(), 2);
        String usdollar = "" + dousdollar;

        // Arguments are positional for PayForOtherTask, so both branches must pass the same values
        // in the same order.
        if (Build.VERSION.SDK_INT < 11) {
            paymentTask.execute(paymentInfo.getPhoneNumber(),
                    paymentInfo.getAlias(), usdollar,
                    inputView.getText(), (byte) (0), getPayTypeCode(),
                    paymentInfo.getTransID(), getPayMethodFlag(), getPayChannel(),
                    "Cootalk", "", "", null, paymentInfo.getRemarks());
        } else {
            paymentTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    paymentInfo.getPhoneNumber(),
                    paymentInfo.getAlias(), usdollar,
                    inputView.getText(), (byte) 0, getPayTypeCode(),
                    paymentInfo.getTransID(), getPayMethodFlag(), getPayChannel(),
                    "Cootalk", "", "", null, paymentInfo.getRemarks());
        }
    }

    /**
     * Type-0 path: transfers the original, unconverted money with the fixed code 3, and whatever
     * ExchangeResult the callback receives is passed on through CallbackHolder before the screen
     * finishes.
     */
    private void payWithBalance() {
        if (null != balancePayTask) {
            balancePayTask.cancel(true);
        }

        balancePayTask = new TransferTask(getTaskContext(),
                new RedPacketAsyncCallback(new ICooBillSDKResult() {
                    @Override
                    public void deal(ExchangeResult exchangeResult) {
                        inputView.clear();

                        CallbackHolder.getInstance().deliver(exchangeResult);
                        finish();
                    }
                }));

        if (Build.VERSION.SDK_INT < 11) {
            balancePayTask.execute(paymentInfo.getPhoneNumber(),
                    paymentInfo.getAlias(), "" + paymentInfo.getMoney(),
                    inputView.getText(), (byte)(0), (byte) 3,
                    paymentInfo.getTransID());
        } else {
            balancePayTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    paymentInfo.getPhoneNumber(),
                    paymentInfo.getAlias(), "" + paymentInfo.getMoney(),
                    inputView.getText(), (byte) 0, (byte) 3,
                    paymentInfo.getTransID());
        }
    }

    /**
     * Maps the shown method name to a request code: the second name gives 3, the third gives 8,
     * and the first name or any unmatched text gives 0.
     */
    private byte getPayTypeCode() {
        String method = payMethodView.getText().toString();
        if (method.equals(methodNames[secondMethodIndex])) {
            return (byte) 3;
        } else if (method.equals(methodNames[thirdMethodIndex])) {
            return (byte) 8;
        } else {
            return (byte) 0;
        }

    }

    /**
     * The second or third name gives 2, the first gives 3, and anything else stays 0; choosing the
     * second method, for example, sends code 3, flag 2 and channel 2.
     */
    private int getPayMethodFlag() {
        int paymethod = 0;
        String method = payMethodView.getText().toString();

        if (method.equals(methodNames[secondMethodIndex]) || method.equals(methodNames[thirdMethodIndex])) {
            paymethod = 2;
        } else if (method.equals(methodNames[firstMethodIndex])) {
            paymethod = 3;
        }

        return paymethod;
    }

    /**
     * Only the second name changes the channel, to 2; every other text, matched or not, yields 1.
     */
    private int getPayChannel() {
        String method = payMethodView.getText().toString();
        int channel = 1;
        if (method.equals(methodNames[secondMethodIndex])) {
            channel = 2;
        } else if (method.equals(methodNames[thirdMethodIndex])) {
            channel = 1;
        } else if (method.equals(methodNames[firstMethodIndex])) {
            channel = 1;
        }

        return channel;
    }

    /**
     * Type 1 builds and shows the selectable list; for type 0 the method label is made
     * unclickable, which matches bindListeners attaching its click listener only for type 1.
     */
    private void setupPayMethods() {
        if (paymentInfo.getType() == 1) {
            fillMethodList();
            refreshMethodList();
        } else if (paymentInfo.getType() == 0) {
            payMethodView.setClickable(false);
        }

    }

    /**
     * Creates the adapter over payMethods on the first call and afterwards only notifies it, so
     * later flag changes appear without rebuilding the adapter.
     */
    private void refreshMethodList() {
        if (null == methodAdapter) {
            methodAdapter = new PayMethodAdapter(payMethods, this);
            methodList.setAdapter(methodAdapter);
        } else {
            methodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one item per resource name but skips the first name unless isMpesoEnable is true, then
     * shows the first remaining item as the default; for names [A, B, C] with the flag false, the
     * list becomes [B, C] and B is shown.
     */
    private void fillMethodList() {
        for (String method : methodNames) {
            if (paymentInfo.isMpesoEnable() || !method.equals(methodNames[firstMethodIndex])) {
                payMethods.add(new com.sytalor.libcoobill.entity.PayMethodItem(method));
            }
        }

        payMethodView.setText(payMethods.get(0).getName());
    }

    /**
     * Fetches the balances and deselects each method whose balance cannot cover the converted
     * amount, then shows either the PIN pad or, when no method is left, the recharge dialog.
     */
    private void checkBalances() {
        if (null != balanceTask) {
            balanceTask.cancel(true);
        }

        balanceTask = new QueryBalanceTask(getTaskContext(),
                new ProcessResultCallback() {
                    @Override
                    public void onResult(ProcessResult arg0) {
                        // A failed query, a non-zero response result, missing info or a parse
                        // error leaves every selection as it was, so the screen still opens with
                        // the current methods.
                        if (arg0 != null && arg0.getStatus().intValue() == 0) {
                            String result = (String) arg0.getReturnObject("operationDeliver");
                            BalanceResponse response = new BalanceResponse(result);
                            if (response.getResult() == 0) {
                                String info = response.getInfo();
                                if (info != null) {
                                    try {
                                        String basicAmt = JsonUtils.getValue(info, "basicAmt").toString();
                                        String topupAmt = JsonUtils.getValue(info, "topupAmt").toString();

                                        double dobasic = Double
                                                .parseDouble(basicAmt);
                                        double dotopup = Double
                                                .parseDouble(topupAmt);

                                        double doubleAmt = com.sytalor.utils.number.NumberUtils.convert(
                                                Double.valueOf(paymentInfo.getMoney()).doubleValue(),
                                                Double.valueOf(exchangeRate).doubleValue(), 2);

                                        // A balance is too low when it is zero or below the
                                        // amount; for example, basicAmt 5.0, topupAmt 20.0 and an
                                        // amount of 10.0 drop the second method, keep the third,
                                        // and the PIN pad is shown.
                                        if (dobasic == 0 || dobasic < doubleAmt) {
                                            deselectMethod(methodNames[secondMethodIndex]);
                                        }

                                        if (dotopup == 0 || dotopup < doubleAmt) {
                                            deselectMethod(methodNames[thirdMethodIndex]);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        } else if (arg0 != null && arg0.getStatus().intValue() != 0) {
                            //ignore
                        }

                        // Runs after every outcome above, including a null result.
                        if (!hasSelectedMethod()) {
                            hideContent();
                            showBalanceDialog();
                        } else {
                            showContent();
                        }
                    }
                });

        if (Build.VERSION.SDK_INT < 11) {
            balanceTask.execute();
        } else {
            balanceTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Opened for a result; onActivityResult reruns queryRate when this returns RESULT_OK.
     */
    private void setPayPwd() {
        Intent setPayPwd = new Intent(this, SetPayPwdActivity.class);
        startActivityForResult(setPayPwd, REQUEST_SET_PAY_PWD);
    }

    /**
     * Hides the amount area and the PIN pad; initViews calls it so nothing can be used until the
     * queries decide.
     */
    private void hideContent() {
        centerLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Returns from the method list to the PIN pad and shows the USD conversion line for any
     * non-USD currency; INVISIBLE, unlike GONE, keeps the line's space in the layout, and the PIN
     * is cleared each time.
     */
    private void showContent() {
        if (selectMethodLayout.getVisibility() == View.VISIBLE) {
            selectMethodLayout.setVisibility(View.GONE);
        }

        if (!getString(R.string.USD).equals(paymentInfo.getCurrency())) {
            conversionView.setVisibility(View.VISIBLE);
            double dousdollar = com.sytalor.utils.number.NumberUtils.convert(
                    Double.valueOf(paymentInfo.getMoney()).doubleValue(),
                    Double.valueOf(exchangeRate).doubleValue(), 2);
            conversionView.setText(getString(R.string.conversion) + " " + getString(R.string.currency_us) + dousdollar);
        } else {
            conversionView.setVisibility(View.INVISIBLE);
        }

        centerLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        keyboard.show();
        inputView.clear();
    }

    /**
     * Swaps the keyboard for the method list; the bottom layout is made visible in case
     * hideContent left it gone, and any partial PIN is cleared.
     */
    private void showMethodSelector() {
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        keyboard.hide();
        inputView.clear();
        selectMethodLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The positive-button handler sets payPwdSet, and AlertDialog runs that handler before
     * dismissing, so the dismiss listener reports a cancel only when the user closed the dialog
     * another way.
     */
    private void showSetPwdDialog() {
        AlertDialog dialog = new AlertDialog.Builder(PaymentActivity.this)
                .setCancelable(true)
                .setTitle(getString(R.string.act_set_pay_pwd_title))
                .setMessage(getString(R.string.dialog_set_pay_pwd_message))
                .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        payPwdSet = true;
                        setPayPwd();
                    }
                })
                .create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!payPwdSet) {
                    CallbackHolder
                            .getInstance()
                            .deliver(new ExchangeResult(
                                    PaymentResult.Payment_CANCLE.toInt(), ""));
                    finish();
                }

            }
        });

        dialog.show();
    }

    /**
     * Set only by the set-password dialog's positive button, and never reset once true.
     */
    private boolean payPwdSet = false;

    /**
     * However this dialog closes, including after the charge button opens the payment app, the
     * dismiss listener reports a cancel and finishes the screen.
     */
    private void showBalanceDialog() {
        AlertDialog dialog = new AlertDialog.Builder(PaymentActivity.this)
                .setCancelable(true)
                .setTitle(getString(R.string.act_payment_banlace_dialog_title))
                .setMessage(getString(R.string.act_payment_banlace_dialog_msg))
                .setPositiveButton(
                        R.string.act_payment_banlace_dialog_charge,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                openPaymentApp(PaymentActivity.this, "");

                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .create();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                CallbackHolder
                        .getInstance()
                        .deliver(new ExchangeResult(PaymentResult.Payment_CANCLE
                                .toInt(), ""));
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Returns true as soon as one item is still selected; an empty list gives false.
     */
    private boolean hasSelectedMethod() {
        boolean hasSelected = false;

        for (PayMethodItem method : payMethods) {
            if (method.isSelected()) {
                hasSelected = true;
                break;
            }
        }

        return hasSelected;
    }

    /**
     * Handles the exchange-rate reply: a non-empty rate is stored and the balance check starts,
     * while a failed status, a non-zero result or an empty rate shows the connection-failure toast
     * and finishes.
     */
    public class RateCallback implements ProcessResultCallback {
        @Override
        public void onResult(ProcessResult arg0) {
            if (arg0 != null && arg0.getStatus().intValue() == 0) {
                String result = (String) arg0.getReturnObject("operationDeliver");
                QueryExchangeRateResponse response = new QueryExchangeRateResponse(
                        result);

                if (response.getResult() == 0) {

                    if (!TextUtils.isEmpty(response.getExchangeRate())) {

                        exchangeRate = response.getExchangeRate();
                        checkBalances();

                    } else {
                        Toast.makeText(PaymentActivity.this, R.string.connect_fail,
                                Toast.LENGTH_LONG).show();
                        finish();
                    }


                } else {
                    Toast.makeText(PaymentActivity.this, R.string.connect_fail,
                            Toast.LENGTH_LONG).show();
                    finish();
                }

            } else {
                Toast.makeText(PaymentActivity.this, R.string.connect_fail,
                        Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_payment;
    }

    /**
     * Single key presses need no handling here, because only the completed PIN matters and it
     * arrives through onPasswordComplete.
     */
    @Override
    public void onKeyInput(int key) {
    }

    /**
     * Finds the views and pairs the PIN field with a NumberKeyboard; the screen ends hidden so the
     * background checks decide what appears.
     */
    @Override
    protected void initViews() {
        bottomLayout = findViewById(R.id.act_payment_bottom_layout);
        centerLayout = findViewById(R.id.act_payment_center_layout);
        inputView = (InputPwdView) findViewById(R.id.act_payment_input_view);

        keyboard = new NumberKeyboard(this, this);
        inputView.setKeyboard(keyboard);

        cancelButton = findViewById(R.id.act_payment_cancle);
        payMethodView = (TextView) findViewById(R.id.act_payment_pay_method);
        conversionView = (TextView) findViewById(R.id.act_payment_pay_conversion_amt);
        payAmountView = (TextView) findViewById(R.id.act_payment_pay_amt);
        selectMethodLayout = findViewById(R.id.act_payment_select_pay_method_layout);
        methodList = (ListView) findViewById(R.id.act_payment_method_list);
        methodCancelButton = findViewById(R.id.act_payment_method_cancle);

        hideContent();
    }

    /**
     * Uses the views from initViews; payMethods and methodNames are set up before setupPayMethods
     * reads them, and queryRate comes last so the chain starts only once both exist.
     */
    @Override
    protected void initData() {
        payMethods = new ArrayList<PayMethodItem>();
        paymentInfo = (PaymentInfo) getIntent().getSerializableExtra(
                "INTENT_PAYMENT_INFO");

        methodNames = getResources().getStringArray(R.array.pay_method_array);

        refreshAmount();
        setupPayMethods();

        queryRate();
    }

    @Override
    protected void bindListeners() {
        if (paymentInfo.getType() == 1) {
            payMethodView.setOnClickListener(this);
        }

        cancelButton.setOnClickListener(this);
        inputView.setListener(this);
        methodCancelButton.setOnClickListener(this);
        methodList.setOnItemClickListener(this);
    }

    /**
     * Fires a VIEW intent on the URL and lets the system pick the app that handles it.
     */
    public void openGooglePlay(String url) {
        LogUtil.log("openGooglePage   >>>>>> ");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        this.startActivity(intent);
    }

    /**
     * Starts the rate query with a fresh RateCallback; on API 11 and later the payment's currency
     * is passed as the first task argument.
     */
    public void queryExchangeRate() {
        if (rateQueryTask != null) {
            rateQueryTask.cancel(true);
        }

        rateQueryTask = new QueryExchangeRateTask(getTaskContext(), new RateCallback());

        if (Build.VERSION.SDK_INT < 11) {
            rateQueryTask.execute();
        } else {
            rateQueryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    paymentInfo.getCurrency(), "", 0L);
        }
    }

    /**
     * Each field holds the latest task of its kind so that its starter can cancel it before
     * launching another.
     */
    private QueryPayPwdStatusTask rateTask;
    private QueryBalanceTask balanceTask;
    private QueryExchangeRateTask rateQueryTask;
    private PayForOtherTask paymentTask;
    private TransferTask balancePayTask;

    /**
     * Called when PIN entry is complete; type 1 submits with the selected method, type 0 pays from
     * balance, and any other type does nothing.
     */
    @Override
    public void onPasswordComplete(String inputPwd) {
        if (paymentInfo.getType() == 1) {
            submitPayment();
        } else if (paymentInfo.getType() == 0) {
            payWithBalance();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_PAY_PWD && resultCode == RESULT_OK) {
            // With the password set, the status query now takes the flow for this payment's type
            // and currency.
            queryRate();
        } else {
            CallbackHolder
                    .getInstance()
                    .deliver(new ExchangeResult(PaymentResult.Payment_CANCLE
                            .toInt(), ""));
            finish();
        }
    }

    /**
     * Reports a cancel before the default handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        CallbackHolder.getInstance().deliver(
                new ExchangeResult(PaymentResult.Payment_CANCLE.toInt(), ""));

        super.onBackPressed();
    }

    /**
     * The method label opens the selector, the cancel button reports a cancel and closes, and the
     * selector's cancel button returns to the PIN pad.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.act_payment_pay_method) {
            showMethodSelector();
        } else if (id == R.id.act_payment_cancle) {
            CallbackHolder
                    .getInstance()
                    .deliver(new ExchangeResult(PaymentResult.Payment_CANCLE
                            .toInt(), ""));
            finish();
        } else if (id == R.id.act_payment_method_cancle) {
            showContent();
        }

    }

    /**
     * Only items still selected can be chosen; tapping a deselected item does nothing and the list
     * stays open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (payMethods.get(position).isSelected()) {
            payMethodView.setText(payMethods.get(position).getName());
            showContent();
        }
    }

}

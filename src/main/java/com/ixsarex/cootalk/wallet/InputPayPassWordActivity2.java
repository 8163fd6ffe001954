/*
 * Takes a password typed into six fields, shows the amounts from the intent's "map" extra and pays
 * through BuyCardPresenter.payForOther, whose CooBill SDK callback decides the outcome. initView
 * parses and shows the amounts. onPinLockInserted joins the digits, sets isPaying and swaps the
 * keypad for a loading panel, then inputPayMethod starts the payment. Result code 0 makes the
 * callback notify the server, open PayOrderSuccessActivity and finish; any other code goes through
 * payError to a blocking dialog that closes the screen or restores the keypad. The shared isPaying
 * flag makes onBackPressed ignore the back key while a payment is pending.
 */
package com.ixsarex.cootalk.wallet;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.card.bean.CardPaySuccClientRequest;
import com.ixsarex.cootalk.card.bean.PayCardResponse;
import com.ixsarex.cootalk.card.fragment.PayOrderSuccessActivity;
import com.ixsarex.cootalk.card.presenter.BuyCardPresenter;
import com.ixsarex.cootalk.h5.AbstractPassCodeKeyboardActivity;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.TransferOrder;

import java.util.HashMap;
import java.util.Map;

/**
 *CooBill K付款界面
 */

public class InputPayPassWordActivity2 extends AbstractPassCodeKeyboardActivity implements View.OnClickListener {
    private static final String TAG = "InputPayPassWordActivity2";
    /**
     * Transfer record updated and saved by paySuccess; it must be non-null before that call, which
     * dereferences it right after posting the UI reset.
     */
    private TransferOrder order;
    /**
     * Parameters from the intent extra "map": initView reads the amounts from it, and
     * inputPayMethod passes the whole map to payForOther and reads the order keys from it on
     * success.
     */
    private HashMap<String, String> map;
    /**
     * True from full PIN entry until the success branch or payError clears it; onBackPressed does
     * nothing while it is set.
     */
    private boolean isPaying;
    /**
     * Set by startLoading so that stopLoading can stop the same animation; stopLoading null-checks
     * it, so a call before any loading skips the stop.
     */
    private AnimationDrawable animationDrawable;


    private TextView final_tv;
    private TextView final_tv1;
    /**
     * "originalTotalFee" as a number, shown whole in final_tv1; amountdollar below holds
     * "totalDollarPrice", shown with two decimals in final_tv.
     */
    private double amount;
    private double amountdollar;
    private ImageView loading;
   private PayCardResponse payCardResponse;
    private int requestCount = 0;

    @Override
    protected void setMyContentView() {
        super.setMyContentView();
        setContentView(R.layout.input_password_keyboard);
    }

    @Override
    protected void initView() {
        super.initView();

        findViewById(R.id.top_message).setOnClickListener(this);
        findViewById(R.id.pay_closed).setOnClickListener(this);
        final_tv = (TextView) findViewById(R.id.tv_swipe);  //美元价格
        final_tv1 = (TextView) findViewById(R.id.tv_swipe1); //原始币种
        loading = (ImageView) findViewById(R.id.pay_loading);
        // The extra is cast to HashMap, so another serialized type throws ClassCastException; an
        // absent extra leaves map null, and then only the toast below runs.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        if (map != null) {
            // Double.valueOf throws NullPointerException for a missing key and
            // NumberFormatException for non-numeric text, so both amount keys must hold numbers.
            amount = Double.valueOf(map.get("originalTotalFee"));
            amountdollar = Double.valueOf(map.get("totalDollarPrice"));
            // A zero amount leaves the text view with its layout text instead of showing 0.00.
            if (amountdollar!=0) {

                String money_str = String.format("%.2f", amountdollar);
                String format_money = money_str;

                SpannableString spannableString = new SpannableString(format_money);
                // format_money equals money_str, so the span starts at 0 and colours the whole
                // string black; for example, 12.5 formats in the default locale as "12.50", giving
                // the range [0, 5).
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                        format_money.length() - money_str.length(), format_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                final_tv.setText(spannableString);
            }

            if (amount!=0) {
                // No decimals, rounding half up; for example, 1500.6 gives "1501".
                String money_str = String.format("%.0f", amount);
                String format_money = money_str;

                SpannableString spannableString = new SpannableString(format_money);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                        format_money.length() - money_str.length(), format_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                final_tv1.setText(spannableString);
            }
        } else {

            ToastUtil.getInstance(this).showToast(getString(R.string.error_timeout));
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onPinLockInserted() {
        isPaying = true;
        startLoading();
        // Joins the text of the six fields in order; for example, 1, 2, 3, 4, 5, 6 gives "123456".
        String passLock = pinCodeField1.getText().toString() + pinCodeField2.getText().toString()
                + pinCodeField3.getText().toString() + pinCodeField4.getText().toString()
                + pinCodeField5.getText().toString() + pinCodeField6.getText().toString();
        inputPayMethod(map,passLock);

    }

    /**
     * CooBill 数字货币扣款步骤
     */
    public void inputPayMethod(Map<String, String> map, String psd) {
        String uid = SessionCache.getInstance().getUid();
        BuyCardPresenter buyCardPresenter = new BuyCardPresenter(this);
        int payTypeTask1 = 2;
        int payTypeTask2 = 2;

        // The two byte codes and two pay-type values are fixed here; the presenter gets the uid,
        // the whole map and the raw password, and answers through deal with an ExchangeResult.
        buyCardPresenter.payForOther(uid, map, psd, (byte) 6, (byte) 3, payTypeTask1, payTypeTask2,
                new ICooBillSDKResult() {
                    @Override
                    public void deal(final ExchangeResult exchangeResult) {
                        //coobill SDK回调函数
                        int resultCode = exchangeResult.getResult();
                        if (resultCode == 0) { //扣款成功
                            // An exception in this block is printed, and the rest of the block
                            // does not run.
                            try {
                                LogCatUtil.e(TAG, "Cobill支付成功，开始查询服务器了=======");
                                CardPaySuccClientRequest cardPaySuccClientRequest = new CardPaySuccClientRequest();
                                cardPaySuccClientRequest.setTelno(SessionCache.getInstance().getTelNo());
                                cardPaySuccClientRequest.setUid(uid);
                                String orderId = map.get("orderId");
                                String totalMoney = map.get("originalTotalFee");
                                String debtMoney = map.get("debtMoney");
                                String actualTotalPayMoney = map.get("actualTotalPayMoney");
                                LogCatUtil.d(TAG, "订单编号 = orderId == == = " + orderId);
                                cardPaySuccClientRequest.setOrderId(orderId);
                                cardPaySuccClientRequest.setTransactionId(map.get("transactionId"));
                                cardPaySuccClientRequest.setCheckCrc(cardPaySuccClientRequest.createCrc(uid));
                                buyCardPresenter.clientNotifyPaySucc(cardPaySuccClientRequest);
                                LogCatUtil.e(TAG, "Cobill支付成功，结束查询服务器了=======");
                                // The success screen gets "originalTotalFee" under the key
                                // "totalMoney", the order id, the debt and actual-pay strings
                                // unchanged, and type 1.
                                Bundle bundle = new Bundle();
                                bundle.putString("orderId", orderId);
                                bundle.putString("totalMoney", totalMoney);
                                bundle.putString("debtMoney",debtMoney);
                                bundle.putString("actualTotalPayMoney", actualTotalPayMoney);
                                bundle.putInt("type", 1);
                                    ScreenSwitch.switchActivity(InputPayPassWordActivity2.this, PayOrderSuccessActivity.class, bundle);
                                // Cleared before finishing so the back key is no longer ignored,
                                // then the success icon is shown.
                                isPaying = false;
                                stopLoading(2);
                                finishKeyBoardDelay(1000);
                                setResult(RESULT_OK);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            payError(exchangeResult);
                        }
                        LogCatUtil.e("exchangeResult11111", exchangeResult.toString());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // pay_closed finishes even while isPaying is true, because only the back key checks that
        // flag; top_message calls finishKeyBoardDelay with zero delay.
        switch (v.getId()) {
            case R.id.pay_closed:
                finish();
                break;
            case R.id.top_message:
                finishKeyBoardDelay(0);
                break;
        }
    }

    private void finishKeyBoardDelay(final long delaytime) {
        if (isPaying) {
        }
    }

    /**
     * Hides the keypad with INVISIBLE, keeping its space, shows the status panel and starts the
     * animation; reTypePwd reverses the visibility.
     */
    private void startLoading() {
        findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
        loading.setImageResource(R.drawable.loading);

        // The cast requires the loading drawable to be an AnimationDrawable; otherwise
        // ClassCastException is thrown.
        animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();

        TextView view_loading = (TextView) findViewById(R.id.pay_hint);
        view_loading.setText(R.string.is_paying);
    }

    /**
     * Status 1 only stops the animation, 2 shows the success icon and text, 3 shows the failure
     * icon and text, and any other value re-applies the loading visibility.
     */
    private void stopLoading(int status) {
        if (animationDrawable != null) {
            animationDrawable.stop();//停止动画动画
        }

        switch (status) {
            case 1:
                break;
            case 2:
                loading.setImageResource(R.drawable.pay_status_success);
                TextView view_success = (TextView) findViewById(R.id.pay_hint);
                view_success.setText(getString(R.string.pay_success));
                break;
            case 3:
                loading.setImageResource(R.drawable.pay_status_fail);
                TextView view_failed = (TextView) findViewById(R.id.pay_hint);
                view_failed.setText(getString(R.string.card_pay_failed));
                break;
            default:
                findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called from the error dialog: restores the keypad, removes the status panel and clears the
     * entered digits so that the password can be typed again.
     */
    private void reTypePwd() {
        findViewById(R.id.keyboard_container).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.GONE);
        clearInputNumber();
    }

    /**
     * Not cancelable, so the single button decides what follows. For serverCode 6176 it reads
     * transfer_back and finishes; for any other code, e.g. 1001, it reads input_again and calls
     * reTypePwd.
     */
    private void showPayErrorDialog(String resultDesc, final int serverCode) {
        String notify; //=========  这里再根据CooBill错误码决定取消订单提示
        if (serverCode == 6176)
            notify = getString(R.string.transfer_back);
        else
            notify = getString(R.string.input_again);
        new AlertDialog.Builder(InputPayPassWordActivity2.this).setMessage(resultDesc).setCancelable(false).setPositiveButton(
                notify, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (serverCode == 6176) {
                            finish();
                        } else {
                            reTypePwd();
                        }
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        if (!isPaying) {
            super.onBackPressed();
        }
    }

    /**
     * Both press and release of back are consumed, but onBackPressed runs only on release, so one
     * press acts once; other keys use the default path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The UI reset is posted with runOnUiThread, which runs it at once on the UI thread and queues
     * it otherwise. From another thread, the order may therefore be saved before the success icon
     * shows.
     */
    public void paySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isPaying = false;
                stopLoading(2);
                finishKeyBoardDelay(1000);
            }
        });

        order.setStatus(0);
        order.setPayType(0);
        order.setData(System.currentTimeMillis());
        TransferOrderCache.getInstance().saveOrder(order);
        // Only transfer type 2102 sends a chat message. The cid that InfoCache returns for the
        // order's phone number becomes the uid string, or the uid stays null when no profile is
        // returned.
        if (order.getTransferType().intValue() == 2102) {
            Target target = Target.obtain(null, order.getTelNo(), ChatType.CHAT);
            UserProfileInfo info = InfoCache.getInstance().getUserInfo(target);
            String uid = null;
            if (info != null) uid = "" + info.getCid();
            SendManager.getInstance().sendTransferMessage(Target.obtain(uid, order.getTelNo(), ChatType.CHAT), ChatType.CHAT, order);
        }
    }

    /**
     * Handles every nonzero result: reads the code, then on the UI thread clears isPaying, stops
     * the animation with status 1 (leaving the stopped frame behind the dialog) and shows
     * CoolBillManager's description for that code.
     */
    public void payError(final ExchangeResult exchangeResult) {
        LogCatUtil.e("payError", "resultCode =" + exchangeResult.getResult());
        final int resultCode = exchangeResult.getResult();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isPaying = false;
                stopLoading(1);
                String payResult = CoolBillManager.getInstance(InputPayPassWordActivity2.this).getErrorDesc(resultCode);
                showPayErrorDialog(payResult, resultCode);
            }
        });
        // Logged on the calling thread, possibly before the dialog appears.
        LogCatUtil.e(TAG,"CUID JDJDJID=====" + resultCode);
    }
}

/*
 * Takes a password typed into six fields, shows the repayment amounts carried in the intent's
 * "map" extra and submits them through BuyCardPresenter.payForOther, whose CooBill SDK callback
 * decides the outcome. initView calls dismissProgressDialog and fills the two amount views.
 * onPinLockInserted builds the password, raises isPaying and shows the loading panel before
 * inputPayMethod runs. On result 0 the server is notified, RePaySuccessActivity opens with the
 * repayment figures and the screen finishes with RESULT_OK; any other code makes payError show a
 * blocking dialog. isPaying ties these paths together by muting the back key until a result
 * arrives.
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
import com.ixsarex.cootalk.card.fragment.RePaySuccessActivity;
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
 *  CooBill K还款界面
 */

public class InputPayPassWordActivity3 extends AbstractPassCodeKeyboardActivity implements View.OnClickListener {
    private static final String TAG = "InputPayPassWordActivity2";
    /**
     * Must be assigned before paySuccess runs, since paySuccess writes to it and saves it without
     * a null check.
     */
    private TransferOrder order;
    /**
     * Serialized parameters: "payMoney" and "totalMoney" feed the amount views and, together with
     * "currencyType", the success screen, while "orderId" and "transactionId" go into the server
     * notice.
     */
    private HashMap<String, String> map;
    /**
     * Raised on full PIN entry and lowered by the success branch or payError; onBackPressed checks
     * it.
     */
    private boolean isPaying;
    /**
     * Kept from startLoading so that stopLoading stops that same animation; it is null until the
     * first startLoading.
     */
    private AnimationDrawable animationDrawable;

    private TextView final_tv;
    private TextView final_tv1;
    /**
     * Parsed from "payMoney" for final_tv1; amountdollar comes from "totalMoney" for final_tv.
     */
    private double amount;
    private double amountdollar;
    private ImageView loading;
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
        // A non-HashMap extra fails this cast with ClassCastException; a missing extra yields null
        // and takes the toast branch.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // Runs before the map check, so the progress dialog is dismissed whether or not the extra
        // is present.
        dismissProgressDialog();
        if (map != null) {
            // A missing key reaches Double.valueOf as null and throws NullPointerException;
            // non-numeric text throws NumberFormatException.
            amount = Double.valueOf(map.get("payMoney"));
            amountdollar = Double.valueOf(map.get("totalMoney"));
            if (amountdollar!=0) {

                // Two decimals in the default locale; for example, 250 becomes "250.00".
                String money_str = String.format("%.2f", amountdollar);
                String format_money = money_str;

                SpannableString spannableString = new SpannableString(format_money);
                // The start offset is 0 because both strings are the same object, so the black
                // span covers all of it, e.g. [0, 6) for "250.00".
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)),
                        format_money.length() - money_str.length(), format_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                final_tv.setText(spannableString);
            }

            if (amount!=0) {
                // Rounds half up to a whole number; for example, 99.5 gives "100".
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
        // Raised first so that a back press during the rest of the payment is ignored.
        isPaying = true;
        startLoading();
        // Concatenates the six fields left to right; for example, 9, 8, 7, 6, 5, 4 gives "987654".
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

        // The byte codes 6 and 3 and both pay types of 2 are fixed; the presenter receives the
        // uid, the map and the password, and replies through deal.
        buyCardPresenter.payForOther(uid, map, psd, (byte) 6, (byte) 3, payTypeTask1, payTypeTask2,
                new ICooBillSDKResult() {
                    @Override
                    public void deal(final ExchangeResult exchangeResult) {
                        //coobill SDK回调函数
                        int resultCode = exchangeResult.getResult();
                        // Zero is the single success value; anything else is routed to payError.
                        if (resultCode == 0) { //扣款成功
                            // If any step throws, the exception is printed, and the later steps,
                            // including finish, are skipped.
                            try {
                                LogCatUtil.e(TAG, "还款成功map=======" + map.toString());
                                LogCatUtil.e(TAG, "Cobill还款成功，开始通知服务器了=======");
                                CardPaySuccClientRequest cardPaySuccClientRequest = new CardPaySuccClientRequest();
                                cardPaySuccClientRequest.setTelno(SessionCache.getInstance().getTelNo());
                                cardPaySuccClientRequest.setUid(uid);
                                String orderId = map.get("orderId");
                                LogCatUtil.d(TAG, "订单编号 = orderId == == = " + orderId);
                                cardPaySuccClientRequest.setOrderId(orderId);
                                cardPaySuccClientRequest.setTransactionId(map.get("transactionId"));
                                cardPaySuccClientRequest.setCheckCrc(cardPaySuccClientRequest.createCrc(uid));
                                buyCardPresenter.clientNotifyPaySucc(cardPaySuccClientRequest);
                                LogCatUtil.e(TAG, "Cobill支付成功，结束通知服务器了=======");
                                // The repayment screen gets "payMoney", "totalMoney" and
                                // "currencyType" under the same keys, as the strings taken from
                                // the map.
                                Bundle bundle = new Bundle();
                                String rePayMoney = map.get("payMoney");
                                String rePayTotalMoney = map.get("totalMoney");
                                String reCurrencyType = map.get("currencyType");
                                bundle.putString("payMoney", rePayMoney);
                                bundle.putString("totalMoney", rePayTotalMoney);
                                bundle.putString("currencyType",reCurrencyType);
                                ScreenSwitch.switchActivity(InputPayPassWordActivity3.this, RePaySuccessActivity.class, bundle);

                                // Lowered before finish so back is no longer muted, then the
                                // success icon and text are shown.
                                isPaying = false;
                                stopLoading(2);
                                finishKeyBoardDelay(1000);
                                // Lets a caller that used startActivityForResult see the success.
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
        switch (v.getId()) {
            // Closing with pay_closed ignores isPaying, which only the back key consults;
            // top_message passes a zero delay to finishKeyBoardDelay.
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
     * Swaps the keypad, made INVISIBLE so its space is kept, for the status panel with a running
     * animation; reTypePwd swaps them back.
     */
    private void startLoading() {
        findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
        loading.setImageResource(R.drawable.loading);

        // Throws ClassCastException unless the loading drawable is an AnimationDrawable.
        animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();

        TextView view_loading = (TextView) findViewById(R.id.pay_hint);
        view_loading.setText(R.string.is_paying);
    }

    /**
     * Picks the end state: 1 just stops the animation, 2 shows the success icon and pay_success
     * text, 3 shows the failure icon and card_pay_failed text, and anything else re-shows the
     * status panel over a hidden keypad.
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
     * Reached from the error dialog: makes the keypad visible, removes the status panel from the
     * layout and clears the typed digits.
     */
    private void reTypePwd() {
        findViewById(R.id.keyboard_container).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.GONE);
        clearInputNumber();
    }

    /**
     * The dialog ignores back presses and outside taps, leaving one button. Code 6176 gets
     * transfer_back and finishes; any other code, e.g. 2000, gets input_again and calls reTypePwd.
     */
    private void showPayErrorDialog(String resultDesc, final int serverCode) {
        String notify; //=========  这里再根据CooBill错误码决定取消订单提示
        if (serverCode == 6176)
            notify = getString(R.string.transfer_back);
        else
            notify = getString(R.string.input_again);
        new AlertDialog.Builder(InputPayPassWordActivity3.this).setMessage(resultDesc).setCancelable(false).setPositiveButton(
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
     * Back is consumed on both press and release but handled only on release, so one press calls
     * onBackPressed once; other keys go to super.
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
     * runOnUiThread runs the runnable immediately on the UI thread and queues it from other
     * threads, so the order update below may finish before the success panel is drawn.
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

        // The order is marked status 0 and pay type 0, timestamped in milliseconds, then saved to
        // TransferOrderCache.
        order.setStatus(0);
        order.setPayType(0);
        order.setData(System.currentTimeMillis());
        TransferOrderCache.getInstance().saveOrder(order);
        // Type 2102 alone triggers a transfer chat message. The target uid is the cid of the
        // profile that InfoCache returns for the order's phone number, or null when there is none.
        if (order.getTransferType().intValue() == 2102) {
            Target target = Target.obtain(null, order.getTelNo(), ChatType.CHAT);
            UserProfileInfo info = InfoCache.getInstance().getUserInfo(target);
            String uid = null;
            if (info != null) uid = "" + info.getCid();
            SendManager.getInstance().sendTransferMessage(Target.obtain(uid, order.getTelNo(), ChatType.CHAT), ChatType.CHAT, order);
        }
    }

    /**
     * For nonzero results: the code is read once, and the UI thread clears isPaying, stops the
     * animation with status 1 and shows the CoolBillManager description for that code.
     */
    public void payError(final ExchangeResult exchangeResult) {
        LogCatUtil.e("payError", "resultCode =" + exchangeResult.getResult());
        final int resultCode = exchangeResult.getResult();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isPaying = false;
                stopLoading(1);
                String payResult = CoolBillManager.getInstance(InputPayPassWordActivity3.this).getErrorDesc(resultCode);
                showPayErrorDialog(payResult, resultCode);
            }
        });
        // This log runs on the calling thread, possibly before the dialog shows.
        LogCatUtil.e(TAG,"CUID JDJDJID=====" + resultCode);
    }
}

/*
 * Runs the final PIN step of a recharge or transfer. It reads the order from the intent, checks it
 * against checkRCRInfo, shows the amount and waits for the six-digit PIN from the base keyboard
 * class. On a complete PIN it fetches a transaction id if none is held, encrypts the PIN with RSA,
 * builds a check value and hands the request to TransferPresenter. Results arrive on the Handler
 * or through deal(). paySuccess and payError update the UI on the main thread, save the order to
 * TransferOrderCache, and then either open a result screen and broadcast the pay result or show an
 * error dialog.
 */
package com.ixsarex.cootalk.wallet;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.utils.Encryption;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.h5.AbstractPassCodeKeyboardActivity;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.manager.SendManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.RSAUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.wallet.recharge.RechargeConfirmActivity;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.wallet.transfer.view.TransferDetailActivity;
import com.ixsarex.databasesdk.bean.TransferOrder;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;

public class InputPayPassWordActivity extends AbstractPassCodeKeyboardActivity implements View.OnClickListener, ICooBillSDKResult {
    private TextView final_tv;
    private String destPhoneNo = "";
    private String create_name = "";
    private long creatorId;
    private String dest_name = "";
    /**
     * Empty until the first successful transaction id fetch. Once it is set, a retried or
     * re-entered PIN reuses it instead of requesting a new one.
     */
    private String trans_id = "";
    private double amount;
    private String bonus_desc = "";
    private TransferPresenter transferPresenter;
    /**
     * Check value from the launching screen, compared in initView with Encryption.encrypt of the
     * phone number plus the amount.
     */
    private String checkRCRInfo;
    private TransferOrder order;
    private ImageView payClosed;
    private ImageView loading;
    /**
     * True from PIN entry until paySuccess or payError runs on the UI thread. While it is true,
     * the back key is ignored and finishKeyBoardDelay does nothing.
     */
    private boolean isPaying;
    private AnimationDrawable animationDrawable;
    /**
     * One retry counter shared by the transaction id request and the payment result in deal(). It
     * is reset to 0 on success or when giving up, so each operation gets at most three attempts.
     */
    private int requestCount = 0;

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.top_message).setOnClickListener(this);
        findViewById(R.id.pay_closed).setOnClickListener(this);
        final_tv = (TextView) findViewById(R.id.tv_swipe);
        loading = (ImageView) findViewById(R.id.pay_loading);

        Intent intent = getIntent();
        create_name = intent.getStringExtra("create_name");
        creatorId = intent.getLongExtra("creatorId", 0l);

        checkRCRInfo = intent.getStringExtra("checkRCRInfo");
        // The order extra is required, because its fields are read right below.
        order = (TransferOrder) intent.getSerializableExtra("order");
        dest_name = order.getUserName();
        destPhoneNo = order.getTelNo();
        bonus_desc = order.getReason();
        amount = Double.valueOf(order.getAmount());
        // The concatenation uses Double.toString, so phone "123" with amount 10 encrypts
        // "12310.0". The launcher must build checkRCRInfo from the same text.
        String checkRCR = Encryption.encrypt(destPhoneNo + amount);
        if (!checkRCR.equals(checkRCRInfo)) {
            ToastUtil.getInstance(this).showToast(getString(R.string.pay_error_inconsistent));
            finish();
        }

        // A zero amount leaves the text unset. start is always 0 because format_money equals
        // money_str, so the whole string is colored black; 12.5 shows as "12.50".
        if (amount != 0) {
            String money_str = String.format("%.2f", amount);
            String format_money = money_str;
            SpannableString spannableString = new SpannableString(format_money);
            int start = format_money.length() - money_str.length();
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), start, format_money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            final_tv.setText(spannableString);
        }

        transferPresenter = new TransferPresenter(this);
    }

    @Override
    @SuppressLint("LongLogTag")
    protected void onPinLockInserted() {
        // Called by the keyboard base class once the PIN is complete, and again by deal() on a
        // retry. It proceeds only if LAST_LOCK_SCREEN_TIME is 0 or at most 3000 ms old. For
        // example, a value stored 1000 ms ago proceeds, while one stored 5000 ms ago returns with
        // no change.
        long longTime = SharedPreferenceUtil.getInstance().getSharePreferenceLong("LAST_LOCK_SCREEN_TIME");
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        if (longTime == 0 || (cal.getTimeInMillis() - longTime) <= 3000) {
            isPaying = true;
            startLoading();

            // The six fields are read on every call, retries included, so they must still hold the
            // PIN until reTypePwd clears them.
            final String passLock = pinCodeField1.getText().toString() + pinCodeField2.getText().toString()
                    + pinCodeField3.getText().toString() + pinCodeField4.getText().toString()
                    + pinCodeField5.getText().toString() + pinCodeField6.getText().toString();


            String uid = SessionCache.getInstance().getUid();
            // Without a transaction id, one is requested first and its callback builds the
            // payment. With an id already held, the else branch runs the same steps at once.
            if (TextUtils.isEmpty(trans_id)) {
                transferPresenter.getTransferId(uid, handler, new ICooBillSDKResult() {
                    @Override
                    public void deal(ExchangeResult exchangeResult) {
                        int resultCode = exchangeResult.getResult();

                        if (resultCode == 0) {
                            trans_id = exchangeResult.getReturnObject("transactionId").toString();

                            if (!TextUtils.isEmpty(trans_id)) {
                                LogCatUtil.d("getTransferId", "transId =" + trans_id);
                                order.setTransferId(trans_id);
                                requestCount = 0;
                                // 校验数据 destPhoneNo creatorId trans_id
                                String checkRCR = Encryption.encrypt(destPhoneNo + creatorId + trans_id);
                                // The PIN is encrypted with RSAUtils' public key. The default
                                // private key's modulus and private exponent are hex-encoded from
                                // BigInteger.toByteArray, which may add a leading 00 byte. Both
                                // values are passed along with the PIN.
                                String[] publicKey = RSAUtils.getPublicKey();
                                String pubModules = publicKey[0];
                                String pubExp = publicKey[1];
                                RSAPublicKey rsaPublicKey = RSAUtils.getRSAPublidKey(pubModules, pubExp);
                                String rsaPwd = RSAUtils.encryptString(rsaPublicKey, passLock);

                                RSAPrivateKey privateKeySrc = RSAUtils.getDefaultPrivateKey();
                                String hexModules = new String(Hex.encodeHex(privateKeySrc.getModulus().toByteArray()));
                                String hexPrivateExp = new String(Hex.encodeHex(privateKeySrc.getPrivateExponent().toByteArray()));

                                Log.d("InputPayPassWordActivity",
                                        "start to pay creatorID=" + creatorId + ",create_name=" + create_name + ",destOhineNo=" + destPhoneNo + ",destName=" + dest_name + ",transid=" + trans_id + ",amount=" + amount + "desc =" + bonus_desc);
                                pay(creatorId, create_name, destPhoneNo, dest_name, trans_id, amount, bonus_desc, rsaPwd, checkRCR, hexModules, hexPrivateExp);
                            } else {
                                payError(exchangeResult);
                            }
                        } else {
                            // Failures retry via CooBillLibInstance with this same callback, so a
                            // later success continues here. Count 0 retries, count 1 retries, and
                            // count 2 gives up with payError.
                            if (requestCount++ < 2) {
                                CooBillLibInstance.getInstance(InputPayPassWordActivity.this).
                                        toGetTransId(Long.parseLong(uid), null, this);
                            } else {
                                requestCount = 0;
                                payError(exchangeResult);
                            }
                        }
                    }
                });
            } else {
                // This branch repeats the callback branch above, so any change to the payment
                // arguments must be made in both places.
                LogCatUtil.d("getTransferId", "transId =" + trans_id);
                order.setTransferId(trans_id);
                requestCount = 0;
                // 校验数据 destPhoneNo creatorId trans_id
                String checkRCR = Encryption.encrypt(destPhoneNo + creatorId + trans_id);
                String[] publicKey = RSAUtils.getPublicKey();
                String pubModules = publicKey[0];
                String pubExp = publicKey[1];
                RSAPublicKey rsaPublicKey = RSAUtils.getRSAPublidKey(pubModules, pubExp);
                String rsaPwd = RSAUtils.encryptString(rsaPublicKey, passLock);

                RSAPrivateKey privateKeySrc = RSAUtils.getDefaultPrivateKey();
                String hexModules = new String(Hex.encodeHex(privateKeySrc.getModulus().toByteArray()));
                String hexPrivateExp = new String(Hex.encodeHex(privateKeySrc.getPrivateExponent().toByteArray()));

                Log.d("InputPayPassWordActivity",
                        "start to pay creatorID=" + creatorId + ",create_name=" + create_name + ",destOhineNo=" + destPhoneNo + ",destName=" + dest_name + ",transid=" + trans_id + ",amount=" + amount + "desc =" + bonus_desc);
                pay(creatorId, create_name, destPhoneNo, dest_name, trans_id, amount, bonus_desc, rsaPwd, checkRCR, hexModules, hexPrivateExp);
            }
        }

    }

    private void pay(long creatorId, String create_name, String destPhoneNo, String dest_name, String trans_id, double amount, String bonus_desc, String rsaPwd, String checkRCR, String hexModules, String hexPrivateExp) {
        // 2101: recharge, 2102: transfer
        if (order.getTransferType() == 2101) {
            // Both presenter calls take handler, whose what codes 10, 11 and 12 lead to
            // paySuccess, payError or PIN re-entry.
            transferPresenter.recharge(creatorId, create_name, destPhoneNo, dest_name, trans_id, amount, bonus_desc, rsaPwd, checkRCR, hexModules, hexPrivateExp, handler);
        } else if (order.getTransferType() == 2102) {
            transferPresenter.transfer(creatorId, create_name, destPhoneNo, dest_name, trans_id, amount, bonus_desc, rsaPwd, checkRCR, hexModules, hexPrivateExp, handler);
        }
    }

    @Override
    public void onClick(View v) {
        // pay_closed finishes at once even during a payment. top_message goes through
        // finishKeyBoardDelay with delay 0, which only closes the screen and is skipped while
        // isPaying is true.
        switch (v.getId()) {
            case R.id.pay_closed:
                finish();
                break;
            case R.id.top_message:
                finishKeyBoardDelay(0);
                break;
        }
    }

    /**
     * A delay of 0 only finishes the activity. paySuccess passes 1000 ms, which opens
     * TransferDetailActivity for type 2102 or RechargeConfirmActivity for 2101 with the order. It
     * then broadcasts broadcast_pay_result so listeners such as CoobillBalanceActivity close, and
     * finally finishes.
     */
    private void finishKeyBoardDelay(final long delaytime) {
        if (!isPaying) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (delaytime > 0) {
                        //启动交易完成界面
                        Intent intent = new Intent();
                        if (order.getTransferType() == 2102) {
                            intent.setClass(InputPayPassWordActivity.this, TransferDetailActivity.class);
                        } else if (order.getTransferType() == 2101) {
                            intent.setClass(InputPayPassWordActivity.this, RechargeConfirmActivity.class);
                        }
                        intent.putExtra("order", order);
                        startActivity(intent);

                        Intent intent_result = new Intent();
                        intent_result.setAction("broadcast_pay_result");
                        sendBroadcast(intent_result);
                    }


                    finish();
                }
            }, delaytime);
        }
    }

    /**
     * The handler is bound to the thread that constructs the activity, so messages are handled
     * there. Code 10 reports success, 11 needs an ExchangeResult in obj, and 12 hides the spinner
     * and shows the keyboard again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    paySuccess();
                    break;
                case 11:
                    ExchangeResult exchangeResult = (ExchangeResult) msg.obj;
                    payError(exchangeResult);
                    break;
                case 12:
                    stopLoading(1);
                    reTypePwd();
                    break;
            }
        }
    };

    private void startLoading() {
        findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
        loading.setImageResource(R.drawable.loading);
        // R.drawable.loading must be an animation resource for this cast to succeed.
        animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();
        TextView view = (TextView) findViewById(R.id.pay_hint);
        view.setText(R.string.is_paying);
    }

    @Override
    public void deal(ExchangeResult exchangeResult) {
        // Payment results delivered to this activity arrive here. Codes 6176 and 6005 report the
        // error at once. Other failures re-run onPinLockInserted with the held trans_id, up to two
        // times. For example, three failures with code 500 give two retries and then payError,
        // with the counter back at 0.
        int resultCode = exchangeResult.getResult();
        if (exchangeResult != null && resultCode == 0) {
            paySuccess();
            requestCount = 0;
        } else {
            if (requestCount++ < 2) {
                if (resultCode == 6176 || resultCode == 6005) {
                    payError(exchangeResult);
                    requestCount = 0;
                } else {
                    onPinLockInserted();
                }
            } else {
                payError(exchangeResult);
                requestCount = 0;
            }

        }
    }

    /**
     * Status 1 only stops the animation, before an error dialog or re-entry. Status 2 shows the
     * success image and text. Any other value shows the status panel in place of the keyboard.
     */
    private void stopLoading(int status) {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        TextView view_success;
        switch (status) {
            case 1:
                break;
            case 2:
                loading.setImageResource(R.drawable.pay_status_success);
                view_success = (TextView) findViewById(R.id.pay_hint);
                view_success.setText(getString(R.string.pay_success));
                break;
            default:
                findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
                findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the keyboard and clears the digits while keeping trans_id, so the next complete PIN
     * reuses the same transaction.
     */
    private void reTypePwd() {
        findViewById(R.id.keyboard_container).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.GONE);
        clearInputNumber();
    }

    /**
     * The dialog cannot be cancelled, so the user must press its button. Code 6176 closes the
     * screen; every other code returns to PIN entry.
     */
    private void showPayErrorDialog(String resultDesc, final int serverCode) {
        String notify;
        if (serverCode == 6176) {
            notify = getString(R.string.transfer_back);
        } else {
            notify = getString(R.string.input_again);
        }
        new AlertDialog.Builder(InputPayPassWordActivity.this).setMessage(resultDesc).setCancelable(false).setPositiveButton(notify, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (serverCode == 6176) {
                    InputPayPassWordActivity.this.finish();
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back events are consumed here, and only ACTION_UP calls onBackPressed, so one press
        // triggers it once. All other keys get default handling.
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * UI work is posted with runOnUiThread, so callers on any thread can use this method. The
     * order update below runs on the caller's thread, possibly before that runnable runs.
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

        order.setStatus(0); //表示成功，记载到数据库
        order.setPayType(0);
        // setData receives the completion time in epoch milliseconds.
        order.setData(System.currentTimeMillis());
        TransferOrderCache.getInstance().saveOrder(order);

        // Only transfers send a chat message. The payee's uid comes from the cached profile for
        // the phone number and stays null when no profile is cached.
        if (order.getTransferType().intValue() == 2102) {
            Target target = Target.obtain(null, order.getTelNo(), ChatType.CHAT);
            UserProfileInfo info = InfoCache.getInstance().getUserInfo(target);
            String uid = null;
            if (info != null) {
                uid = info.getCid() + "";
            }

            SendManager.getInstance().sendTransferMessage(Target.obtain(uid, order.getTelNo(), ChatType.CHAT), ChatType.CHAT, order);
        }
    }

    /**
     * exchangeResult must not be null, since its code is read here before any UI work. The dialog
     * text is CoolBillManager's description for that code, and the order is still saved with
     * status 1 so failed attempts are recorded.
     */
    public void payError(final ExchangeResult exchangeResult) {
        LogCatUtil.e("payError", "resultCode =" + exchangeResult.getResult());
        final int resultCode = exchangeResult.getResult();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isPaying = false;
                stopLoading(1);
                String payResult = CoolBillManager.getInstance(InputPayPassWordActivity.this).getErrorDesc(resultCode);

                showPayErrorDialog(payResult, resultCode);
            }
        });
        order.setStatus(1); //表示失败，记载到数据库
        order.setPayType(0);
        order.setData(System.currentTimeMillis());
        TransferOrderCache.getInstance().saveOrder(order);
    }
}

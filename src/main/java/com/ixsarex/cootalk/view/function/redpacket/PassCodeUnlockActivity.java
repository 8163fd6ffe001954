/*
 * Collects a six-digit passcode to pay a bonus packet through the CooBill library. initView reads
 * the BonusInfo extra and sets finalMoney, either directly or after an asynchronous KHR to USD
 * rate query. The inherited keyboard calls onPinLockInserted once the code is complete; it
 * encrypts the code and starts the transfer, with this activity as the result callback. deal then
 * switches the UI on the main thread either to success, closing after a second, or to a retry
 * path. The isPaying flag blocks back presses and delayed finishing while a transfer is
 * outstanding, and finish always returns the BonusInfo to the caller.
 */
package com.ixsarex.cootalk.view.function.redpacket;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sytalor.libcoobill.CooBillLibInstance;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.sytalor.libcoobill.QueryExchangeRateResult;
import com.sytalor.libcoobill.utils.Encryption;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.h5.AbstractPassCodeKeyboardActivity;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.model.BonusInfo;
import com.ixsarex.cootalk.utils.RSAUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.math.BigDecimal;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;

public class PassCodeUnlockActivity extends AbstractPassCodeKeyboardActivity implements ICooBillSDKResult , View.OnClickListener{

    public static final  String TAG = PassCodeUnlockActivity.class.getSimpleName();

    public static final int GESTURE_MODE_SET = 1;

    public static final int GESTURE_MODE_VERIFY = 3;

    /**
     * Request code for showing pay error dialog.
     */
    public static final int REQUEST_CODE_SHOW_PAY_ERROR = 4;


    private AnimationDrawable animationDrawable;
    /**
     * The amount sent in the transfer; it stays 0 until computed, and onPinLockInserted refuses to
     * pay while it is 0 or less.
     */
    private float finalMoney = 0.0f;
    private BonusInfo bonusInfo;
    private TextView final_tv;
    /**
     * Set when a transfer starts and cleared on the main thread in both result branches of deal.
     */
    private volatile boolean isPaying;
    private ImageView loading;

    /**
     * Initialize the activity.
     */
    @Override
    protected void initView() {

        // The parent sets up the keyboard and the pin fields before the bonus views are wired.
        super.initView();
        //用于Bonus 支付
        Intent intent = getIntent();
        if ( null != intent ) {
            bonusInfo = intent.getParcelableExtra( "create_bonus_info" );
            Log.d(TAG,"create bonus info is . " + new Gson().toJson(bonusInfo));
        }
        findViewById(R.id.top_message).setOnClickListener(this);
        final_tv = (TextView) findViewById(R.id.tv_swipe);
        loading = (ImageView) findViewById(R.id.pay_loading);
        // bonusInfo is used here without a check, so this screen requires the create_bonus_info
        // extra.
        final Long creatorId = (long) bonusInfo.getParam().getBonusPacketPayInfo().getCreatorId() ;
        final double amount = Double.valueOf(bonusInfo.getParam().getBonusPacketPayInfo().getAmount());

        // Type 2 amounts are used as they are, type 1 amounts are converted with a queried rate,
        // and any other type leaves finalMoney at 0, which later blocks payment.
        if ( bonusInfo.getParam().getBonusPacketPayInfo().getMoneyType() == 2){
            //no need to convert to usd.
            finalMoney = (float) amount;
            // The display shows two decimals in the default locale while finalMoney keeps the
            // unrounded float; for example, 5 is shown as 5.00.
            String money_str = String.format("%.2f", finalMoney);

            String s = "" + money_str;
            final_tv.setText(money_str);
        }else if ( bonusInfo.getParam().getBonusPacketPayInfo().getMoneyType() == 1 ) {
            //bonus in khr. need to calculate in usd.
            CooBillLibInstance.getInstance(this). toQueryExchangeRate(creatorId, "KHR", "USD",null,  new ICooBillSDKResult() {
                @Override
                public void deal( ExchangeResult exchangeResult ) {
                    Log.d(TAG,"query Rate result  . "+  new Gson().toJson(exchangeResult));
                    if ( exchangeResult != null && exchangeResult.getResult().intValue() == QueryExchangeRateResult.Query_SUCCESS.toInt() ) {
                        String rate = ( String ) exchangeResult.getReturnObject("exchangeAmount");
                        Log.d(TAG,"exchangeAmount is  " + rate );
                        // Divides the amount by the returned exchangeAmount string; for example,
                        // 41000 divided by "4100" gives 10.0.
                        double amount_usd = amount / Double.valueOf(rate);
                        // Rounds half-up to five places and then narrows to float; for example,
                        // 10000 / 4100 = 2.439024… becomes 2.43902.
                        amount_usd = new BigDecimal(amount_usd).setScale(5, BigDecimal.ROUND_HALF_UP).floatValue();
                        finalMoney = (float) amount_usd;

                        //更新ui
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                String format_money = "" + String.valueOf(finalMoney);

                                SpannableString spannableString = new SpannableString(format_money);
                                // format_money equals String.valueOf(finalMoney), so start is
                                // always 0 and the whole amount gets the red span.
                                int start = format_money.length() - String.valueOf(finalMoney).length();
                                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bonus_red)), start, format_money.length(), 33);
                                final_tv.setText(spannableString);
                            }
                        });

                        Log.d(TAG,"exchangeAmount after is " + amount_usd );
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed query only stops the animation; finalMoney stays 0, so
                                // a later passcode is rejected with a toast.
                                stopLoading(1);
                            }
                        });
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View paramView) {
        // Tapping the top message closes the screen at once unless a payment is running.
        if(paramView.getId() ==  R.id.top_message)
            finishKeyBoardDelay(0);
    }



    private void startLoading() {
        // Swaps the keyboard for the status panel; R.drawable.loading must be an animation
        // drawable for the cast below to succeed.
        findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
        loading.setImageResource(R.drawable.loading);
        animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();
        ((TextView)findViewById(R.id.pay_hint)).setText(R.string.is_paying);
    }

    private void stopLoading(int status) {
            if ( animationDrawable != null ){
                animationDrawable.stop();
            }
            // Status 1 only stops the animation and leaves the panels as they are; 2 shows the
            // success image and text; any other value reveals the status panel.
            switch (status){
                case 1:
                    break;
                case 2:
                    loading.setImageResource(R.drawable.pay_status_success);
                    ((TextView)findViewById(R.id.pay_hint)).setText(R.string.pay_success);
                    break;
                default:
                    findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
                    findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
            }
    }

    private void reTypePwd(){
        findViewById(R.id.keyboard_container).setVisibility(View.VISIBLE);
        findViewById(R.id.pay_status).setVisibility(View.GONE);
        // Clearing the fields lets the parent collect six new digits, which calls
        // onPinLockInserted again.
        clearInputNumber();
    }

    /**
     * Called when user has finished passcode.
     */
    @Override
    protected void onPinLockInserted() {

        long longTime = SharedPreferenceUtil.getInstance().getSharePreferenceLong("LAST_LOCK_SCREEN_TIME");
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Proceeds only when no lock time is stored or the stored time is at most 3000 ms old; for
        // example, a stored 10000 against a current 12500 passes, and otherwise the completed
        // passcode is ignored.
        if (longTime == 0 || cal.getTimeInMillis() - longTime <= 3 * 1000) {
            if (bonusInfo == null || finalMoney <= 0) {
                Toast.makeText(this, "order fail !", Toast.LENGTH_LONG).show();
            } else {
                isPaying = true;
                startLoading();
                // Joins the six single-digit fields, in order, into the plain passcode.
                String passLock = pinCodeField1.getText().toString() + pinCodeField2.getText().toString() + pinCodeField3.getText().toString() + pinCodeField4.getText().toString() + pinCodeField5.getText().toString() + pinCodeField6.getText().toString();

                Long creatorId = (long) bonusInfo.getParam().getBonusPacketPayInfo().getCreatorId();
                String destPhoneNo = bonusInfo.getParam().getBonusPacketPayInfo().getDestPhoneNo();
                String trans_id = bonusInfo.getParam().getBonusPacketPayInfo().getTransId();
                String create_name = bonusInfo.getParam().getBonusPacketPayInfo().getUserName();
                String dest_name = bonusInfo.getParam().getBonusPacketPayInfo().getDestName();
                String bonus_desc = bonusInfo.getParam().getBonusPacketPayInfo().getPayDesc();
                // The check string joins phone number, creator id and transaction id with no
                // separator before encryption; for example, "0123", 42 and "7" give "0123427".
                String checkRCR = Encryption.encrypt(destPhoneNo + creatorId + trans_id);
                String[] publicKey = RSAUtils.getPublicKey();
                String pubModules = publicKey[0];
                String pubExp = publicKey[1];
                // The public key is rebuilt from a modulus and exponent pair, and only the
                // RSA-encrypted passcode is sent.
                RSAPublicKey rsaPublicKey = RSAUtils.getRSAPublidKey(pubModules, pubExp);
                String rsaPwd = RSAUtils.encryptString(rsaPublicKey, passLock);
                RSAPrivateKey privateKeySrc = RSAUtils.getDefaultPrivateKey();
                // BigInteger.toByteArray is two's complement, so a leading zero byte may show up
                // as "00" at the start of the hex.
                String hexModules = new String(Hex.encodeHex(privateKeySrc.getModulus().toByteArray()));
                String hexPrivateExp = new String(Hex.encodeHex(privateKeySrc.getPrivateExponent().toByteArray()));

                Log.d("passcodeUnlockActivity", "start to pay");
                // trans_id must parse as a long, and the amount is sent in the float's string
                // form; the result arrives in deal.
                CooBillLibInstance.getInstance(this)
                        .toExeTransfer(creatorId, create_name, destPhoneNo, dest_name, Long.valueOf(trans_id), String.valueOf(finalMoney), bonus_desc, rsaPwd, checkRCR, hexModules, hexPrivateExp, null, this);

            }

        }
    }

    private void showPayErrorDialog(String resultDesc,int retypeFlag, int serverCode){

        Intent backIntent = new Intent();
        backIntent.setClass(PassCodeUnlockActivity.this, MAlertDialog.class);
        backIntent.putExtra("cancel", false);
        backIntent.putExtra("msg", resultDesc);
        backIntent.putExtra("request_code", GESTURE_MODE_SET);
        if (retypeFlag == 1){
            backIntent.putExtra("ok_hint","重新输入");
        }
        // The dialog's only button returns to a cleared keyboard; resultDesc is CoolBillManager's
        // description of the server code.
        new android.support.v7.app.AlertDialog.Builder(PassCodeUnlockActivity.this).setMessage(resultDesc).setPositiveButton(R.string.input_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
               reTypePwd();

            }
        }).show();
    }

    private void finishKeyBoardDelay(long delaytime){

        // While a payment is running the request is dropped rather than queued, so callers must
        // clear isPaying first; handler comes from the parent class.
        if ( !isPaying ){
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, delaytime);
        }


    }

    @Override
    public void deal(  final ExchangeResult exchangeResult) {

        Log.d(TAG,"transfer to coobill is " + new Gson().toJson(exchangeResult));

        // A result of 0 counts as success; the BonusInfo is marked paid and given the deducted
        // amount before finish returns it.
        if (exchangeResult != null && exchangeResult.getResult() == 0) {
            bonusInfo.getParam().setPayResult(0);
            bonusInfo.getParam().getBonusPacketPayInfo().setDeductAmount(finalMoney);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // isPaying is cleared before finishKeyBoardDelay is called, otherwise the
                    // delayed finish would be skipped.
                    isPaying = false;
                    stopLoading(2);
                    finishKeyBoardDelay(1000);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isPaying = false;
                    stopLoading(1);
                    // A null result has no server code to describe, so the user simply re-enters
                    // the passcode.
                    if (exchangeResult == null) {
                        Toast.makeText(PassCodeUnlockActivity.this, "order fail !", Toast.LENGTH_LONG).show();
                        reTypePwd();
                        return;
                    }
                    showPayErrorDialog(CoolBillManager.getInstance(getApplicationContext()).getErrorDesc(exchangeResult.getResult()), 1, exchangeResult.getResult());
                }
            });
        }
    }

    @Override
    public void finish() {
        // Every exit, including back and the top tap, returns RESULT_OK with the BonusInfo, so
        // callers must read its pay result instead of the result code.
        setResult( RESULT_OK, new Intent().putExtra( "payResult" , bonusInfo ));
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a transfer is outstanding.
        if ( !isPaying  ) {
            super.onBackPressed();
        }
    }

    @Override
    protected void showPasswordError(int Mode) {
        super.showPasswordError(Mode);

    }


    //支付错误对话框返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_SHOW_PAY_ERROR :
                // A retype of 1, which MAlertDialog echoes from the request_code it was given,
                // goes back to the keyboard; any other reply closes the screen.
                if (data!=null&&data.getIntExtra("retype",0)==1){
                    reTypePwd();
                }else {
                    finishKeyBoardDelay( 0);
                }
                break;
        }
    }
}

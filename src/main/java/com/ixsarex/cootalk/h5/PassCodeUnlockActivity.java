/*
 * Lets the user confirm a bonus-packet payment by typing a six-digit passcode on the inherited
 * keyboard, then submits the transfer through the CooBill SDK. initView reads the BonusInfo extra
 * and sets finalMoney, either directly for USD or after an asynchronous KHR-to-USD rate query.
 * onPinLockInserted then builds the encrypted transfer request, and deal receives the SDK result
 * and switches the screen between keyboard, loading, success and error states. The isPaying flag
 * is set before the transfer and cleared on the UI thread when the result arrives; while it is
 * set, back-press and delayed finishing do nothing. finish always hands the BonusInfo back, and
 * its pay result is set to 0 only on success.
 */
package com.ixsarex.cootalk.h5;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.ixsarex.cootalk.utils.RSAUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;

import java.math.BigDecimal;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;

public class PassCodeUnlockActivity extends AbstractPassCodeKeyboardActivity implements ICooBillSDKResult, View.OnClickListener
{

	public static final String TAG = PassCodeUnlockActivity.class.getSimpleName();

	public static final int GESTURE_MODE_SET = 1;
	public static final int GESTURE_MODE_VERIFY = 3;

	/**
	 * Request code that onActivityResult matches to choose between retyping the passcode and
	 * closing the screen.
	 */
	public static final int REQUEST_CODE_SHOW_PAY_ERROR = 0x4;// 支付错误

	/**
	 * Read from the launching intent, changed in deal on success, and returned to the caller by
	 * finish.
	 */
	private BonusInfo bonusInfo ;
	/**
	 * USD amount sent with the transfer. It stays 0 until it is resolved, and onPinLockInserted
	 * refuses to pay while it is not positive, for example while the rate query is still pending.
	 */
	private float finalMoney = 0.0f;

	/**
	 * True from the start of a transfer until deal's UI-thread callback runs; finishKeyBoardDelay
	 * and onBackPressed check it.
	 */
	private volatile boolean isPaying;
	private TextView final_tv;
	private ImageView loading;
	private AnimationDrawable animationDrawable;

	@Override
	protected void initView()
	{
	    super.initView();
	    Intent intent = getIntent();
		if (intent != null) {
			bonusInfo = intent.getParcelableExtra("create_bonus_info");
		}
		findViewById(R.id.top_message).setOnClickListener(this);
		final_tv = (TextView) findViewById(R.id.tv_swipe);
		loading = (ImageView)findViewById(R.id.pay_loading);

		Long creatorId = (long) bonusInfo.getParam().getBonusPacketPayInfo().getCreatorId();
		// Declared final so the rate callback below can divide it.
		final double amount = Double.valueOf(bonusInfo.getParam().getBonusPacketPayInfo().getAmount());
		if (bonusInfo.getParam().getBonusPacketPayInfo().getMoneyType() == 2) {//usd
			finalMoney = (float) amount;
			String money_str = String.format("%.2f", finalMoney);
			String format_money = String.format(getString(R.string.is_paying_by_coobill), money_str);
			SpannableString spannableString = new SpannableString(format_money);
			// The span assumes the amount is at the end of the formatted text: a 20-character text
			// ending in "12.50" is coloured from index 15 to 20.
			int start = format_money.length() - money_str.length();
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bonus_red)), start, format_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			final_tv.setText(spannableString);
		} else if (bonusInfo.getParam().getBonusPacketPayInfo().getMoneyType() == 1) {//riel;
			// 查询 KHR 兑 USD 汇率，换算成美元金额
			CooBillLibInstance.getInstance(PassCodeUnlockActivity.this).toQueryExchangeRate(creatorId, "KHR", "USD", null, new ICooBillSDKResult()
			{
				@Override
				public void deal(ExchangeResult exchangeResult)
				{
					Log.d(TAG, "query Rate result  . " + new Gson().toJson(exchangeResult));
					// On any other result, or a null one, the amount stays 0, so a later passcode
					// entry shows "order fail !" instead of paying.
					if(exchangeResult != null && exchangeResult.getResult()== QueryExchangeRateResult.Query_SUCCESS.toInt())
					{
						String rate = (String)exchangeResult.getReturnObject("exchangeAmount");
						Log.d(TAG, "exchangeAmount is  "+ rate);
						// The amount is divided by the returned rate. With 10000 and rate "4100",
						// the result is 2.4390243…, which the next steps round half-up to 2.43902.
						double amount_usd = amount / Double.valueOf(rate);
						BigDecimal money = new BigDecimal(amount_usd);
						money = money.setScale(5, BigDecimal.ROUND_HALF_UP );
						amount_usd = money.floatValue();
						finalMoney = (float) amount_usd;
						// The text view is updated from a posted Runnable, not directly from the
						// SDK callback.
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Unlike the USD branch, there is no "%.2f" here, so the amount
								// shows with as many decimals as the float prints.
								String format_money = String.format(getString(R.string.is_paying_by_coobill), String.valueOf(finalMoney));
								SpannableString spannableString = new SpannableString(format_money);
								int start = format_money.length() - String.valueOf(finalMoney).length();
								spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bonus_red)), start, format_money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								final_tv.setText(spannableString);
							}
						});
					} else {
						// 查询汇率失败;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Status 1 only stops an animation, if one is running; the
								// keyboard stays visible.
								stopLoading(1);
							}
						});
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v)
	{
		// Closes the screen at once, unless a payment is in flight.
		if(v.getId() == R.id.top_message){
			finishKeyBoardDelay(0);
		}
	}

	/**
	 * Hides the keyboard and shows the pay-status panel with the animated loading drawable. The
	 * drawable is kept so stopLoading can stop it.
	 */
	private void startLoading()
	{
		findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
		findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
		loading.setImageResource(R.drawable.loading);
		animationDrawable = (AnimationDrawable) loading.getDrawable();
		animationDrawable.start();

		final TextView view_hint = (TextView) findViewById(R.id.pay_hint);
		view_hint.setText(getString(R.string.is_paying));
	}

	/**
	 * Status 1 only stops the animation. Status 2 swaps in the success icon and text. Any other
	 * value shows the status panel without changing the icon.
	 */
	private void stopLoading(int status)
	{
		if(animationDrawable != null)
		{
			animationDrawable.stop();
		}

		switch(status)
		{
			case 1: { //支付失败
				break;
			}
			case 2: { // 成功
				loading.setImageResource(R.drawable.pay_status_success);
				final TextView view_success = (TextView) findViewById(R.id.pay_hint);
				view_success.setText(getString(R.string.pay_success));
				break;
			}
			default: {
				findViewById(R.id.keyboard_container).setVisibility(View.INVISIBLE);
				findViewById(R.id.pay_status).setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * Brings the keyboard back and clears the typed digits so the user can try again.
	 */
	private void reTypePwd()
	{
		findViewById(R.id.keyboard_container).setVisibility(View.VISIBLE);
		findViewById(R.id.pay_status).setVisibility(View.GONE);
		clearInputNumber();
	}

	@Override
	protected void onPinLockInserted()
	{
		final long longTime =  SharedPreferenceUtil.getInstance().getSharePreferenceLong("LAST_LOCK_SCREEN_TIME");
		final Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Goes on only when no lock time is stored (0) or it is at most 3000 ms ago. A time stored
		// 10 seconds earlier makes the entry silently ignored.
		if (longTime == 0 || cal.getTimeInMillis() - longTime <= 3 * 1000) {

			if(bonusInfo == null || finalMoney <= 0) {
				Toast.makeText(PassCodeUnlockActivity.this,"order fail !",1).show();
			} else {
				//loading
				isPaying = true;
				// The six pin fields are joined in order into the plain passcode below.
				startLoading();
				// 开始支付
				String passLock=pinCodeField1.getText().toString()+pinCodeField2.getText().toString()+pinCodeField3.getText().toString()+
						pinCodeField4.getText().toString()+pinCodeField5.getText().toString()+pinCodeField6.getText().toString();
				Long creatorId = (long) bonusInfo.getParam().getBonusPacketPayInfo().getCreatorId();
				String destPhoneNo = bonusInfo.getParam().getBonusPacketPayInfo().getDestPhoneNo();
				String trans_id = bonusInfo.getParam().getBonusPacketPayInfo().getTransId();
				String create_name = bonusInfo.getParam().getBonusPacketPayInfo().getUserName();
				String dest_name = bonusInfo.getParam().getBonusPacketPayInfo().getDestName();
				String bonus_desc = bonusInfo.getParam().getBonusPacketPayInfo().getPayDesc();

				// Check value from Encryption.encrypt over destination phone, creator id and
				// transaction id, joined in that order.
				String checkRCR = Encryption.encrypt(destPhoneNo + creatorId + trans_id);

				// 用公钥加密密码
				String[] publicKey = RSAUtils.getPublicKey();
				// The two strings are used as modulus and exponent, in that order, to build the
				// key that encrypts the passcode.
				String pubModules = publicKey[0];
				String pubExp = publicKey[1];
				RSAPublicKey rsaPublicKey = RSAUtils.getRSAPublidKey(pubModules, pubExp);
				String rsaPwd = RSAUtils.encryptString(rsaPublicKey, passLock);
				RSAPrivateKey privateKeySrc = RSAUtils.getDefaultPrivateKey();

				// BigInteger.toByteArray can add a leading sign byte, which then appears as "00"
				// in the hex strings.
				String hexModules = new String(Hex.encodeHex(privateKeySrc.getModulus().toByteArray()));
				String hexPrivateExp = new String(Hex.encodeHex(privateKeySrc.getPrivateExponent().toByteArray()));

				Log.d("passcodeUnlockActivity","start to pay");
				// Long.valueOf throws on a non-numeric transaction id. The result is delivered to
				// this activity's deal method.
				CooBillLibInstance.getInstance(PassCodeUnlockActivity.this).toExeTransfer(creatorId, create_name,
						destPhoneNo, dest_name, Long.valueOf(trans_id), String.valueOf(finalMoney),
						bonus_desc, rsaPwd, checkRCR, hexModules, hexPrivateExp, null, PassCodeUnlockActivity.this);
			}
		}
	}
	
	/**
	 * Shows resultDesc in a dialog whose single button calls reTypePwd to return to the keyboard.
	 */
	private void showPayErrorDialog(String resultDesc, int ret, int result) {
		Intent backIntent = new Intent();
		backIntent.setClass(PassCodeUnlockActivity.this, MAlertDialog.class);
		backIntent.putExtra("cancel", false);
		backIntent.putExtra("msg", resultDesc);
		backIntent.putExtra("request_code", 1);
		if (ret == 1) {
		    backIntent.putExtra("ok_hint", "重新输入");
        }
		new AlertDialog.Builder(PassCodeUnlockActivity.this).setMessage(resultDesc).
				setPositiveButton(R.string.input_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reTypePwd();
                    }
                }).show();
	}

    /**
     * Posts finish on the inherited handler after delaytime ms. It does nothing while isPaying is
     * set, so callers must clear the flag first, as deal does.
     */
    private void finishKeyBoardDelay(long delaytime) {
        if (!isPaying) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, delaytime);
        }
    }

	@Override
	public void deal(ExchangeResult exchangeResult) {
		Log.d(TAG , "transfer to coobill is "+ new Gson().toJson(exchangeResult));
		// Result 0 counts as success. The pay result and deducted amount are stored on bonusInfo
		// before finish returns it.
		if(exchangeResult != null && exchangeResult.getResult().intValue() == 0) {
			bonusInfo.getParam().setPayResult(0);
			bonusInfo.getParam().getBonusPacketPayInfo().setDeductAmount(finalMoney);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					isPaying = false;
					stopLoading(2);
					// The one-second delay leaves the success icon on screen before closing.
					finishKeyBoardDelay(1000);
				}
			});
		} else {
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					isPaying = false;
					stopLoading(1);
					// A null result has no error code to look up, so it shows a toast and resets
					// the keyboard instead of the dialog.
					if (exchangeResult == null) {
						Toast.makeText(PassCodeUnlockActivity.this,"order fail !",1).show();
						reTypePwd();
						return;
					}
					// The numeric result is turned into display text by CoolBillManager.
					showPayErrorDialog(CoolBillManager.getInstance(getApplicationContext()).getErrorDesc(exchangeResult.getResult()), 1, exchangeResult.getResult());
				}
			});
		}
	}

	@Override
	public void finish() {
		// Always returns RESULT_OK, so the caller has to read bonusInfo's pay result to tell
		// success from failure.
		setResult(RESULT_OK, new Intent().putExtra("payResult", bonusInfo));
		super.finish();
	}

	@Override
	public void onBackPressed() {
        // Back is ignored while a transfer is in flight.
        if (!isPaying) {
            super.onBackPressed();
        }
	}

	@Override
	protected void showPasswordError(int error_num) {
		super.showPasswordError(error_num);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_SHOW_PAY_ERROR:
                // A "retype" extra of 1 reopens the keyboard. Anything else, including null data,
                // closes the screen.
                if (data != null && data.getIntExtra("retype", 0) == 1) {
				    reTypePwd();
                } else {
                    finishKeyBoardDelay(0);
                }
				break;
		}
	}
}

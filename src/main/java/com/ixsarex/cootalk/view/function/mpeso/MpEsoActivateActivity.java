/*
 * Checks whether a typed phone number is linked to a saved card number before moving on to
 * password setup. The saved card number is read from shared preferences and shown. The phone input
 * is capped in length. On the next-step click the number is validated, given an international
 * prefix and sent with the card number to the login service. The asynchronous reply picks the next
 * step: open the password screen, show an error dialog, or, after repeated mismatches, offer
 * registration. A second button replaces this screen with the ID-card activation screen.
 */
package com.ixsarex.cootalk.view.function.mpeso;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.BindInfo;
import com.ixsarex.cootalk.utils.DialogUtil;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.SoftKeyboardUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.login.RegisterActivity;
import com.ixsarex.cootalk.widget.CrossEditText;
import com.ixsarex.xinweibar.IxsarexBar;

public class MpEsoActivateActivity extends BaseActivity {

	@BindView(R.id.activity_login_by_mpeso_no)
	public TextView mpesoCarNumber;
	@BindView(R.id.activity_activate_phone_no_linked_to_mpeso_no)
	public CrossEditText linkedMpesoPhoneNo;
	@BindView(R.id.activity_login_activate_next_step)
	public TextView activateNextStep;
	@BindView(R.id.activity_login_id_card)
	public TextView loginIdCardNextStep;

	private Unbinder unbinder;
	/**
	 * Card number loaded by showSavedCardNumber; it is sent with each check and forwarded to the
	 * password screen.
	 */
	private String cardNum;
	/**
	 * Raw typed number, captured on each next-step click. The success callback reads this field,
	 * so the password screen gets the number without the country prefix that the server request
	 * used.
	 */
	protected String phoneNum;
	private String TAG = "MpEsoActivateActivity";
	@BindView(R.id.ixsarex_bar)
	public IxsarexBar ixsarexBar;
	private String cardNumber;
	private String defaultCountry;
	private String changeAfterPhone;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_mpeso_activate);
	}

	@Override
	protected void initView() {
		// Binding must run before initMyView and setOnListener, which use the bound views; the
		// returned Unbinder is released in onDestroy.
		unbinder = ButterKnife.bind(this);
		setTitleBar(getResources().getString(R.string.activity_login_mpeso_verification));
		initMyView();
		setOnListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		setOnListener();
		SoftKeyboardUtil.setOnKeyboardListener(getWindow(), new SoftKeyboardUtil.OnKeyboardListener() {

			@Override
			public void onShow(int height) {
				// A height of zero is not stored, so a previously saved keyboard height is kept.
				if(height != 0){
					SharedPreferenceUtil.getInstance().savePreference("keyboardHeight", height);
				}
			}

			@Override
			public void onHide() {
			}
		});
	}

	protected void initMyView() {
		linkedMpesoPhoneNo.requestFocus();
		showSavedCardNumber();

	}

	/** 读取保存的卡号并显示 **/
	private void showSavedCardNumber() {
		// The same value is kept in cardNum so the verification request sends exactly what is
		// displayed.
		cardNum = SharedPreferenceUtil.getInstance().getSharePreferenceString("cardNum");
		mpesoCarNumber.setText(cardNum);
	}

	private void setOnListener() {

		linkedMpesoPhoneNo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input longer than 20 by getStrLength's measure is cut back to 20. The setText
				// call fires this watcher again, and the return skips further work on the
				// oversized text.
				if (FilterSpecialCharaTools.getStrLength(s.toString()) > 20) {
					linkedMpesoPhoneNo.setText(FilterSpecialCharaTools.cutOutStr(s.toString(), 20));
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = linkedMpesoPhoneNo.getText().toString();
				if (content != null) {
					// Puts the cursor at the end, so after the length cap replaces the text with
					// setText, typing continues at the end.
					linkedMpesoPhoneNo.setSelection(content.length());
				}
			}
		});

		activateNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNum = linkedMpesoPhoneNo.getText().toString();
				// Empty input and input shorter than 6 characters each stop with a toast, and no
				// request is made.
				if (phoneNum.equals("")) {
					ToastUtil.getInstance(MpEsoActivateActivity.this).showToast(
							MpEsoActivateActivity.this.getResources().getString(R.string.activity_activate_phone_no_linked_to_mpeso_no));
					return;
				}
				if (phoneNum.length() < 6) {
					ToastUtil.getInstance(MpEsoActivateActivity.this).showToast(
							MpEsoActivateActivity.this.getResources().getString(R.string.activity_login_by_mpeso_phone_num_must_not_be_less_than_6_bits));
					return;
				}
				String newTelNo = getNewTelNo(phoneNum);
				authCardIdByTelno(newTelNo, cardNum);
			}
		});
		loginIdCardNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chengedLoginIdCardMethod();
			}
		});
	}

	/**校验公交卡和电话号码是否绑定请求网络 **/
	public void authCardIdByTelno(String telNo, final String cardId) {
		// The request is only built here; getDataFromServer below sends it and later calls one of
		// the listener methods.
		RequestVo vo = CooTalkServiceFactory.getInstance().getLoginService().authCardIdByTelno(telNo, cardId);
		HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
			@Override
			public void onSucceed(HttpRequestBean httpRequestBean) {
				BindInfo data = (BindInfo) httpRequestBean.getData();
				// The result code picks the outcome: SUCCESS goes to password setup, codes 1 and 2
				// get their own dialogs, and any other code gets a generic verification-failed
				// dialog.
				if (RequestUrlConstant.SUCCESS == httpRequestBean.getResultCode()) {
					/**跳转设置登录密码页面**/
					intentSetPasswordMpscoMethod(phoneNum, cardId);

				} else if (httpRequestBean.getResultCode() == 1) {
					// 弹框提示：卡号不存在
					String title = MpEsoActivateActivity.this.getResources().getString(R.string.activity_login_send_ver_code_title);
					String content = MpEsoActivateActivity.this.getResources().getString(R.string.activity_mpeso_no_does_not_exist);
					new DialogUtil().showCustomDialog(MpEsoActivateActivity.this, title, content, getString(R.string.ensure), null);
				} else if (httpRequestBean.getResultCode() == 2) {
					// 手机号码与此卡绑定的手机号不一致
					// 存输错手机号的次数，达到三次时提示跳到注册页面
					int count = SharedPreferenceUtil.getInstance().getSharePreferenceInt("MPESO_PHONE_ERROR_COUNT");
					// The mismatch count lives in shared preferences, so it persists beyond this
					// screen, and it is incremented before the limit check. Example: a stored 2
					// becomes 3, which meets the limit, opens the register prompt and resets the
					// stored count to 0.
					SharedPreferenceUtil.getInstance().savePreference("MPESO_PHONE_ERROR_COUNT", ++count);
					if (count >= 3) {
						//跳到注册页面
						gotoRegisterMethod(changePhone(telNo));
						count = 0;
						SharedPreferenceUtil.getInstance().savePreference("MPESO_PHONE_ERROR_COUNT", count);
					} else {
						//公交卡已绑定电话
						changeAfterPhone = changePhone(data.bindingTelno);

						String title = getString(R.string.activity_login_phone_no_incorrect);
						String content = getString(R.string.activity_login_linked_phone_probably) + changeAfterPhone + getString(R.string.activity_login_try_again);
						new DialogUtil().showCustomDialog(MpEsoActivateActivity.this, title, content, getString(R.string.ensure), null);
					}
				} else {
					String title = MpEsoActivateActivity.this.getResources().getString(R.string.activity_login_send_ver_code_title);
					String content = MpEsoActivateActivity.this.getResources().getString(R.string.activity_login_verify_failed);
					new DialogUtil().showCustomDialog(MpEsoActivateActivity.this, title, content, getString(R.string.ensure), null);
				}
			}

			@Override
			public void onFailed(int error) {
				// Network failures only log the error code; the user sees no dialog.
				LogCatUtil.d(TAG, "校验失败的错误码= ==" + error);
			}
		};
		HttpRequest rm = HttpRequest.getInstance();
		rm.getDataFromServer(MpEsoActivateActivity.this, vo, callback);
	}

	/**
	 * Builds a 00-style international number. A + in the country code resource becomes 00;
	 * otherwise 00 is prepended. One leading 0 of the typed number is dropped. Example with a code
	 * of +12: input 0712 gives 0012712, and 712 gives the same.
	 */
	@NonNull
	private String getNewTelNo(String telNo) {
		String number = getResources().getString(R.string.activity_login_default_country_code);
		if (number.contains("+")) {
			number = number.replace("+", "00");
		}else{
			number = "00" + number;
		}
		String newTelNo;
		if (telNo.startsWith("0")) {
			newTelNo = number + telNo.substring(1, telNo.length());
		} else {
			newTelNo = number + telNo;
		}
		return newTelNo;
	}

	private void intentSetPasswordMpscoMethod(String telNo, String cardId) {
		LogCatUtil.d(TAG, "跳转到设置登录密码界面");
		Intent intent = new Intent(MpEsoActivateActivity.this, MpEsoSetLoginPasswordActivity.class);
		intent.putExtra("telNo", telNo);
		intent.putExtra("cardId", cardId);
		// The extra keys telNo, cardId and type are what the password screen receives; this screen
		// stays open underneath.
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	/**
	 * Confirming opens registration with the number prefilled; cancelling only closes the dialog.
	 * This screen stays open either way.
	 */
	private void gotoRegisterMethod(final String telNo) {
		LogCatUtil.d(TAG, "公交卡已激活，请直接登录");
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setCancelable(true).setTitle(getString(R.string.activity_login_phone_no_incorrect))
				.setMessage(getString(R.string.activity_forgotten_the_phone_no))
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MpEsoActivateActivity.this, RegisterActivity.class);
						intent.putExtra("countryNo", "defaultCountry");
						intent.putExtra("defaulttelNo", telNo);
						startActivity(intent);
					}
				}).setNegativeButton(R.string.activity_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	private void chengedLoginIdCardMethod() {
		Intent intent = new Intent(MpEsoActivateActivity.this, MpEsoIdCardActivateActivity.class);
		startActivity(intent);
		// Unlike the password and register routes, this route finishes the current screen, so
		// going back does not return here.
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The null check covers destruction before initView has bound the views.
		if (unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}

	/** 去掉电话号码的0086或00505前缀 **/
	public String changePhone(String phoneNumer) {
		LogCatUtil.d(TAG,"转换前 ===" + phoneNumer);
		if (phoneNumer.startsWith("0086")) {
			phoneNumer = phoneNumer.replaceFirst("0086", "");
		}

		if (phoneNumer.startsWith("00505")) {
			phoneNumer = phoneNumer.replaceFirst("00505", "");
		}
		LogCatUtil.d(TAG,"转换后 ===" + phoneNumer);
		return phoneNumer;
	}

}

/*
 * Screen for making a transfer on behalf of another person, with two phone-number entries (each
 * with a country code, a country name and icon, and a looked-up user name), a local amount, and
 * its settle amount in USD. Text watchers keep the derived views current: editing a code or number
 * clears the stale name, and editing the amount recomputes the settle amount from the cached rate.
 * Picker activities return the country, currency and contact through onActivityResult. Confirm
 * runs a chain of checks; when a name or rate is missing it asks TransferPresenter, and the reply
 * comes back on the Handler, which can click confirm again so the chain resumes.
 */
package com.ixsarex.cootalk.wallet.transfer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normetix.utils.Log;
import com.sytalor.coobill.ui.SelectLocalCurrencyActivity;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.country.SelectCountryActivity;
import com.ixsarex.cootalk.wallet.CooBillViewInterface;
import com.ixsarex.cootalk.wallet.WalletConstants;
import com.ixsarex.cootalk.wallet.cache.WalletCache;
import com.ixsarex.cootalk.wallet.transfer.InputNumberAdapter;
import com.ixsarex.cootalk.wallet.transfer.TransferPresenter;
import com.ixsarex.cootalk.wallet.util.ExchangeType;
import com.ixsarex.cootalk.wallet.util.WalletUtils;
import com.ixsarex.cootalk.widget.CrossEditText;

import java.util.List;

public class TransferForOtherFragment extends Fragment implements View.OnClickListener,CooBillViewInterface{

	private TextView tv_local_currency ;
	private TransferPresenter presenter ;
	private TextView tv_settlement_amount ;
	private CrossEditText cet_local_amount;
	private EditText et_countryCode;
	private EditText et_other_countryCode;
	private AutoCompleteTextView cet_number;
	private AutoCompleteTextView cet_other_number;
	/**
	 * tv_userName shows the looked-up name for the first number and tv_other_name the name for the
	 * second; editing either number or its country code clears the matching name.
	 */
	private TextView tv_userName,tv_other_name;
	/**
	 * Shared routing target for name lookups: each caller points it at tv_userName or
	 * tv_other_name before calling getUserNameByNumber, and the handler writes the reply into
	 * whichever view it holds at that moment. It starts as tv_userName.
	 */
	private TextView tv_pendingName;
	private LinearLayout ll_select_country;
	private LinearLayout ll_select_country_other;
	private TextView tv_countryName;
	private TextView tv_other_countryName;
	private ImageButton ib_selectContact;
	private ImageButton ib_selectContact_other;
	private TransferActivity mActivity;
	private ImageView iv_countryIcon;
	private ImageView iv_other_countryIcon;
	private Button bt_confirm ;
	/**
	 * Settle currency, fixed here and passed as the target of every exchange-rate request.
	 */
	private String desCurrency = "USD";
	/**
	 * Parsed when the fragment instance is constructed, so the session uid must already be a
	 * numeric string by then, or construction throws NumberFormatException.
	 */
	private long uid = Long.parseLong(SessionCache.getInstance().getUid());
	private List<String> numbers;
	/**
	 * Set by setUserVisibleHint and cleared in onStop; error replies from the presenter are
	 * toasted only while it is true, so a hidden page stays silent.
	 */
	private boolean showToast;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the picker results apart
	 * only by these values, so they must stay distinct.
	 */
	public static final int LOCAL_CURRENCY = 1;
	public static final int LOCAL_COUNTRY = 2;
	public static final int LOCAL_COUNTRY_OTHER = 3;
	public static final int SELECT_CONTACT = 5;
	public static final int SELECT_CONTACT_OTHER = 4;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_transfer_for_other, null);
		initMyView(view);
		setListener();
		return view;
	}

	protected void initMyView(View view) {
		ll_select_country = (LinearLayout) view.findViewById(R.id.country_name);
		ll_select_country_other = (LinearLayout) view.findViewById(R.id.other_country_name);
		et_countryCode = (EditText) view.findViewById(R.id.country_code);
		et_other_countryCode = (EditText) view.findViewById(R.id.other_country_code);
		cet_number = (AutoCompleteTextView) view.findViewById(R.id.tel_no);
		cet_other_number = (AutoCompleteTextView) view.findViewById(R.id.other_tel_no);
		cet_local_amount = (CrossEditText) view.findViewById(R.id.local_amount);
		tv_userName = (TextView) view.findViewById(R.id.username);
		tv_other_name = (TextView) view.findViewById(R.id.other_username);
		tv_pendingName = tv_userName;
		tv_settlement_amount = (TextView) view.findViewById(R.id.settlement_amount);
		tv_local_currency = (TextView) view.findViewById(R.id.local_currency);
		tv_countryName = (TextView) view.findViewById(R.id.tv_countryName);
		tv_other_countryName = (TextView) view.findViewById(R.id.tv_other_countryName);
		ib_selectContact = (ImageButton) view.findViewById(R.id.select_contact);
		ib_selectContact_other = (ImageButton) view.findViewById(R.id.other_select_contact);
		bt_confirm = (Button) view.findViewById(R.id.ensure);
		iv_countryIcon = (ImageView) view.findViewById(R.id.iv_countryicon);
		iv_other_countryIcon = (ImageView) view.findViewById(R.id.iv_other_countryicon);
		// The cast requires this fragment to be hosted by TransferActivity. The presenter is
		// created and bound to this view before the first watcher or default setup in setListener
		// uses it.
		mActivity = (TransferActivity) getActivity();
		presenter = new TransferPresenter(mActivity);
		presenter.setCoobillViewInterface(this);
		presenter.onCreate();
		// One list of recent numbers feeds both autocomplete adapters set up at the end of
		// setListener.
		numbers = TransferOrderCache.getInstance().getRecentExchangeNumber();
		
	}

	protected void setListener() {
		ll_select_country.setOnClickListener(this);
		ll_select_country_other.setOnClickListener(this);
		ib_selectContact.setOnClickListener(this);
		ib_selectContact_other.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		tv_userName.setOnClickListener(this);
		tv_other_name.setOnClickListener(this);
		tv_local_currency.setOnClickListener(this);
		tv_settlement_amount.setOnClickListener(this);
		et_countryCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An emptied field is refilled with "+" and the cursor is put after it. The
				// setText call fires this watcher again with "+", which is not empty, so it
				// re-enters only once.
				String result = s.toString();
				if(TextUtils.isEmpty(result)){
					et_countryCode.setText("+");
					et_countryCode.setSelection(1);
				}
				// A new code means any name already looked up belongs to a different number, so it
				// is cleared before the country name and icon are resolved from the code alone.
				reSetUserName(tv_userName);
				String countryCode = et_countryCode.getText().toString().trim();
				setLocalCountryNameAndIcon(null, countryCode);
			}
		});
		
	et_other_countryCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
					
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				if(TextUtils.isEmpty(result)){
					et_other_countryCode.setText("+");
					et_other_countryCode.setSelection(1);
				}
				reSetUserName(tv_other_name);
				String countryCode = s.toString().trim();
				setLocalCountryNameAndIconOther(null, countryCode);
			}
		});
		
		
		cet_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the first number drops its looked-up name, so confirm must look it
				// up again before building an order.
				tv_userName.setText("");
				Log.d("transfer", "afterTextChanged =="+s.toString());
			}
		});
		
		
		cet_other_number.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				tv_other_name.setText("");
				Log.d("transfer", "afterTextChanged =="+s.toString());
			}
		});
		
		cet_local_amount.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			// Trace: "" clears the settle amount; "." clears the field itself, which fires this
			// watcher again with "" and clears the settle amount; "12.5" is parsed and, if the
			// current local currency has a cached rate above 0, passed with the rate to
			// presenter.getSettleAmount.
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				if(TextUtils.isEmpty(result)){
					tv_settlement_amount.setText("");
				} else {
					// A leading "." would make parseDouble see a bare fraction, so the field is
					// cleared instead. Other input that cannot be parsed, such as "1.2.3", clears
					// the settle amount.
					if(result.startsWith(".")){
						cet_local_amount.setText("");
					}else{
						double localAmount;
						try {
							localAmount = Double.parseDouble(result);
						} catch (NumberFormatException e) {
							tv_settlement_amount.setText("");
							return;
						}
						double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(getLocalCurrency());
						// When the currency has no cached rate (0 or less), the settle amount is
						// cleared, so it never shows the value from the previous amount.
						if(exchangeRate>0){
							String settleAmount = presenter.getSettleAmount(exchangeRate,localAmount);
							tv_settlement_amount.setText(settleAmount);
						}else{
							tv_settlement_amount.setText("");
						}
					}
				}
				
			}
		});
		// Both calls get the same currency view, so the local currency is set up twice while each
		// country code field gets its own default.
		presenter.setDefaultCountryCodeAndLocalCurrency(true, et_countryCode, tv_local_currency);
		presenter.setDefaultCountryCodeAndLocalCurrency(true, et_other_countryCode, tv_local_currency);
		cet_number.setAdapter(new InputNumberAdapter(numbers, mActivity));
		// A threshold of 1 makes suggestions from the recent numbers appear after the first typed
		// character.
		cet_number.setThreshold(1);
		cet_other_number.setAdapter(new InputNumberAdapter(numbers, mActivity));
		cet_other_number.setThreshold(1);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each time the page resumes, the host background is switched to white through
		// WalletUtils.
		setBackgroundWhite();
	}
	@Override
	public void onStop() {
		super.onStop();
		showToast = false;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// This can run before onCreateView has bound the views, which is why
			// requestFocusForNumberView checks for null.
			requestFocusForNumberView();
		}
		showToast = isVisibleToUser;
	}
	
	/**
	 * Moves focus to the first number only when it is empty, so a number already typed keeps its
	 * cursor and focus.
	 */
	public void requestFocusForNumberView(){
		if(cet_number!=null){
			String number = cet_number.getText().toString().trim();
			if(TextUtils.isEmpty(number)){
				cet_number.requestFocus();
				cet_number.setSelection(0);
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		cet_number.setOnFocusChangeListener(null);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_currency:
			fetchLocalCurrency();
			break;
		case R.id.ensure:
			// The order of the nested checks matters: inputs, first name, settle amount, second
			// name. Each failed step starts one request and stops; a handler reply that clicks
			// confirm again runs this case from the top with the new value now in its view.
			String countryName = tv_countryName.getText().toString().trim();
			String phoneNumber = cet_number.getText().toString().trim();
			// Raw typed number, used only for the empty check; the lookups and the order use
			// getPhoneNumber, which adds the country code.
			String localAmount = getLocalAmount();
			String desAmount = getSettleAmount();
			String userName = getUserName();
			String number = getPhoneNumber();
			String otherNumber = cet_other_number.getText().toString().trim();
			String local_currency = getLocalCurrency();
			String countryNameOther = tv_other_countryName.getText().toString().trim();
			String phoneNumberOther = getOtherPhoneNumber();
			String otherUserName = tv_other_name.getText().toString().trim();
			if(checkIsInputInfoOK(countryName,phoneNumber,localAmount,desAmount,true,countryNameOther,otherNumber)){
				if(presenter.userNameValidate(number, userName)){
					if(presenter.desAmountValidate(desAmount)){
						if(presenter.userNameValidate(phoneNumberOther, otherUserName)){
							// Reached only when both names and the settle amount have passed the
							// presenter checks. The order is built for the first number with its
							// name and the fixed transfer note and exchange type.
							presenter.buildTransferOrder(number, Double.parseDouble(desAmount), getNote(), userName, getExchangeType());
						}else{
							// Looks up the name for the second number. On return the name lands in
							// tv_other_name.
							tv_pendingName = tv_other_name;
							presenter.getUserNameByNumber(phoneNumberOther, uid, handler, true);
						}
					}else{
						// A settle amount that fails the check is fetched again from the local
						// amount, the local currency and USD; the reply fills the settle amount
						// view.
						presenter.getExchangeRate(local_currency, desCurrency, Double.valueOf(localAmount), uid,handler, true);
					}
				}else{
					// The name for the first number is routed back to tv_userName.
					tv_pendingName = tv_userName;
					presenter.getUserNameByNumber(number, uid, handler, true);
				}
				
			}
			break;
		case R.id.country_name:
			fetchCountry();
			break;
		case R.id.other_country_name:
			fetchCountryOther();
			break;
		case R.id.select_contact:
			fetchContact();
			break;
		case R.id.other_select_contact:
			fetchContactOther();
			break;
		case R.id.username:
			String user_number = cet_number.getText().toString().trim();
			if(TextUtils.isEmpty(user_number)){
				ToastUtil.getInstance(mActivity).showToast(getString(R.string.wallet_transfer_inputnumber_first));
			}else{
				tv_pendingName = tv_userName;
				// Unlike the lookup from confirm, this passes false as the last argument; the
				// handler has a reply case that only fills the name and does not click confirm.
				presenter.getUserNameByNumber(getPhoneNumber(), uid, handler,false);
			}
			break;
		case R.id.other_username:
			String user_number_other = cet_other_number.getText().toString().trim();
			if(TextUtils.isEmpty(user_number_other)){
				ToastUtil.getInstance(mActivity).showToast(getString(R.string.wallet_transfer_inputothernumber_first));
			}else{
				// The name for the second number also comes back through case 6, which writes to
				// tv_other_name.
				tv_pendingName = tv_other_name;
				presenter.getUserNameByNumber(getOtherPhoneNumber(), uid, handler,false);
			}
			break;
		default:
			break;
		
		}
	}

	private void reSetUserName(TextView tv_userName){
		tv_userName.setText("");
	}
	@Override
	public void setLocalCurrency(String localCurrency, TextView tv_local_currency) {
		if(!TextUtils.isEmpty(localCurrency)){
			tv_local_currency.setText(localCurrency);
		}
	}

	private void fetchCountry() {
		Intent intent = new Intent(mActivity,SelectCountryActivity.class);
		startActivityForResult(intent, LOCAL_COUNTRY);
	}
	private void fetchCountryOther() {
		Intent intent = new Intent(mActivity,SelectCountryActivity.class);
		startActivityForResult(intent, LOCAL_COUNTRY_OTHER);
	}
	
	
	public void setLocalCountryNameAndIcon(String countryName,String countryCode){
		presenter.setLocalCountryNameAndIcon(countryName, countryCode, tv_countryName, iv_countryIcon);
	}
	
	public void setLocalCountryNameAndIconOther(String countryName,String countryCode){
		presenter.setLocalCountryNameAndIcon(countryName, countryCode, tv_other_countryName, iv_other_countryIcon);
	}
	@Override
	public void setCountryCode(String countryCode, EditText et_countryCode) {
		if(!TextUtils.isEmpty(countryCode)){
			et_countryCode.setText(countryCode);
			et_countryCode.setSelection(countryCode.length());
		}
		
		
	}
	
	private void fetchContact(){
		Intent intent = new Intent(mActivity,RecentTransferActivity.class);
		startActivityForResult(intent, SELECT_CONTACT);
		
	}
	private void fetchContactOther(){
		Intent intent = new Intent(mActivity,RecentTransferActivity.class);
		startActivityForResult(intent, SELECT_CONTACT_OTHER);
		
	}
	@Override
	public void setCountryName(String countryName, TextView tv_countryName) {
		if(!TextUtils.isEmpty(countryName)){
			tv_countryName.setText(countryName);
		}
	}

	@Override
	public void setCountryIcon(int resId,ImageView iv_countryIcon) {
		iv_countryIcon.setImageResource(resId);
	}
	@Override
	public void setUserNumber(String number, AutoCompleteTextView cet_number) {
		// The presenter gets the first country code field along with the number field, so filling
		// a contact can change both.
		presenter.setUserNumber(number, et_countryCode, cet_number);
	}
	@Override
	public void setSettleAmount(String settleAmount,TextView tv_settlement_amount) {
		// An empty reply leaves the previous settle amount in place.
		if(!TextUtils.isEmpty(settleAmount)){
			tv_settlement_amount.setText(settleAmount);
		}
	}
	
	@Override
	public void setBackgroundGray() {
		WalletUtils.setBackgroundGray(mActivity);
	}

	@Override
	public void setBackgroundWhite() {
		WalletUtils.setBackgroundWhite(mActivity);
	}
	@Override
	public void setUserName(String userName, TextView tv_userName) {
		if(!TextUtils.isEmpty(userName)){
			tv_userName.setText(userName);
		}
	}

	@Override
	public String getCountryCode() {
		return et_countryCode.getText().toString().trim();
	}

	@Override
	public String getPhoneNumber() {
		String countryCode = getCountryCode();
		String number = cet_number.getText().toString().trim();
		// The code and the number are joined before WalletUtils.dealNumber is applied; for example
		// "+1" and "5550100" are passed as "+15550100".
		String finalNumber = WalletUtils.dealNumber(countryCode+number);
		return finalNumber;
	}

	@Override
	public String getUserName() {
		return tv_userName.getText().toString().trim();
	}

	@Override
	public String getLocalCurrency() {
		return tv_local_currency.getText().toString().trim();
	}

	@Override
	public String getLocalAmount() {
		return cet_local_amount.getText().toString().trim();
	}
	@Override
	public String getSettleAmount() {
		return tv_settlement_amount.getText().toString().trim();
	}
	@Override
	public String getNote() {
		return getString(R.string.activity_transfer_to_other);
	}
	@Override
	public String getSettleCurrency() {
		return this.desCurrency;
	}
	@Override
	public int getExchangeType() {
		return ExchangeType.EXCHANGE_TYPE_TRANSFER;
	}
	private void fetchLocalCurrency(){
		Intent intent = new Intent(mActivity,SelectLocalCurrencyActivity.class);
		startActivityForResult(intent, LOCAL_CURRENCY);
		// The shown settle amount was for the old currency, so it is cleared at once; it is not
		// filled again until the amount is edited or a rate is fetched.
		tv_settlement_amount.setText("");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no Intent, leaves every field unchanged.
		if(resultCode==Activity.RESULT_OK&&data!=null){
			switch (requestCode) {
			case LOCAL_CURRENCY:
				String localCurrency = data.getStringExtra("currency_unit_symbols");
				setLocalCurrency(localCurrency, tv_local_currency);
				
				break;
			case LOCAL_COUNTRY:
				String countryCode = data.getStringExtra("countryCode").trim();
				String countryName = data.getStringExtra("countryName").trim();
				// The name and icon are set from the picker first; setCountryCode then fires the
				// code watcher, which looks the country up again from the code alone and clears
				// the looked-up name.
				setLocalCountryNameAndIcon(countryName, countryCode);
				setCountryCode(countryCode, et_countryCode);
				break;
			case LOCAL_COUNTRY_OTHER:
				String countryCode_other = data.getStringExtra("countryCode").trim();
				String countryName_other = data.getStringExtra("countryName").trim();
				setLocalCountryNameAndIconOther(countryName_other, countryCode_other);
				setCountryCode(countryCode_other, et_other_countryCode);
				break;
			case SELECT_CONTACT_OTHER:
				String number_other = data.getStringExtra("number");
				setUserNumberOther(number_other);
				break;
			case SELECT_CONTACT:
				String number = data.getStringExtra("number");
				setUserNumber(number,cet_number);
				break;
			default:
				break;
			}
			}
	}
	// results posted back by the presenter
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 4 and 5 show the payload first and then re-run the confirm click, so the
			// validation sees the new name or amount.
			case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS:
				// Writes into whichever view tv_pendingName points at, so the caller must set
				// tv_pendingName before starting the lookup.
				setUserName(msg.obj.toString(), tv_pendingName);
				bt_confirm.performClick();
				break;
			case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS_SET:
				setUserName(msg.obj.toString(), tv_pendingName);
				break;
			case WalletConstants.COOBILL_REQUEST_USERNAME_FAILED:
				String userNameErrorInfo = msg.obj.toString();
				if (showToast) {
					ToastUtil.getInstance(mActivity).showToast(userNameErrorInfo);
				}
				break;
			case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS:
				setSettleAmount(msg.obj.toString(),tv_settlement_amount);
				bt_confirm.performClick();
				break;
			case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET:
				setSettleAmount(msg.obj.toString(),tv_settlement_amount);
				break;
			case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED:
				String exchangeRateErrorInfo = msg.obj.toString();
				if (showToast) {
					ToastUtil.getInstance(mActivity).showToast(exchangeRateErrorInfo);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The checks run in order and only the first failure shows a toast, so the user sees one
	 * message at a time; true means every check passed.
	 */
	public boolean checkIsInputInfoOK(String countryName, String phoneNumber,
									  String localAmount,String desAmount,boolean transfer,
									  String countryName_other, String phoneNumber_other) {
		boolean isInfoOk = false;
		// When isCountryNameError returns true, a toast is shown and the
		// order stops here.
		if (presenter.isCountryNameError(countryName)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_countrycode_error));
		} else if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.phone_number_not_null));
		} else if(getPhoneNumber().equals(SessionCache.getInstance().getTelNo()) && transfer){
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.wallet_transfer_self));
		} else if (TextUtils.isEmpty(localAmount)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_input_local_amoutn));
		}else if(!TextUtils.isEmpty(desAmount)&&(Double.valueOf(desAmount) == 0)){
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_correct_desamount));
		}else if (presenter.isCountryNameError(countryName_other)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_countrycode_other_error));
		} else if (TextUtils.isEmpty(phoneNumber_other)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.phone_number_other_not_null));
		} else {
			isInfoOk = true;
		}
		return isInfoOk;
	}

	//交易对象的手机号
		public String getOtherPhoneNumber() {
			// Built the same way as getPhoneNumber but from the second code and number fields;
			// confirm passes it, together with tv_other_name, to the name check and the name
			// lookup.
			String countryCode = et_other_countryCode.getText().toString().trim();
			String number = cet_other_number.getText().toString().trim();
			String finalNumber = WalletUtils.dealNumber(countryCode+number);
			return finalNumber;
		}
		public void setUserNumberOther(String number) {
			// Fills the second country code and number fields from a picked contact, the same way
			// setUserNumber fills the first pair.
			presenter.setUserNumber(number, et_other_countryCode, cet_other_number);
		}

}

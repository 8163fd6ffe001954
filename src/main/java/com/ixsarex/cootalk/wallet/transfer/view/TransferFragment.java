/*
 * Drives a money-transfer form in which the user enters a country code, phone number, local
 * currency, amount and note, and the recipient name and settlement amount are filled in. Lookups
 * and order building go to a TransferPresenter, which writes back through this fragment's
 * view-interface setters. Network replies arrive on a Handler. The plain success codes update the
 * view and click confirm again, so onClick re-runs its staged checks, while the "_SET" codes only
 * update the view. Text watchers clear the resolved name whenever the country code or number
 * changes, and recompute the settlement amount from the cached exchange rate as the amount is
 * typed.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class TransferFragment extends Fragment implements View.OnClickListener,CooBillViewInterface{
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult.
	 */
	public static final int	LOCAL_CURRENCY	= 1;
	public static final int	LOCAL_COUNTRY	= 2;
	public static final int	SELECT_CONTACT	= 3;
	private CrossEditText	cet_local_amout;

	private EditText		et_countryCode;

	private LinearLayout	ll_select_country;

	private TextView		tv_local_currency;

	private ImageButton		ib_selectContact;

	private ImageView		iv_countryIcon;

	private TextView		tv_userName;

	private TextView		tv_countryName;

	private Button			bt_confirm;

	private TransferActivity mActivity;

	/**
	 * Settlement currency used by confirm's rate request and returned by getSettleCurrency; the
	 * other rate requests pass the literal "USD" instead of this field.
	 */
	private String	desCurrency	= "USD";

	private AutoCompleteTextView		cet_number;

	private TransferPresenter	presenter;

	/**
	 * Appended in parentheses by setUserName and fetched from the presenter before each name
	 * lookup; reSetUserName does not clear it.
	 */
	private String			userNicName = ""; // 本地好友列表昵称

	private List<String>					numbers;

	private InputNumberAdapter				adapter;

	/**
	 * Parsed when the fragment is constructed, so the session uid must already hold a decimal long
	 * or construction throws NumberFormatException.
	 */
	private long							uid = Long.parseLong(SessionCache.getInstance().getUid());


	/**
	 * Name resolved from the network; empty means unresolved, and getUserName returns it for
	 * confirm's userNameValidate check.
	 */
	private String realUserName;
	private CrossEditText cet_note;
	private TextView tv_settlement_amount;
	
	/**
	 * Gates the failure toasts in the handler; set true in onResume, false in onStop, and follows
	 * the visible hint so a hidden page stays silent.
	 */
	private boolean showToast = true;
	
	
	
	@Override
	public void setUserName(String username,TextView tv_userName) {
		if(!TextUtils.isEmpty(username)){
			if(!TextUtils.isEmpty(userNicName)){
				tv_userName.setText(username+"("+userNicName+")");
			} else {
				tv_userName.setText(username);
			}
		}
	}

	/**
	 * Each message carries its result text in obj, which is read with toString, so every handled
	 * code expects a non-null obj.
	 */
	private Handler	handler			= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取姓名后再次确认
			case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS:
				realUserName = msg.obj.toString();			
				setUserName(realUserName, tv_userName);
				// Re-enters onClick with realUserName now filled, so the name check can pass and
				// validation moves on to the settlement amount.
				bt_confirm.performClick();
				break;
			// 获取目标金额后再次确认
			case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS:
				setSettleAmount(msg.obj.toString(), tv_settlement_amount); 
				// The settlement view now holds a value, so the re-entered confirm can reach
				// desAmountValidate with it.
				bt_confirm.performClick();
				break;
			// 仅显示姓名
			case WalletConstants.COOBILL_REQUEST_USERNAME_SUCCESS_SET:
				realUserName = msg.obj.toString();
				setUserName(realUserName, tv_userName);
				break;
			// 仅显示目标金额
			case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_SUCCESS_SET:
				setSettleAmount(msg.obj.toString(), tv_settlement_amount);
				break;
			
			// Failures only toast and never click confirm, which ends the request-then-reclick
			// loop.
			case WalletConstants.COOBILL_REQUEST_USERNAME_FAILED:
				String userNameErrorInfo = msg.obj.toString();
				if(showToast){
					ToastUtil.getInstance(mActivity).showToast(userNameErrorInfo);
				}
				break;
			case WalletConstants.COOBILL_REQUEST_EXCHANGERATE_FAILED:
				String exchangeRateErrorInfo = msg.obj.toString();
				if(showToast){
					ToastUtil.getInstance(mActivity).showToast(exchangeRateErrorInfo);
				}
				break;
			}
		}
	};
	



	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null root, the layout's own root layout parameters are not applied.
		View view = inflater.inflate(R.layout.activity_transfer, null);
		initMyView(view);
		setListener();
		
		
		return view;
	}

	


	/**
	 * Views are bound before the presenter is created, because presenter callbacks write into
	 * them; getActivity must be a TransferActivity or the cast throws.
	 */
	protected void initMyView(View view) {
		ll_select_country  = (LinearLayout) view.findViewById(R.id.country_name);
		et_countryCode= (EditText) view.findViewById(R.id.country_code);
		cet_number = (AutoCompleteTextView) view.findViewById(R.id.tel_no);
		cet_local_amout= (CrossEditText) view.findViewById(R.id.local_amount);
		cet_note= (CrossEditText) view.findViewById(R.id.note);
		tv_userName = (TextView) view.findViewById(R.id.username);
		tv_settlement_amount= (TextView) view.findViewById(R.id.settlement_amount);
		tv_local_currency  = (TextView) view.findViewById(R.id.local_currency);
		tv_countryName = (TextView) view.findViewById(R.id.tv_countryName);
		ib_selectContact  = (ImageButton) view.findViewById(R.id.select_contact);
		bt_confirm = (Button) view.findViewById(R.id.ensure);
		iv_countryIcon= (ImageView) view.findViewById(R.id.iv_countryicon);
		
		mActivity = (TransferActivity) getActivity();
		presenter = new TransferPresenter(mActivity);
		presenter.setCoobillViewInterface(this);
		presenter.onCreate();
		// Read here because setListener builds the autocomplete adapter from it, so initMyView
		// must run before setListener.
		numbers =TransferOrderCache.getInstance().getRecentExchangeNumber();
		
		
	}


	protected void setListener() {
		ll_select_country .setOnClickListener(this);
		ib_selectContact.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		tv_userName.setOnClickListener(this);
		tv_local_currency.setOnClickListener(this);
		tv_settlement_amount.setOnClickListener(this);
		// 国家码改变监听
		et_countryCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				// Keeps the "+" prefix: clearing the field writes "+" and puts the caret after it;
				// that setText re-enters this watcher with "+", which is non-empty, so it does not
				// loop.
				if (TextUtils.isEmpty(result)) {
					et_countryCode.setText("+");
					et_countryCode.setSelection(1);
				}
				// 当国家码改变的时候，手机号码依然保持不变，姓名置为空
				reSetUserName(tv_userName);
				
				// 根据国家代码 改变国家名字和国旗
				String countryCode = et_countryCode.getText().toString().trim();
				// A null name lets the presenter choose the country name and flag from the code
				// alone.
				setLocalCountryNameAndIcon(null,countryCode);

			}
		});

		// 按下电话号码输入键，姓名置为空
		cet_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				reSetUserName(tv_userName);
			}
		});
		// 本币金额改变监听
		cet_local_amout.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String result = s.toString();
				if (TextUtils.isEmpty(result)) {
					tv_settlement_amount.setText("");
				} else if(result.startsWith(".")){
					// Clearing the field re-enters this watcher with empty text, which blanks the
					// settlement amount.
					cet_local_amout.setText("");
				}else {
					// Input such as "5." parses to 5.0, while a leading "." clears the field
					// instead of reaching parseDouble. Text that still does not parse, for example
					// "1.2.3", clears the settlement amount.
					double localAmount;
					try {
						localAmount = Double.parseDouble(result);
					} catch (NumberFormatException e) {
						tv_settlement_amount.setText("");
						return;
					}
					// Read from the cache that the getExchangeRate calls at the end of setListener
					// and on a currency change fill.
					double exchangeRate = WalletCache.getInstance().getExchangeRateByCurrency(
							getLocalCurrency());
					// If no cached rate exists (0 or below), the settlement amount is cleared, so
					// it never shows the value from the previous amount.
					if (exchangeRate > 0) {
						String settleAmount = presenter.getSettleAmount(exchangeRate, localAmount);
						tv_settlement_amount.setText(settleAmount);
					} else {
						tv_settlement_amount.setText("");
					}
				}
			}
		});
		
		
		// 设置默认国家码和本币
		 presenter.setDefaultCountryCodeAndLocalCurrency(true,et_countryCode,tv_local_currency);
		// 设置适配器， 设置阈值，设置监听器
		adapter = new InputNumberAdapter(numbers, mActivity);
		cet_number.setAdapter(adapter);
		// Suggestions appear after the first typed character.
		cet_number.setThreshold(1);
		cet_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's current filtered list, not numbers, so the
				// two can differ once filtering narrows the suggestions.
				List<String> currentShowList = adapter.getCurrentShowList();
				String selectNumber = currentShowList.get(position);
				
				// The number is written before the name is shown; a number change fires the
				// watcher that blanks the name, so reversing the order could erase it.
				presenter.setUserNumber(selectNumber, et_countryCode, cet_number);
				String userName = WalletCache.getInstance().getUserNameByNumber(selectNumber);

				userNicName = presenter.getUserNicNameByNumber(selectNumber);
				// Only the label is set here; realUserName stays empty, so confirm still requests
				// the name from the network.
				setUserName(userName, tv_userName);
			}
		});

		// 开始设置汇率缓存
		presenter.getExchangeRate(getLocalCurrency(), "USD", 0, uid,
				null, false);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		setBackgroundWhite();
		
		showToast = true;
		
		
	}
	
	// 当前窗体对用户可见时候 输入电话号码编辑框获取焦点
	public void setUserVisibleHint(boolean isVisibleToUser) { 
		super.setUserVisibleHint(isVisibleToUser);
		
		if (isVisibleToUser) {
			requestFocusForNumberView();
		} 
		showToast = isVisibleToUser;
		
	}
	
	public void onPause() {
		super.onPause();
		cet_number.setOnFocusChangeListener(null);
		
	}
	
	public void onStop(){
		super.onStop();
		showToast = false;
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		
		case   R.id.local_currency:
			
			fetchLocalCurrency();
			break;
			// 确认进行输入信息校验，输入无误
		case R.id.ensure:
			
			// 先获取用户输入内容
			String countryName = tv_countryName.getText().toString().trim();
			String phoneNumber = cet_number.getText().toString().trim();
			String localAmount = getLocalAmount();
			String desAmount = getSettleAmount();
			String userName = getUserName();
			// phoneNumber is the raw field text used for the emptiness check, while number is the
			// normalized code-plus-number sent to the presenter.
			String number = getPhoneNumber();
			String local_currency = getLocalCurrency();

			// 进行基本输入检验
			if (checkIsInputInfoOK(countryName, phoneNumber, localAmount, desAmount,true)) {
				// 根据用户名 进行校验，然后进行相关业务请求
				if(presenter.userNameValidate(number, userName)){
					// 根据目标货币金额进行校验， 然后进行业务请求
					if(presenter.desAmountValidate(desAmount)){
						// 转到下单界面
						presenter.buildTransferOrder(number,Double.parseDouble(desAmount),getNote(),userName,getExchangeType());
					} else {
						// 目标货币数量为空, 现请求网络，并使用重复调用本onclick方法 再次进行校验
						presenter.getExchangeRate(local_currency, desCurrency, Double.valueOf(localAmount), uid, handler,
								true);
					}
				} else {
					// 用户名无效， 需要从网络请求，然后重复调用本onclick方法再次进行校验
					
					userNicName = presenter.getUserNicNameByNumber(number);
					presenter.getUserNameByNumber(number, uid, handler,true);
				}
				
			}
			break;
		case R.id.country_name:
			// 显示国家列表
			fetchCountry();
			
			break;
		case R.id.select_contact:
			// 显示最近交易历史列表
			fetchContact();

			break;

		// 通过网络请求获取姓名，然后界面显示
		case R.id.username:
			String user_number = cet_number.getText().toString().trim();
			if (TextUtils.isEmpty(user_number)) {
				ToastUtil.getInstance(mActivity).showToast(getString(R.string.wallet_transfer_inputnumber_first));
				return;
			}
			userNicName = presenter.getUserNicNameByNumber(getPhoneNumber());

			// Passing false, unlike confirm's true, asks for a reply that only shows the name.
			presenter.getUserNameByNumber(getPhoneNumber(), uid, handler,false);

			break;

		default:
			break;
		}
	}

	
	
	
	

	 /**
	  * Clears both the label and realUserName, so confirm treats the recipient as unresolved.
	  */
	 private void reSetUserName(TextView tv_userName) {
		 tv_userName.setText("");
		 realUserName = "";
	 }

	@Override
	public void setLocalCurrency(String localCurrency, TextView tv_local_currency) {
		if (!TextUtils.isEmpty(localCurrency)) {
			tv_local_currency.setText(localCurrency);
		}
	}


	// 弹出本币列表
	 private void fetchLocalCurrency() {
		 Intent intent = new
		 Intent(mActivity,SelectLocalCurrencyActivity.class);
		 // The chosen currency comes back in onActivityResult under LOCAL_CURRENCY.
		 startActivityForResult(intent, LOCAL_CURRENCY);
	 }

	// 弹出本国列表
	private void fetchCountry() {
		 Intent intent = new Intent(mActivity,SelectCountryActivity.class);
		 startActivityForResult(intent, LOCAL_COUNTRY);

	}

	// 弹出最近交易历史列表
	private void fetchContact() {
		 Intent intent = new Intent(mActivity,RecentTransferActivity.class);
		 startActivityForResult(intent, SELECT_CONTACT);
		

	}

	// 设置本国名和本国图标
	public void setLocalCountryNameAndIcon(String countryName, String countryCode) {
		// Either argument may be null; the presenter receives both along with the name and flag
		// views it updates.
		presenter.setLocalCountryNameAndIcon(countryName, countryCode,tv_countryName,iv_countryIcon);
	}

	@Override
	public void setCountryCode(String countryCode, EditText et_countryCode) {
		if (!TextUtils.isEmpty(countryCode)) {
			// Writing the code fires the country code watcher, which blanks the name and refreshes
			// the country name and flag; the caret is then moved to the end.
			et_countryCode.setText(countryCode);
			et_countryCode.setSelection(countryCode.length());
		}

	}
	@Override
	public void setCountryName(String countryName,TextView tv_countryName) {
		if (!TextUtils.isEmpty(countryName)) {
			tv_countryName.setText(countryName);
		}

	}

	@Override
	public void setCountryIcon(int resId,ImageView iv_countryIcon) {
		iv_countryIcon.setImageResource(resId);
		
	}

	// 用户选择好友号码
	@Override
	public void setUserNumber(String telNo,AutoCompleteTextView cet_number) {
		// Uses the field et_countryCode so the presenter can split a full number across both
		// inputs.
		presenter.setUserNumber(telNo, et_countryCode, cet_number);
	}


	@Override
	public void setSettleAmount(String settleAmount,TextView tv_settle_amount){
		// An empty reply is ignored, so the previous settlement text stays.
		if (!TextUtils.isEmpty(settleAmount)) {
			tv_settle_amount.setText(settleAmount);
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
	public String getCountryCode() {
		 return et_countryCode.getText().toString().trim();
	}

	@Override
	public String getPhoneNumber() {
		String countryCode = getCountryCode();
		String number = cet_number.getText().toString().trim();
		// The code and number are joined before normalization, for example "+1" and "234" become
		// "+1234" before dealNumber.
		String finalNumber = WalletUtils.dealNumber(countryCode+number);
		return finalNumber;
	}

	@Override
	public String getUserName() {
		 return realUserName;
	}

	@Override
	public String getLocalCurrency() {
		return tv_local_currency.getText().toString().trim();
	}

	@Override
	public String getLocalAmount() {
		return cet_local_amout.getText().toString().trim();
	}

	@Override
	public String getSettleAmount() {
		return tv_settlement_amount.getText().toString().trim();
	}

	@Override
	public String getNote() {
		String note = cet_note.getText().toString().trim();
		return note;
	}

	@Override
	public String getSettleCurrency() {
		return desCurrency;
	}


	// 转账交易类型
	@Override
	public int getExchangeType() {
		return ExchangeType.EXCHANGE_TYPE_TRANSFER;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results and null data are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			// 1 重新设置目标选择的本币, 并根据本币值或输入金额重新计算其目标金额
			case LOCAL_CURRENCY:
				String localCurrency = data.getStringExtra("currency_unit_symbols");
				// 设置选择的本币
				setLocalCurrency(localCurrency,tv_local_currency);
				// 计算目标金额
				String localAmount = getLocalAmount();
				// With no amount, the rate is fetched only to refresh the cache; otherwise the
				// reply is display-only because the flag is false.
				if (!TextUtils.isEmpty(localAmount)) {
					presenter.getExchangeRate(localCurrency, "USD", Double.parseDouble(localAmount), uid,
							handler, false);
				} else {
					presenter.getExchangeRate(localCurrency, "USD", 0, uid, null, false);
				}
				break;

			// 2 重新设置目标选择的国家，国家码，国家图标
			case LOCAL_COUNTRY:
				// Both extras must be present, since they are trimmed without a null check.
				String countryCode = data.getStringExtra("countryCode").trim();
				String countryName = data.getStringExtra("countryName").trim();
				// 设置国家图标和名字
				
				setLocalCountryNameAndIcon(countryName,countryCode);
				// Runs after the name and flag are set; its text change fires the watcher, which
				// derives them again from the code with a null name.
				setCountryCode(countryCode, et_countryCode);

				break;

			// 3 重新设置目标选择的手机号码, 无需设置名字，后续处理
			case SELECT_CONTACT:
				String number = data.getStringExtra("number");

				// No name is set here; the number watcher clears it and confirm looks it up later.
				setUserNumber(number, cet_number);
				
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast. The self-transfer
	 * check applies only when transfer is true. An empty desAmount passes, because confirm fetches
	 * it later, while "0.00" parses to 0 and is rejected.
	 */
	public boolean checkIsInputInfoOK(String countryName, String phoneNumber, String localAmount,
			String desAmount,boolean transfer) {
		// 首先判断国家币名和国旗是否为空或者未选择
		if (presenter.isCountryNameError(countryName)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_countrycode_error));
			return false;
			// 判段电话号码是否为空
		} else if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.wallet_transfer_inputnumber_first));
			return false;
			// 判断输入的电话号码是否和本人 一致
		} else if ((getPhoneNumber()).equals(SessionCache.getInstance().getTelNo())&& transfer) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.wallet_transfer_self));
			return false;
		} else if (TextUtils.isEmpty(localAmount)) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_input_local_amoutn));
			return false;
		} else if (!TextUtils.isEmpty(desAmount)
				&& Double.valueOf(desAmount) == 0) {
			ToastUtil.getInstance(mActivity).showToast(mActivity.getString(R.string.transfer_correct_desamount));
			return false;
		}
		return true;
	}

	// 号码为空时让号码输入框获取焦点
	public void requestFocusForNumberView() {
		// Focus moves only when the number field is empty, so a number already typed keeps its
		// caret.
		if (cet_number != null) {
			String number = cet_number.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				cet_number.requestFocus();
				cet_number.setSelection(0);
			} 
		}

	}
}

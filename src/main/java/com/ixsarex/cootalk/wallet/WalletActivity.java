/*
 * Runs the wallet home screen. onCreate makes a CoobillWallet and points CoolBillManager at the
 * Coobill server base from RequestUrlConstant. initView binds the views, loads the country code
 * and currency caches, and loads the stored transfer orders. Each onResume asks the wallet for the
 * Coobill and top-up balances, and the callback shows or hides the visibility toggle. Clicks open
 * the scan, collection, transfer or recharge screens. A scan that returns a user is passed on to
 * the recharge screen. The showToast flag is true from onResume until onStop, and only then are
 * balance errors shown as toasts.
 */
package com.ixsarex.cootalk.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.TransferOrderCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.h5.CoolBillManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.wallet.cache.CountryCodeNameCache;
import com.ixsarex.cootalk.wallet.collection.CollectionCodeActivity;
import com.ixsarex.cootalk.wallet.coobill.CoobillWallet;
import com.ixsarex.cootalk.wallet.recharge.RechargeActivity;
import com.ixsarex.cootalk.wallet.transfer.view.TransferActivity;

public class WalletActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the QR scan. onActivityResult checks for it to know that a result came back
	 * from that scan.
	 */
	public static final int REQUEST_SCAN_TO_RECHARGE = 1;

	private LinearLayout ll_pay, ll_recharge, ll_transfer, ll_scan,
			ll_collection, ll_coobill_balance;
	private TextView balance_text, tv_balance, tv_cootelBalance;
	private ImageView balance_secret;
	private boolean balanceStatus = true;// 可见
	private CoobillWallet wallet;
	/**
	 * Controls failure toasts. onStop sets it false and onResume sets it back to true, so an error
	 * that arrives after the screen has stopped is not shown as a toast.
	 */
	private boolean showToast = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wallet = new CoobillWallet();
		initCoobillUrl();
	}

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_wallet_view);
	}

	@Override
	protected void initView() {
		tv_balance = (TextView) findViewById(R.id.balance_num);
		balance_text = (TextView) findViewById(R.id.balance_num);
		tv_cootelBalance = (TextView) findViewById(R.id.cootel_topup_num);
		balance_secret = (ImageView) findViewById(R.id.balance_secret);
		ll_transfer = (LinearLayout) findViewById(R.id.transfer);
		ll_recharge = (LinearLayout) findViewById(R.id.cootel_topup);
		ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
		ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		ll_coobill_balance = (LinearLayout) findViewById(R.id.balance);
		setTitleBar(getString(R.string.wallet_cotent));
		readCountryCodeName();
		readDefaultCurrency();
		// Loads the locally stored transfer orders into the shared TransferOrderCache each time
		// the views are set up.
		TransferOrderCache.getInstance().loadLocalTransferOrder();
	}

	// 读取国家电话代码与国家名称对应
	private void readCountryCodeName() {
		CountryCodeNameCache.getInstance().readCountryCodeName(this);
	}

	// 读取国家对应代码与默认货币
	private void readDefaultCurrency() {
		CountryCodeNameCache.getInstance().readDefaultCurrencyAndCode(this);
	}

	@Override
	protected void setListener() {
		super.setListener();
		ll_transfer.setOnClickListener(this);
		ll_recharge.setOnClickListener(this);
		balance_secret.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the balance visibility. Hidden becomes shown and shown becomes hidden, and
				// setBalanceStatus applies the new state to tv_balance through the wallet.
				if (!balanceStatus) {
					setBalanceStatus(true);
					balanceStatus = true;
				} else {
					setBalanceStatus(false);
					balanceStatus = false;
				}
			}
		});
		ll_scan.setOnClickListener(this);
		ll_collection.setOnClickListener(this);
		ll_coobill_balance.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		getBalance(); // 设置余额
		// Turns failure toasts back on after onStop turned them off.
		showToast = true;

	}

	/**
	 * 设置余额状态是否可见
	 */
	private void setBalanceStatus(boolean isShow) {
		balanceStatus = isShow;
		// The wallet decides how tv_balance shows the balance for the given state.
		wallet.setCoobillBalanceVisible(balanceStatus, tv_balance);
	}

	/**
	 * 获取电信余额和coobill余额
	 */
	private void getBalance() {
		// Sends both balance views to the wallet. Success shows the eye toggle. Failure hides the
		// toggle, because there is no balance to mask, and shows a toast only while showToast is
		// set.
		wallet.setBalance(tv_balance, tv_cootelBalance,
				new Wallet.BalanceCallBack() {

					@Override
					public void onQueryBalanceSuccess() {
						balance_secret.setVisibility(View.VISIBLE);
					}

					@Override
					public void onQueryBalanceFailed(String errorInfo) {
						//通知
						if (showToast) {
							ToastUtil.getInstance(WalletActivity.this).showToast(errorInfo);
						}
						balance_secret.setVisibility(View.GONE);// 没请求到余额，隐藏可见不可见按钮
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Builds a fresh Intent on each click. A view id with no matching case starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_scan:// 扫描二维码充值
			intent.setClass(this, QrCodeActivity.class);
			// Marks the scan as a recharge scan for QrCodeActivity.
			intent.putExtra(WalletConstants.WALLET_SCAN_RESULT, true);
			// Uses startActivityForResult so the scanned user comes back to onActivityResult.
			startActivityForResult(intent, REQUEST_SCAN_TO_RECHARGE);
			break;
		case R.id.ll_collection:// 收款码界面
			intent.setClass(this, CollectionCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.transfer:// 转账
			intent.setClass(this, TransferActivity.class);
			startActivity(intent);
			break;
		case R.id.cootel_topup:// 充值
			intent.setClass(this, RechargeActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		showToast = false;
	}

	/**
	 * 页面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards only an OK result that has data and came from the recharge scan. The parcelable
		// "userInfo" is copied under the same key into the RechargeActivity intent.
		if (resultCode == RESULT_OK) {
			if (data != null
					&& requestCode == REQUEST_SCAN_TO_RECHARGE) {
				Intent intent = new Intent();
				intent.setClass(this, RechargeActivity.class);
				UserProfileInfo info = (UserProfileInfo) data
						.getParcelableExtra("userInfo");
				intent.putExtra("userInfo", info);
				startActivity(intent);
			}
		}
	}

	/**
	 * Called from onCreate. It starts CoolBillManager with the current Coobill server base.
	 */
	public void initCoobillUrl() {
		CoolBillManager.getInstance(this).init(
				RequestUrlConstant.getInstance().getBaseCoobillServers());
	}

}

/*
 * Shows the repayment result: the amount from the "payMoney" extra with leading zeros stripped,
 * prefixed by the "currencyType" extra, under a success message and title.
 */
package com.ixsarex.cootalk.card.fragment;

import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.base.BaseActivity;

/*
 * 卡还款成功页面
 */
public class RePaySuccessActivity extends BaseActivity {
	private static final String TAG = "RePaySuccessActivity";
	private String rePayMoney;
	private String rePayCurrencyType;
	private TextView amout_repay;
	private TextView repay_successed;

	@Override
	protected void setMyContentView() {
		setContentView(R.layout.activity_repay_success);
	}

	@Override
	protected void initView() {
		amout_repay = (TextView) findViewById(R.id.amout_repay);
		repay_successed = (TextView) findViewById(R.id.repay_successed);
		rePayMoney = getIntent().getStringExtra("payMoney");
		rePayCurrencyType = getIntent().getStringExtra("currencyType");
		// "payMoney" must be present, because replaceFirst is called on the extra directly; "0500"
		// displays as "500".
		String rePayMoneyStr=getIntent().getStringExtra("payMoney").replaceFirst("^0*", "");
		amout_repay.setText(rePayCurrencyType + " "+rePayMoneyStr);
		repay_successed.setText(getString(R.string.card_repayment_success));
		setTitleBar(getString(R.string.card_repayment_results));
	}
}

/*
 * Shows the Coobill balance screen. The balance comes from the launching intent when present;
 * otherwise it is queried through CoobillWallet behind a modal progress dialog. The recharge
 * button opens RechargeActivity. A receiver registered for the "broadcast_pay_result" action
 * closes this screen once a payment finishes elsewhere. The receiver is registered in setListener
 * and unregistered in onDestroy.
 */
package com.ixsarex.cootalk.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.wallet.coobill.CoobillWallet;
import com.ixsarex.cootalk.wallet.recharge.RechargeActivity;
import com.ixsarex.cootalk.widget.CustomProgressDialog;
import com.ixsarex.xinweibar.IxsarexBar;

public class CoobillBalanceActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_recharge;
    private Button btn_withdraw;
    private TextView tv_balance;
    private CoobillWallet wallet;
    private MyBroadCastReceiver receiver;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_balance_coobill);
    }

    @Override
    protected void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_coobill_balance);
        btn_recharge = (Button) findViewById(R.id.btn_wallet_balance_recharge);
        btn_withdraw = (Button) findViewById(R.id.btn_wallet_balance_withdraw);
        setTitleBar(getString(R.string.wallet_coobill_change));
        IxsarexBar bar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        initData();
    }

    /**
     * Runs from initView after tv_balance is bound, because both branches write into that view. A
     * non-empty "coobill_balance" extra such as "12.50" is shown as "$12.50" with no query. A null
     * or empty extra starts the asynchronous query.
     */
    private void initData() {
        wallet = new CoobillWallet();
        String balance = getIntent().getStringExtra("coobill_balance");
        if (!TextUtils.isEmpty(balance)) {
            tv_balance.setText("$" + balance);
        } else {
            final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(this);
            // Touches outside the dialog do not close it, so it stays up until one of the two
            // callbacks below dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setMessage(getString(R.string.wallet_coobill_balance_querying));
            wallet.setBalance(tv_balance, null, new Wallet.BalanceCallBack() {
                @Override
                public void onQueryBalanceSuccess() {
                    // The isShowing check keeps dismiss from running on a dialog that is already
                    // closed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onQueryBalanceFailed(String errorInfo) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On failure the wallet's error text is shown as a toast after the dialog is
                    // gone.
                    ToastUtil.getInstance(CoobillBalanceActivity.this).showToast(errorInfo);
                }
            });
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_recharge.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);

        // The same receiver instance is unregistered in onDestroy, so this field must keep the
        // reference for the activity's lifetime.
        receiver = new MyBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_pay_result");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wallet_balance_recharge:
                // This screen stays in the back stack under the recharge flow until the pay-result
                // broadcast finishes it.
                Intent intent = new Intent(CoobillBalanceActivity.this, RechargeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Any broadcast matching the filter finishes the activity; the intent's contents are never
     * read. InputPayPassWordActivity sends this action one second after it shows a successful
     * payment.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            CoobillBalanceActivity.this.finish();
        }
    }
}

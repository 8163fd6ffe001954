/*
 * Shows the details of one recharge order, passed as the serializable "order" extra, and closes
 * when the confirm button is pressed. The title bar shows no back button.
 */
package com.ixsarex.cootalk.wallet.recharge;

import android.view.View;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.wallet.util.PayType;
import com.ixsarex.databasesdk.bean.TransferOrder;
import com.ixsarex.xinweibar.IxsarexBar;

public class RechargeConfirmActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_amout;
    private TextView tv_pay_type;
    private TextView tv_pay_data;
    private TextView tv_transferid;
    private IxsarexBar ixsarexBar;
    private TransferOrder order;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_recharge_confirm);
    }

    @Override
    protected void initView() {
        tv_name = (TextView) findViewById(R.id.recharge_number_value);
        tv_amout = (TextView) findViewById(R.id.recharge_amount_value);
        tv_pay_type = (TextView) findViewById(R.id.recharge_type_value);
        tv_pay_data = (TextView) findViewById(R.id.recharge_time_value);
        tv_transferid = (TextView) findViewById(R.id.recharge_id_value);
        // Read before initData, which dereferences the order, so a launch needs a non-null "order"
        // extra.
        order = (TransferOrder) getIntent().getSerializableExtra("order");
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        ixsarexBar.setText(getString(R.string.recharge_detail));
        ixsarexBar.hideBack();


        initData();
    }

    private void initData(){
        tv_amout.setText("$" + order.getAmount());
        // Replaces the first "00" in the number with "+", so "0085512345678" shows as
        // "+85512345678".
        String number = order.getTelNo().replaceFirst("00", "+");
        tv_name.setText(number + "(" + order.getUserName() + ")");
        // Formats the order's time stamp, using this activity as the context.
        tv_pay_data.setText(TimeUtils.getDataByTime(order.getData(), RechargeConfirmActivity.this));
        tv_transferid.setText(order.getTransferId());
        // Only PAY_TYPE_COOBILL shows the CooBill balance label; every other pay type shows the
        // generic "other" text.
        if (order.getPayType().intValue() == PayType.PAY_TYPE_COOBILL) {
            tv_pay_type.setText(getString(R.string.coobill_balance));
        } else {
            tv_pay_type.setText(getString(R.string.activity_modify_contact_info_other));
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.recharge_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Confirm only finishes the activity and sets no result.
            case R.id.recharge_confirm:
                RechargeConfirmActivity.this.finish();
                break;
        }
    }

}

/*
 * Shows the details of one purchase order, passed from the record list as the serializable
 * "orderDetail" extra. Each text view is filled only when its field is non-empty, so missing
 * fields keep the layout's default text. If the extra is absent, nothing is filled.
 */
package com.ixsarex.cootalk.view.function.coowifi;

import android.text.TextUtils;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.PurChaseRecordInfo;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;

/**
 * 购买记录详情
 */

public class PurchaseRecordDetailActivity extends BaseActivity {
    private TextView purchase_money;
    private TextView purchase_status;
    private TextView purchase_type;
    private TextView purchase_account;
    private TextView purchase_pay;
    private TextView purchase_fee;
    private TextView purchase_remark;
    private TextView purchase_time;
    private TextView purchase_number;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_purchase_record_detail);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_purchase_detail));  //设置标题

        //声明控件
        purchase_money = (TextView) findViewById(R.id.purchase_money);
        purchase_status = (TextView) findViewById(R.id.purchase_status);
        purchase_type = (TextView) findViewById(R.id.purchase_type);
        purchase_account = (TextView) findViewById(R.id.purchase_account);
        purchase_pay = (TextView) findViewById(R.id.purchase_pay);
        purchase_fee = (TextView) findViewById(R.id.purchase_fee);
        purchase_remark = (TextView) findViewById(R.id.purchase_remark);
        purchase_time = (TextView) findViewById(R.id.purchase_time);
        purchase_number = (TextView) findViewById(R.id.purchase_number);


        //获取列表页传来的订单详情并显示
        PurChaseRecordInfo.OrderListBean orderListBean = (PurChaseRecordInfo.OrderListBean) getIntent().getSerializableExtra("orderDetail");
        if(orderListBean!=null){
            if(!TextUtils.isEmpty(orderListBean.packageSum)){
                // The package sum is shown with a "-C$" prefix, so "5" becomes "-C$5". The same
                // value fills both the money field here and the pay field below.
                purchase_money.setText("-C$"+orderListBean.packageSum);
            }

            if(!TextUtils.isEmpty(orderListBean.payWay)){
                purchase_type.setText(orderListBean.payWay);
            }

            if(!TextUtils.isEmpty(orderListBean.payee)){
                purchase_account.setText(orderListBean.payee);
            }

            if(!TextUtils.isEmpty(orderListBean.packageSum)){
                purchase_pay.setText("-C$"+orderListBean.packageSum);
            }

            if(!TextUtils.isEmpty(orderListBean.otherSum)){
                // The extra fee is shown as received, without the currency prefix used for the
                // package sum.
                purchase_fee.setText(orderListBean.otherSum);
            }

            if(!TextUtils.isEmpty(orderListBean.packageId)){
                purchase_remark.setText(orderListBean.packageId);
            }

            // The transaction time is converted twice, once for the empty check and once for
            // display.
            if(!TextUtils.isEmpty(DateUtils.longTimeTodate(orderListBean.transactionTime))){
                purchase_time.setText(DateUtils.longTimeTodate(orderListBean.transactionTime));
            }

            if(!TextUtils.isEmpty(orderListBean.transactionId)){
                purchase_number.setText(orderListBean.transactionId);
            }
        }

    }



    @Override
    protected void setListener() {

    }

}

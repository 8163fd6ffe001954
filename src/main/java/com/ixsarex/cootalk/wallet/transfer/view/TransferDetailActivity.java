/*
 * Shows the read-only detail of one transfer, passed in the launching intent as a serialized
 * "order" extra. initView binds the views and then calls initData. initData decides the direction
 * by comparing the order's phone number with the session's own number, formats the signed amount
 * and fills the text rows. It also looks up a cached contact by the converted number for the
 * avatar and display name. The title bar's back arrow is hidden, and the confirm button and the
 * system back key both close the screen.
 */
package com.ixsarex.cootalk.wallet.transfer.view;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.TimeUtils;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.wallet.util.ExchangeType;
import com.ixsarex.databasesdk.bean.TransferOrder;
import com.ixsarex.xinweibar.IxsarexBar;

import ixsarex.com.circle.utils.SimpleDrawUtil;

public class TransferDetailActivity extends BaseActivity implements View.OnClickListener {

    private SimpleDraweeView sdv_icon;
    private TextView tv_name, tv_amout, tv_des_number, tv_transfer_result, tv_transferid, tv_pay_data, tv_transfer_other, tv_pay_type, tv_note;
    private LinearLayout ll_other;
    private IxsarexBar ixsarexBar;
    private Button btn_confirm;
    private TransferOrder order;
    private String sender = "";
    private LinearLayout ll_pay_type;
    private TextView tv_transfer_type;
    private boolean export = true;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_transfer_confirm);
    }

    @Override
    protected void initView() {

        sdv_icon = (SimpleDraweeView) findViewById(R.id.transfer_contacts_photo);
        tv_name = (TextView) findViewById(R.id.transfer_username);
        tv_amout = (TextView) findViewById(R.id.transfer_acount);
        tv_transfer_result = (TextView) findViewById(R.id.transfer_result);
        tv_transfer_type = (TextView) findViewById(R.id.transfer_type_value);
        tv_des_number = (TextView)findViewById(R.id.transfer_des_number_value);
        tv_pay_type = (TextView) findViewById(R.id.pay_type_value);
        tv_pay_data = (TextView) findViewById(R.id.transfer_time_value);
        tv_transferid = (TextView) findViewById(R.id.transfer_id_value);
        tv_note = (TextView) findViewById(R.id.transfer_note_value);
        tv_transfer_other = (TextView) findViewById(R.id.transfer_other_number_value);
        ll_other = (LinearLayout) findViewById(R.id.transfer_other_info);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        btn_confirm = (Button) findViewById(R.id.transfer_confirm);
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);

        ixsarexBar.setText(getString(R.string.transfer_detail));
        ixsarexBar.hideBack();
        // Runs after every findViewById above, because initData writes into those views.
        initData();

    }

    private void initData() {
        order = (TransferOrder) getIntent().getSerializableExtra("order");
        sender = getIntent().getStringExtra("sender");

        // An outgoing order shows a minus sign and keeps the pay-type row; an incoming one, whose
        // number equals the user's own, shows a plus sign and hides that row.
        export = isExport(order);
        if (!export) {
            tv_amout.setText( "+ $"+order.getAmount());
            ll_pay_type.setVisibility(View.GONE);
        } else {
            tv_amout.setText("- $"+order.getAmount());

        }
        // Turns the first "00" into "+", so "0012345" becomes "+12345"; the converted form is also
        // the key for the contact lookup below.
        String number = order.getTelNo().replaceFirst("00", "+");
        tv_des_number.setText(number);
        tv_pay_data.setText(TimeUtils.getDataByTime(order.getData(),this));
        tv_transferid.setText(order.getTransferId());
        tv_note.setText(order.getReason()+"");
        tv_name.setText(order.getUserName());
        setNoteTextViewStyle(tv_note);

        // 设置头像
        ContactSortModel mode = ContactCache.getInstance().getContactSortModelByPhone(number);

        if (mode != null) {
            String icon = mode.getContactIcon();

            if (!TextUtils.isEmpty(icon)) {
                SimpleDrawUtil.getInstance().setAvatar(sdv_icon, Uri.parse(icon), null);
            }
            // The contact's name is appended only for outgoing orders, giving
            // "UserName(ContactName)"; incoming ones keep the order's user name alone.
            if (export) {// 转到其他账户
                String userNicName = mode.getContactName();
                if (!TextUtils.isEmpty(userNicName)) {
                    tv_name.append("(" + userNicName + ")");
                }
            }
        }

        // Only the transfer and recharge types set a label; any other type leaves the layout's
        // default text.
        if (order.getTransferType()==ExchangeType.EXCHANGE_TYPE_TRANSFER){
           tv_transfer_type.setText(getString(R.string.transfer));
        }else if (order.getTransferType() == ExchangeType.EXCHANGE_TYPE_RECHARGE){
            tv_transfer_type.setText(getString(R.string.cootel_top_up));
        }
    }

    /**
     * Compares the raw order number, before the "00" conversion, with the session number; any
     * mismatch, including a different formatting of the same number, counts as outgoing.
     */
    private boolean isExport(TransferOrder order) {
        boolean isExport = false;

        String selfNumber = SessionCache.getInstance().getTelNo();
        String targetNumber = order.getTelNo();
        if (!targetNumber.equals(selfNumber)) {
            isExport = true;
        }
        return isExport;
    }

    /**
     * 设置简要信息的显示位置
     */
    private void setNoteTextViewStyle(final TextView tv_note) {
        // Deferred with post so it runs after layout, when getLineCount reflects the wrapped text;
        // a one-line note is right-aligned, and a note of two or more lines is left-aligned.
        tv_note.post(new Runnable() {
            @Override
            public void run() {
                if(tv_note.getLineCount() < 2){
                    tv_note.setGravity(Gravity.RIGHT);
                }else{
                    tv_note.setGravity(Gravity.LEFT);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.transfer_confirm:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the confirm button's click path runs as well, which
        // ends in finish through onClick.
        btn_confirm.performClick();
    }

}

/*
 * Binds a list of debt bills to rows. Each DebtBean carries its bill as a JSON string in its order
 * data, and getView parses it into an ArrearsBill every time a row is bound. Rows whose bill has
 * isReturn 0 show a repay button, a clickable order line and the debt amount with a minus sign.
 * Other rows hide the button and show the amount with a plus sign and the repayment date. A
 * cleared bill then overrides the button to a disabled paid-off state. Taps on the order line and
 * the button go to the ItemDebtListener passed to setListener, which the click handlers call with
 * no null check, so it has to be set before rows can be tapped.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.ArrearsBill;
import com.ixsarex.cootalk.card.bean.DebtBean;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;

import java.util.ArrayList;
import java.util.List;

public class DebtBillAdapter extends BaseAdapter {

    private Context context;
    /**
     * Receives order-line and button taps; it stays null until setListener is called.
     */
    private ItemDebtListener listener;

    public DebtBillAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the list last handed to updateListView, which is the caller's list itself and not a
     * copy. It starts empty, so getCount is 0 before the first update.
     */
    private List<DebtBean> userOrderList = new ArrayList<>();

    @Override
    public int getCount() {
        return userOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return userOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebtBean content = userOrderList.get(position);
        // Parsing happens on every bind, including rebinds of recycled rows while scrolling.
        final ArrearsBill mContent = JSON.parseObject(content.getOrderData(), ArrearsBill.class);
        ViewHolder viewHolder;
        // A row is inflated only when the list has no recycled view to offer. Its child views are
        // looked up once and cached in a ViewHolder stored as the view's tag, and a recycled view
        // gets them back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.debt_bill_item, null);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.crl_order_number = (CustomRL) convertView.findViewById(R.id.crl_order_number);
            viewHolder.cr_reminder_amount = (CustomRL) convertView.findViewById(R.id.cr_reminder_amount);
            viewHolder.cr_debt_amount = (CustomRL) convertView.findViewById(R.id.cr_debt_amount);
            viewHolder.tv_return_date = (TextView) convertView.findViewById(R.id.tv_return_date);
            viewHolder.tv_button = (TextView) convertView.findViewById(R.id.bt_return);
            viewHolder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_date.setText(mContent.getDebtDate());
        viewHolder.crl_order_number.setRightContent(mContent.getOrderId());
        viewHolder.cr_reminder_amount.setRightContent(mContent.getRemainderDebit());
        // The button's visibility, the order line's enabled state and arrow, the amount's label
        // and sign, and the date text are set in both branches, because a recycled row may have
        // been bound to a bill of the other kind.
        if (mContent.getIsReturn() == 0) {
            viewHolder.tv_button.setVisibility(View.VISIBLE);
            viewHolder.crl_order_number.setVisibility(View.VISIBLE);
            viewHolder.cr_debt_amount.setLeftContent(context.getString(R.string.card_sure_debt_money_symbol));
            viewHolder.cr_debt_amount.setRightContent("-" + mContent.getDebtAmount());
            viewHolder.crl_order_number.setEnabled(true);
            viewHolder.crl_order_number.setRightDrawable(context.getResources().getDrawable(R.drawable.icon_next));
            viewHolder.tv_return_date.setText(context.getString(R.string.card_repay_money_cut_off) + ":"
                    + mContent.getShouldPayDate());
            // Status 1 only changes the button's background to the red one. Text and enabled state
            // match in both branches, and resetting them matters because a cleared bill bound
            // earlier may have disabled the button.
            if (content.getStatus() == 1) {
                viewHolder.tv_button.setText(context.getString(R.string.card_return_money));
                viewHolder.tv_button.setEnabled(true);
                viewHolder.tv_button.setBackgroundResource(R.drawable.card_return_red);
            } else {
                viewHolder.tv_button.setText(context.getString(R.string.card_return_money));
                viewHolder.tv_button.setEnabled(true);
                viewHolder.tv_button.setBackgroundResource(R.drawable.information_return_money_bg);
            }
        } else {
            viewHolder.tv_button.setVisibility(View.GONE);
            viewHolder.crl_order_number.setEnabled(false);
            viewHolder.crl_order_number.setRightDrawable(null);
            viewHolder.cr_debt_amount.setLeftContent(context.getString(R.string.card_amount_repay_ment));
            viewHolder.cr_debt_amount.setRightContent("+" + mContent.getDebtAmount());
            viewHolder.tv_return_date.setText(context.getString(R.string.card_return_date) + mContent.getRepaymentDate());
        }
        // This runs after the branch, so it overrides it. For an unreturned bill the visible
        // button becomes disabled with the paid-off text; for a returned bill the button stays
        // hidden and only the order line is re-enabled.
        if (mContent.getCleared()) {
            viewHolder.tv_button.setEnabled(false);
            viewHolder.crl_order_number.setEnabled(true);
            viewHolder.tv_button.setText(context.getString(R.string.card_paid_off));
            viewHolder.tv_button.setBackgroundResource(R.drawable.card_fragment_head_return);
        }


        // Listeners are replaced on every bind, so each closure captures the bill of the row now
        // shown and not the one the recycled view showed before.
        viewHolder.crl_order_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserOrder(mContent.getOrderId(), mContent.getUserId());
            }
        });
        viewHolder.tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is always false from this adapter, and the bill parsed for this row is
                // passed along.
                listener.onDebtClick(false, mContent);
            }
        });

        return convertView;
    }


    /**
     * A null list is turned into a new empty list so getCount and getView never see null.
     * notifyDataSetChanged then makes the list view rebind its visible rows.
     */
    public void updateListView(List<DebtBean> list) {
        if (list == null) {
            userOrderList = new ArrayList<>();
        } else {
            userOrderList = list;
        }
        notifyDataSetChanged();
    }

    public void setListener(ItemDebtListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps: onDebtClick for the repay button, and onUserOrder with the order and
     * user ids for the order line.
     */
    public interface ItemDebtListener {

        void onDebtClick(boolean flag, ArrearsBill bill);

        void onUserOrder(String orderId, String userId);

    }

    /**
     * Caches one row's child views so a recycled row needs no findViewById calls.
     */
    class ViewHolder {

        TextView tv_date;//记录
        TextView tv_return_date;//还款截止时间
        CustomRL crl_order_number;//订单
        CustomRL cr_reminder_amount;
        CustomRL cr_debt_amount;
        LinearLayout linear;
        TextView tv_button;
    }

}

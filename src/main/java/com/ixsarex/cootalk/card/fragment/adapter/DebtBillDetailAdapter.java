/*
 * Binds bill-detail rows, each made of six CustomRL fields that are looked up once per inflated
 * view and kept in a ViewHolder. Every bind clears their right-hand text. A tap on the number
 * field calls OnItemListener.toOrderDetail without any row data.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单明细
 */
public class DebtBillDetailAdapter extends BaseAdapter {
    private Context context;

    public DebtBillDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Backing list for getCount and getItem; it starts empty.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Called when a row's number field is tapped; it is null until setOnItemListener is called.
     */
    private OnItemListener onItemListener;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.debt_bill_detail_item, null);
            viewHolder.cr_num = (CustomRL) convertView.findViewById(R.id.cr_debt_bill_item_num);
            viewHolder.cr_amount = (CustomRL) convertView.findViewById(R.id.cr_debt_bill_item_amount);
            viewHolder.cr_now_amount = (CustomRL) convertView.findViewById(R.id.cr_debt_bill_now_amount);
            viewHolder.cr_now_status = (CustomRL) convertView.findViewById(R.id.cr_debt_bill_now_status);
            viewHolder.cr_order_total_money = (CustomRL) convertView.findViewById(R.id.order_total_money);
            viewHolder.cr_head_paid_money = (CustomRL) convertView.findViewById(R.id.head_pay_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The first four fields are cleared through setRightTextContent and the last two through
        // setRightContent, two different CustomRL setters. Clearing on each bind keeps a recycled
        // row from showing text left from its earlier position.
        viewHolder.cr_num.setRightTextContent("");
        viewHolder.cr_amount.setRightTextContent("");
        viewHolder.cr_now_amount.setRightTextContent("");
        viewHolder.cr_now_status.setRightTextContent("");
        viewHolder.cr_order_total_money.setRightContent("");
        viewHolder.cr_head_paid_money.setRightContent("");

        // The listener is called directly, so setOnItemListener has to be called before a row can
        // be tapped. toOrderDetail takes no arguments, so the tapped position is not passed on.
        viewHolder.cr_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemListener.toOrderDetail();
            }
        });

        return convertView;
    }

    /**
     * Makes the list view rebind its visible rows through notifyDataSetChanged.
     */
    public void updateListView(List<String> list) {

        notifyDataSetChanged();
    }

    /**
     * Holds the six looked-up fields of one inflated row.
     */
    class ViewHolder {
        CustomRL
                cr_num,
                cr_amount,
                cr_now_amount,
                cr_now_status,
                cr_order_total_money,
                cr_head_paid_money;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void toOrderDetail();
    }
}

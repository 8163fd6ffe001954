/*
 * Shows commission records, one row each with the commission date, the agent name and number split
 * from the buyer field, the amount without leading zeros, and a sent or not-sent status. Records
 * come in through updateListView. The adapter also acts as a SectionIndexer keyed on each record's
 * update month written as a yyyyMM integer, with no section labels.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
import com.ixsarex.cootalk.card.fragment.utils.CardStatus;
import com.ixsarex.cootalk.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommissionBillsAdapter extends BaseAdapter implements SectionIndexer {
    private List<ScrachCardReward> userOrderList = new ArrayList<>();
    private Context context;


    public CommissionBillsAdapter(Context context) {
        this.context = context;
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final ScrachCardReward mContent = userOrderList.get(position);
        // Leading zeros are stripped, e.g. "00150" shows as "150" and "000" shows as an empty
        // string.
        String commissionMoney = mContent.getCommissionMoney().replaceFirst("^0*", "");
        String agentNumber = "";
        String agentName = "";
        String contentBuy = mContent.getBuyer();
        // The buyer is split at its first '*': the text before it is the agent number and the rest
        // is the name, e.g. "A7*Shop" gives "A7" and "Shop". Without a '*' both stay empty.
        if (contentBuy.contains("*")) {
            int index = contentBuy.indexOf("*");
            agentNumber = contentBuy.substring(0, index);
            agentName = contentBuy.replace(agentNumber + "*", "");
        }


        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.commission_bill_item, null);
            viewHolder.tv_commission_date = (TextView) convertView.findViewById(R.id.tv_commission_date);
            viewHolder.tv_agent_name = (TextView) convertView.findViewById(R.id.tv_agent_name);
            viewHolder.tv_agent_number = (TextView) convertView.findViewById(R.id.tv_agent_number);
            viewHolder.tv_commission_amount = (TextView) convertView.findViewById(R.id.tv_commission_amount);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_commission_date.setText(DateUtils.dateToStr(mContent.getCommissionTime()));
        viewHolder.tv_agent_name.setText(context.getString(R.string.card_acgncy_name) + "" + ": " + agentName);
        viewHolder.tv_agent_number.setText(context.getString(R.string.card_acgncy_number) + "" + ": " + agentNumber);
        viewHolder.tv_commission_amount.setText(context.getString(R.string.card_commission_number) + "" + ": " + context.getString(R.string.card_currency_khr) + commissionMoney);
        com.ixsarex.cootalk.utils.LogCatUtil.d("CommissionBillAdapter", commissionMoney);
        com.ixsarex.cootalk.utils.LogCatUtil.d("CommissionBillAdapter", mContent.getCommissionMoney());

        // Only the two known commission states get a label; any other status shows the literal
        // text null.
        if (mContent.getStatus() == CardStatus.COMMISSIOM_SEND) {
            viewHolder.tv_status.setText(context.getString(R.string.card_mansger_send));
        } else if (mContent.getStatus() == CardStatus.COMMISSIOM_NO_SEND) {
            viewHolder.tv_status.setText(context.getString(R.string.card_sendind));
        } else {
            viewHolder.tv_status.setText("null");
        }
        return convertView;
    }

    /**
     * A null list becomes an empty one; otherwise the caller's list is held and shown directly.
     */
    public void updateListView(List<ScrachCardReward> list) {
        if (list == null) {
            this.userOrderList = new ArrayList<ScrachCardReward>();
        } else {
            this.userOrderList = list;
        }

        notifyDataSetChanged();

    }

    class ViewHolder {
        TextView tv_commission_date;
        TextView tv_agent_name;
        TextView tv_agent_number;
        TextView tv_commission_amount;
        TextView tv_status;
    }

    /**
     * No section labels are supplied.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * A section index of 42 maps straight to position 0. Any other index is compared with each
     * record's update month as a yyyyMM integer, returning the first matching position or -1. A
     * record with a null update time makes the lookup throw, since DateToStr returns null for it.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex != 42) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = DateToStr(userOrderList.get(i).getUpdateTime()).replace("-", "");
                if (Integer.parseInt(sortStr)== sectionIndex) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return stringToInter(position);
    }
    /**
     * Turns the record's update month into an integer by dropping the dash from yyyy-MM, giving
     * six digits in yyyyMM order.
     */
    public int stringToInter(int position){
        String updatetime = DateToStr(userOrderList.get(position).getUpdateTime()).replace("-","");
        int interdate = Integer.parseInt(updatetime);
        return interdate;
    }
    /**
     * Formats only year and month with a new SimpleDateFormat per call, using the default locale
     * and time zone. A null date gives null.
     */
    public static String DateToStr(Date date) {
        String str = null;
        if (date == null) {
            str = null;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            str = sdf.format(date);
        }
        return str;
    }

}

/*
 * Backs a list of ordered card lines. updateListView keeps only entries with a nonzero amount and
 * refreshes the list. getView shows each entry's lottery name, its per-package amount, and the
 * product of amount and per-package amount formatted with commas. getTotalNumber adds up that same
 * product across the kept entries. Rows are recycled through a ViewHolder stored as the row view's
 * tag.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleOrderDetailAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before the first updateListView; each update replaces
     * this list rather than changing it in place.
     */
    List<OrderCardInfo> orderCardInfo = new ArrayList<>();
    private Context context;


    public SingleOrderDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return orderCardInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return orderCardInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderCardInfo mContent = orderCardInfo.get(position);
        ViewHolder viewHolder;
        // A new row inflates the layout and looks up its three text views once; a recycled row
        // reuses the holder kept in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_details, null);
            viewHolder.tv_single_details = (TextView) convertView.findViewById(R.id.tv_single_details);
            viewHolder.tv_single_number = (TextView) convertView.findViewById(R.id.tv_single_number);
            viewHolder.tv_cheng = (TextView) convertView.findViewById(R.id.tv_cheng);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.tv_single_details.setText(mContent.getLotteryName());
        // Concatenating with an empty string turns the int into text, because setText given an int
        // treats it as a string resource id.
        viewHolder.tv_cheng.setText(mContent.getAmountPerPackage() + "");
        // The line total is amount times per-package amount: 3 packages of 50 gives 150, which
        // CardUtil.addComma then formats.
        viewHolder.tv_single_number.setText(CardUtil.addComma
                (String.valueOf(mContent.getAmount() * mContent.getAmountPerPackage())));
        return convertView;
    }

    /**
     * Entries with amount 0 are dropped before display; list must not be null, since its size is
     * read directly.
     */
    public void updateListView(List<OrderCardInfo> list) {
        List<OrderCardInfo> orderList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAmount() != 0) {
                orderList.add(list.get(i));
            }
        }
        if (orderList == null) {
            orderCardInfo = new ArrayList<>();
        } else {
            orderCardInfo = orderList;
        }
        notifyDataSetChanged();

    }

    /**
     * This is the same product shown per row, summed over the filtered list: entries (3 x 50) and
     * (2 x 100) give 350. The arithmetic is int, so very large totals wrap.
     */
    public int getTotalNumber() {
        int count = 0;
        for (int i = 0; i < orderCardInfo.size(); i++) {
            int amount = orderCardInfo.get(i).getAmount();
            count += orderCardInfo.get(i).getAmountPerPackage() * amount;
        }
        return count;
    }

    class ViewHolder {
        TextView tv_single_details;
        TextView tv_single_number;
        TextView tv_cheng;

    }

}

/*
 * Backs the nested list inside each order row. Each row shows one OrderCardInfo's lottery name and
 * a quantity equal to amount times amount per package, passed through CardUtil.addComma.
 * updateListView copies the given entries into a new list and leaves out those whose amount is 0.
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

public class SingleInformationAdapter extends BaseAdapter {

    private Context context;

    public SingleInformationAdapter(Context context) {
        this.context = context;
    }

    /**
     * Package-private; updateListView replaces it rather than changing it.
     */
    List<OrderCardInfo> orderCardInfo = new ArrayList<>();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderCardInfo mContent = orderCardInfo.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_detail_informaiton, null);
            viewHolder.tv_information = (TextView) convertView.findViewById(R.id.tv_information);
            viewHolder.tv_information_one = (TextView) convertView.findViewById(R.id.tv_information_one);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //  设置类型
        viewHolder.tv_information.setText(mContent.getLotteryName());
        // The product is computed before conversion to text. For example, amount 3 and amount per
        // package 50 give "150", which then goes to CardUtil.addComma.
        viewHolder.tv_information_one.setText
                (CardUtil.addComma(String.valueOf(mContent.getAmount() * mContent.getAmountPerPackage())));
        return convertView;
    }

    public void updateListView(List<OrderCardInfo> list) {
        // A new list is built instead of keeping the caller's, so filtering leaves the argument
        // untouched; a null argument yields an empty list.
        List<OrderCardInfo> orderList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries with amount 0 are dropped, so they never produce a row showing a zero
                // quantity.
                if (list.get(i).getAmount() != 0) {
                    orderList.add(list.get(i));
                }
            }
        }
        if (orderList == null) {
            orderCardInfo = new ArrayList<>();
        } else {
            orderCardInfo = orderList;
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_information, tv_information_one;
    }

}

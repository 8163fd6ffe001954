package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the order being delivered: per card type, how many cards the entered ranges cover
 * (the line's count) against how many were ordered (boxes × cards per box).
 */
public class InputLibraryBottomAdapter extends BaseAdapter {

    private Context context;
    private List<OrderCardInfo> list = new ArrayList<>();

    public InputLibraryBottomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderCardInfo info = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_input_library_bottom, null);
            viewHolder.tv_kinds = (TextView) convertView.findViewById(R.id.tv_bottom_kinds);
            viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_bottom_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_kinds.setText(info.getLotteryName() != null ? info.getLotteryName() : info.getLotteryType());
        viewHolder.tv_number.setText(info.getCount() + "/" + info.getAmount() * info.getAmountPerPackage());
        return convertView;
    }

    /**
     * A null list empties the adapter.
     */
    public void updateListView(List<OrderCardInfo> list) {
        this.list = list == null ? new ArrayList<OrderCardInfo>() : list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_kinds;
        TextView tv_number;
    }
}

package com.sytalor.coobill.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytalor.libcoobill.R;
import com.sytalor.libcoobill.entity.PayMethodItem;

import java.util.List;

/**
 * The pay methods of the cashier screen; a method that cannot pay is greyed out.
 */
public class PayMethodAdapter extends BaseAdapter {
    private final List<PayMethodItem> items;
    private final LayoutInflater inflater;

    public PayMethodAdapter(List<PayMethodItem> items, Context context) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isSelected();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_method, parent, false);
        }
        PayMethodItem item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.item_pay_method_name);
        name.setText(item.getName());
        name.setEnabled(item.isSelected());
        return convertView;
    }
}

package com.sytalor.coobill.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytalor.libcoobill.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The currencies to choose from: the name ("currency_unit") and the code
 * ("currency_unit_symbols") of each.
 */
public class CurrencyListAdapter extends BaseAdapter {
    private final List<Map<String, String>> data;
    private final LayoutInflater inflater;

    public CurrencyListAdapter(Context context, List<Map<String, String>> data) {
        this.data = data == null ? new ArrayList<Map<String, String>>() : data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_currency_code_list, parent, false);
        }
        Map<String, String> item = data.get(position);
        ((TextView) convertView.findViewById(R.id.currencyName)).setText(item.get("currency_unit"));
        ((TextView) convertView.findViewById(R.id.currencyCode)).setText(item.get("currency_unit_symbols"));
        return convertView;
    }
}

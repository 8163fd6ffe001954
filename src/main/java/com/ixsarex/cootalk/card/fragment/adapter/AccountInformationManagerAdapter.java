package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.AccountInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts a manager looks after, one row each with name and amount owed.
 */
public class AccountInformationManagerAdapter extends BaseAdapter {

    private Context context;
    private List<AccountInformation> list = new ArrayList<>();

    public AccountInformationManagerAdapter(Context context) {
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
        AccountInformation account = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_information_manager, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_manager_account_name)).setText(account.getAccountName());
        ((TextView) convertView.findViewById(R.id.tv_manager_account_arrears)).setText(account.getCurrency() + " " + account.getAccountArrears());
        return convertView;
    }
}

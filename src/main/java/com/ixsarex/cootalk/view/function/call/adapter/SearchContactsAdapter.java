package com.ixsarex.cootalk.view.function.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts found by the search screen: name and (matched) number, with call and message buttons.
 */
public class SearchContactsAdapter extends BaseAdapter {

    private final Context context;
    private List<ContactSortModel> contactList = new ArrayList<>();
    private ItemClickListener listener;

    public SearchContactsAdapter(Context context) {
        this.context = context;
    }

    public void updateListView(List<ContactSortModel> list) {
        contactList = list == null ? new ArrayList<ContactSortModel>() : list;
        notifyDataSetChanged();
    }

    public List<ContactSortModel> getContactList() {
        return contactList;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_contact, parent, false);
        }
        final ContactSortModel model = contactList.get(position);
        String number = TextUtils.isEmpty(model.getMatchedNumber()) ? model.getPhoneNum() : model.getMatchedNumber();
        ((TextView) convertView.findViewById(R.id.item_search_contact_name)).setText(model.getDisplayName());
        ((TextView) convertView.findViewById(R.id.item_search_contact_number)).setText(ContactUtil.replaceZeroToAdd(number));
        convertView.findViewById(R.id.item_search_contact_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCallClick(model);
            }
        });
        convertView.findViewById(R.id.item_search_contact_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSendMessageClick(model);
            }
        });
        return convertView;
    }

    public interface ItemClickListener {
        void onCallClick(ContactSortModel sortModel);

        void onSendMessageClick(ContactSortModel sortModel);
    }
}

/*
 * Shows a read-only list of OutStoreCard entries, one row per package range. Each row holds the
 * lottery name (or type when the name is null), the package amount, and the start and end package
 * numbers. Rows have no click handling; updateListView swaps in a new list and refreshes the view.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.OutStoreCard;

import java.util.ArrayList;
import java.util.List;

public class OutLibrarySuccedAdapter extends BaseAdapter {
    private Context context;

    public OutLibrarySuccedAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list last passed to updateListView, or an empty one; getCount, getItem and getView all
     * read it.
     */
    private List<OutStoreCard> mList = new ArrayList<>();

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
        final OutStoreCard outStoreCard = mList.get(position);
        ViewHolder viewHolder;
        // Only a freshly inflated row looks up its four text views. Recycled rows get them back
        // from the ViewHolder stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_out_library_succed, null);
            viewHolder.kinds = (TextView) convertView.findViewById(R.id.cl_succeed_kinds);
            viewHolder.count = (TextView) convertView.findViewById(R.id.cl_succeed_number);
            viewHolder.begin = (TextView) convertView.findViewById(R.id.cl_succeed_begin);
            viewHolder.over = (TextView) convertView.findViewById(R.id.cl_succeed_over);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a recycled row keeps nothing from its previous
        // entry.
        if (outStoreCard.getLotteryName() != null) {
            viewHolder.kinds.setText(outStoreCard.getLotteryName());
        } else {
            viewHolder.kinds.setText(outStoreCard.getLotteryType());
        }
        // Concatenating with an empty string turns the amount into text for setText.
        viewHolder.count.setText("" + outStoreCard.getPackageamount());
        viewHolder.begin.setText(outStoreCard.getPackageNoStart());
        viewHolder.over.setText(outStoreCard.getPackageNoEnd());
        return convertView;
    }

    /**
     * A null argument becomes an empty list, so later getCount calls return 0 instead of failing.
     */
    public void updateListView(List<OutStoreCard> outStoreCard) {
        if (outStoreCard == null) {
            mList = new ArrayList<>();
        } else {
            mList = outStoreCard;
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView kinds, count, begin, over;
    }
}

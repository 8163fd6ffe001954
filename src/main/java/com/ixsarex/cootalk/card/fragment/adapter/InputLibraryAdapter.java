/*
 * Lists OutStoreCard entries as editable rows, one per package range. Each row shows the lottery
 * name, or its type when the name is null, plus the package amount and the start and end package
 * numbers. Tapping a row's edit text reports the range now shown in that row, plus its position,
 * to the IOutLibraryView set through setIinterface.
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
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

public class InputLibraryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Receives edit taps. The click handler calls it directly, so it has to be set before a row's
     * edit text is tapped.
     */
    private IOutLibraryView iinterface;

    public InputLibraryAdapter(Context context) {
        this.context = context;
    }

    private List<OutStoreCard> list = new ArrayList<>();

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OutStoreCard outStoreCard = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.input_out_library_information, null);
            viewHolder.cl_kinds = (TextView) convertView.findViewById(R.id.cl_kinds);
            viewHolder.cl_number = (TextView) convertView.findViewById(R.id.cl_number);
            viewHolder.cl_begin = (TextView) convertView.findViewById(R.id.cl_begin);
            viewHolder.cl_over = (TextView) convertView.findViewById(R.id.cl_over);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The type is the fallback label when no name is set. The type is also written to the
        // debug log on every bind.
        if (outStoreCard.getLotteryName() != null) {
            viewHolder.cl_kinds.setText(outStoreCard.getLotteryName());
        } else {
            viewHolder.cl_kinds.setText(outStoreCard.getLotteryType());
        }
        LogCatUtil.d("InputLibraryAdapter",outStoreCard.getLotteryType());
        // Concatenating with an empty string turns the amount into text for setText.
        viewHolder.cl_number.setText("" + outStoreCard.getPackageamount());
        viewHolder.cl_begin.setText(outStoreCard.getPackageNoStart());
        viewHolder.cl_over.setText(outStoreCard.getPackageNoEnd());
        // A final copy of the holder is needed because viewHolder is assigned in two branches and
        // so cannot be captured by the anonymous listener. The copy refers to the same ViewHolder
        // object.
        final ViewHolder holder = viewHolder;
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Begin and end are read back from the row's text views at tap time, not from
                // outStoreCard. Position is the one this bind received, captured through the final
                // parameter.
                iinterface.edit(holder.cl_begin.getText().toString(), holder.cl_over.getText().toString(), position);
            }
        });
        return convertView;
    }

    /**
     * A null list becomes a new empty list; otherwise the caller's list itself is kept, and the
     * edit position is an index into it.
     */
    public void updateListView(List<OutStoreCard> list) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    public void setIinterface(IOutLibraryView iinterface) {
        this.iinterface = iinterface;
    }

    /**
     * Callback with the start and end numbers shown in the tapped row and that row's position.
     */
    public interface IOutLibraryView {
        void edit(String begin, String over, int position);
    }

    class ViewHolder {
        TextView cl_kinds, cl_number, cl_begin, cl_over, tv_edit;
    }
}

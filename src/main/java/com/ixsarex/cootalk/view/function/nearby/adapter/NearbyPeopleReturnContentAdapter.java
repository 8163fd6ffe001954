package com.ixsarex.cootalk.view.function.nearby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.nearby.bean.NearbyPeopleReturnInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a greeting thread, each "name: content". The list passed to updateListView is kept by
 * reference; null counts as empty.
 */
public class NearbyPeopleReturnContentAdapter extends BaseAdapter {

    private Context context;
    private List<NearbyPeopleReturnInfo> list = new ArrayList<>();

    public NearbyPeopleReturnContentAdapter(Context context) {
        this.context = context;
    }

    public void updateListView(List<NearbyPeopleReturnInfo> list) {
        this.list = list == null ? new ArrayList<NearbyPeopleReturnInfo>() : list;
        notifyDataSetChanged();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_people_return_content, parent, false);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_return_name);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_return_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        NearbyPeopleReturnInfo info = list.get(position);
        viewHolder.tvName.setText(info.getName() + ":");
        viewHolder.tvContent.setText(info.getContent());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvContent;
    }
}

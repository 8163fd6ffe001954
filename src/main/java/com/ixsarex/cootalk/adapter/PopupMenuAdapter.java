/*
 * Supplies rows for a popup menu list with three text entries read from string resources in the
 * constructor. Their order fixes which string sits at positions 0, 1 and 2. Rows are reused
 * through a ViewHolder kept as the view tag.
 */
package com.ixsarex.cootalk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenuAdapter extends BaseAdapter {

    private Context context;
    private List<String> itemNameList;

    public PopupMenuAdapter(Context context) {
        this.context = context;
        itemNameList = new ArrayList<String>();
        itemNameList.add(context.getResources().getString(R.string.activity_main_toolbar_add_group_chat));
        itemNameList.add(context.getResources().getString(R.string.activity_main_toolbar_add_friends));
        itemNameList.add(context.getResources().getString(R.string.activity_main_toolbar_scan));
    }

    @Override
    public int getCount() {
        return itemNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, matching the fixed order of the three entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is none to reuse.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_popup_menu_item, parent, false);
            holder = new ViewHolder();
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.popup_menu_icon);
            holder.itemName = (TextView)convertView.findViewById(R.id.popup_menu_name);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon is hidden on every row, so only the text shows.
        holder.itemIcon.setVisibility(View.GONE);
        holder.itemName.setText(itemNameList.get(position));

        return convertView;
    }
    private class ViewHolder{
        ImageView itemIcon;
        TextView itemName;
    }
}

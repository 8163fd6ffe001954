/*
 * Backs a list view with official-account entries, showing each entry's nick and a picture fetched
 * asynchronously through SimpleImage. updateOfficialList swaps in a new list and triggers a
 * redraw, and getView then binds rows from that list. Row views are recycled, with a ViewHolder
 * kept in each view's tag so child lookups happen once per inflated row.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.imagesdk.LoadImage;
import com.ixsarex.imagesdk.SimpleImage;

import java.util.ArrayList;
import java.util.List;

public class OfficialAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list is replaced as a whole rather than edited in place. getCount, getItem and getView
	 * all read it, and it is never null after construction.
	 */
	private List<OfficialInfo> officialList;

	public OfficialAdapter(Context context) {
		this.context = context;
		officialList = new ArrayList<OfficialInfo>();
	}

	@Override
	public int getCount() {
		return officialList.size();
	}

	@Override
	public Object getItem(int position) {
		return officialList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it does not follow an item across list updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OfficialInfo info = officialList.get(position);
		
		final ViewHolder viewHolder;
		// A null convertView means no recycled row is available. The row is inflated and its
		// children looked up once, and the holder goes into the tag so later reuses skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_contact_list_header_item, null);
			viewHolder.imageView =(ImageView) convertView.findViewById(R.id.fragment_contact_head_item_icon);
			viewHolder.content = (TextView) convertView.findViewById(R.id.fragment_contact_list_head_item_contact_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry skips binding, so a recycled row keeps the text and image it last showed.
		if(info != null) {
			viewHolder.content.setText(info.getNick());
			// The placeholder goes in before the fetch starts, so a recycled row stops showing the
			// previous item's picture while the new one loads.
			viewHolder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.placeholder_image));
            // The callback writes to the holder captured here only while the row still shows
            // this item; a late bitmap for a recycled row is dropped.
            viewHolder.imageView.setTag(info);
            SimpleImage.getBitmap(info.getPicture(), new LoadImage<Bitmap>() {
                @Override
                public void onLoad(Bitmap bitmap) {
                    if (viewHolder.imageView.getTag() == info) {
                        viewHolder.imageView.setImageBitmap(bitmap);
                    }
                }
            });
		}
		return convertView;
	}

	public void updateOfficialList(List<OfficialInfo> tempOfficialAccountList) {
		// A null or empty list both become a fresh empty list, so getCount returns 0. A non-empty
		// list is kept by reference, so later changes the caller makes to it appear after the next
		// notifyDataSetChanged.
		if (tempOfficialAccountList != null && tempOfficialAccountList.size() > 0) {
			officialList = tempOfficialAccountList;
		} else {
			officialList = new ArrayList<OfficialInfo>();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list, not a copy.
	 */
	public List<OfficialInfo> getOfficialList() {
		return officialList;
	}
	
	
	private class ViewHolder {
		TextView content;
		ImageView imageView;
	}
}

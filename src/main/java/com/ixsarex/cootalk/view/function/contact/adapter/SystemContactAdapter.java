/*
 * Lists system contacts in letter sections for an AdapterView, showing one ContactSortModel per
 * row. Each row has a header where its sort letter starts, an avatar or coloured initial, a
 * CooTalk badge decided by the contact type, a shortened name, and call and message buttons. Rows
 * come from updateListView and are rebound through ViewHolder tags on reuse. Button taps go, with
 * the row's model, to an AllContactsSortAdapter.ItemClickListener, and the section lookups follow
 * the same rules as the other contact adapters.
 */
package com.ixsarex.cootalk.view.function.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemContactAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext = null;
	/**
	 * Stored by reference from updateListView, and getallContactList hands out this same object.
	 */
	private List<ContactSortModel> allSystemContactList = new ArrayList<ContactSortModel>();
	private AllContactsSortAdapter.ItemClickListener listener;

	public SystemContactAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public List<ContactSortModel> getallContactList() {
		return allSystemContactList;
	}

	public int getCount() {
		return allSystemContactList.size();
	}

	public ContactSortModel getItem(int position) {
		return allSystemContactList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the listener type declared in AllContactsSortAdapter, so one handler can serve both
	 * lists.
	 */
	public void setListener(AllContactsSortAdapter.ItemClickListener listener) {
		this.listener = listener;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ContactSortModel sortModel = allSystemContactList.get(position);
		
		final ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_list_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.fragment_contact_list_item_contact_name);
			viewHolder.tvNumber = (TextView) view.findViewById(R.id.fragment_contact_list_item_contact_number);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.fragment_contact_list_item_catlog);
			viewHolder.ivContactImage = (TextView) view.findViewById(R.id.contact_icon);
			viewHolder.sdContactImage = (SimpleImageView) view.findViewById(R.id.fragment_contact_item_icon);
			viewHolder.cootalkSign = (ImageView) view.findViewById(R.id.fragment_contact_item_cootalksign);
			viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.fragment_contact_item_check);
			viewHolder.callPhone = (ImageView) view.findViewById(R.id.fragment_contact_call_phone);
			viewHolder.sendMessage = (ImageView) view.findViewById(R.id.fragment_contact_send_message);
			viewHolder.dialSendMsgLinear = (LinearLayout) view.findViewById(R.id.fragment_contact_list_linear);
			// The call and message bar is made visible once at inflation, and recycled rows keep
			// that state.
			viewHolder.dialSendMsgLinear.setVisibility(View.VISIBLE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// Header only on the first row of its sort letter. For example, in rows C, C, D it shows
		// at positions 0 and 2.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			/**
			 * sortLetter为1的联系人，分类字母显示为*号
			 */
			if (sortModel.getSortLetter().equals("1"))
				viewHolder.tvLetter.setText("*");
			else
				viewHolder.tvLetter.setText(sortModel.getSortLetter());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		String path = sortModel.getContactIcon();
		// An empty or null icon falls back to the coloured initial tile.
		if (!TextUtils.isEmpty(path)) {
			viewHolder.sdContactImage.setImageURI(sortModel.getContactIcon());
			viewHolder.sdContactImage.setVisibility(View.VISIBLE);
			viewHolder.ivContactImage.setVisibility(View.GONE);
		} else {
			viewHolder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, sortModel.getContactName()));
			if (!TextUtils.isEmpty(sortModel.getContactName())) {
				viewHolder.ivContactImage.setText(sortModel.getContactName().substring(0, 1));
			}
			viewHolder.sdContactImage.setVisibility(View.GONE);
			viewHolder.ivContactImage.setVisibility(View.VISIBLE);
		}
		
		// This adapter never shows the phone number line.
		viewHolder.tvNumber.setVisibility(View.GONE);
		
		// The badge shows for the friend and CooTalk user types. getType must not return null,
		// since equals is called on it.
		if (sortModel.getType().equals(ContactSortModel.USER_TYPE_FRIEND) || sortModel.getType().equals(ContactSortModel.USER_TYPE_COOTALK)) {
			viewHolder.cootalkSign.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cootalkSign.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(sortModel.getContactName())) {
			char[] str = sortModel.getContactName().toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length; i++) {
				// Same truncation as the all-contacts list but with a limit of 18. The built text
				// is measured before each append, and once it is at 18 or more "..." ends it.
				if (FilterSpecialCharaTools.getStrLength(sb.toString()) >= 18) {
					sb.append("...");
					break;
				} else {
					sb.append(str[i]);
				}
			}

			viewHolder.tvTitle.setText(sb.toString());
		} else {
			viewHolder.tvTitle.setText("");
		}
		// Listeners are set again on each bind so the tap reports the contact now shown. With no
		// listener set, a tap does nothing.
		viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCallClick(sortModel);
				}
			}
		});
		viewHolder.sendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSendMessageClick(sortModel);
				}
			}
		});
		return view;
	}

	public void updateListView(List<ContactSortModel> list) {
		// A null list clears the rows. Any other list is stored by reference, not copied.
		if (list == null)
			this.allSystemContactList = new ArrayList<ContactSortModel>();
		else
			this.allSystemContactList = list;
		notifyDataSetChanged();
	}

	public class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvNumber;
		TextView ivContactImage;
		SimpleImageView sdContactImage;
		ImageView cootalkSign;
		CheckBox mCheckBox;
		ImageView callPhone;
		ImageView sendMessage;
		LinearLayout dialSendMsgLinear;
	}

	/**
	 * 根据列表位置获得该位置catalog首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Char code of the stored sort letter's first character. An empty sort letter throws here.
		return allSystemContactList.get(position).getSortLetter().charAt(0);
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// A '*' section always maps to position 0.
		if (section == '*') {
			return 0;
		}
		// Linear scan for the first row whose upper-cased sort letter starts with the section
		// char. Returns -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = allSystemContactList.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		// No section objects are provided. Sections exist only as char codes.
		return new Object[0];
	}
}

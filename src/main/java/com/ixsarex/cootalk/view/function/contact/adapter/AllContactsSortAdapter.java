/*
 * Feeds an alphabetically sectioned contact list to an AdapterView, one row per ContactSortModel.
 * Each row has a letter header, an avatar or coloured initial, a CooTalk badge, a shortened name,
 * and call and message buttons. updateListView replaces the rows and addContactToListView extends
 * them, and both call notifyDataSetChanged so the view rebinds. getView asks getSectionForPosition
 * and getPositionForSection whether a row opens its section, which relies on rows that share a
 * sort letter being next to each other. Button taps go, with the row's model, to the
 * ItemClickListener set through setListener.
 */
package com.ixsarex.cootalk.view.function.contact.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactNameManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllContactsSortAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext = null;
	/**
	 * Holds the rows in display order. updateListView may store the caller's own list object here,
	 * so later appends write into that list too.
	 */
	private List<ContactSortModel> contactList = new ArrayList<ContactSortModel>();
	private ItemClickListener listener;

	public AllContactsSortAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ContactSortModel> getContactList() {
		return contactList;
	}

	public int getCount() {
		return contactList.size();
	}

	public ContactSortModel getItem(int position) {
		return contactList.get(position);
	}

	/**
	 * The row index doubles as the id, so an id does not follow a contact when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list clears the rows. Any other list is stored by reference, not copied.
	 */
	public void updateListView(List<ContactSortModel> list) {
		if (list == null)
			this.contactList = new ArrayList<ContactSortModel>();
		else
			this.contactList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current rows. A null argument clears them instead of leaving them unchanged.
	 */
	public void addContactToListView(List<ContactSortModel> list) {
		if (list == null) {
			this.contactList = new ArrayList<ContactSortModel>();
		} else {
			contactList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ContactSortModel sortModel = contactList.get(position);
		final ViewHolder viewHolder;
		// Inflate and look up child views only for a new row. A recycled row brings its ViewHolder
		// in its tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_list_item_new, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.fragment_contact_list_item_contact_name);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.fragment_contact_list_item_catlog);
			viewHolder.ivContactImage = (TextView) view.findViewById(R.id.contact_icon);
			viewHolder.sdContactImage = (ImageView) view.findViewById(R.id.fragment_contact_item_icon);
			viewHolder.cootalkSign = (ImageView) view.findViewById(R.id.fragment_contact_item_cootalksign);
			viewHolder.callPhone = (ImageView) view.findViewById(R.id.fragment_contact_call_phone);
			viewHolder.sendMessage = (ImageView) view.findViewById(R.id.fragment_contact_send_message);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// A row shows the letter header only if it is the first row whose sort letter matches its
		// own. For example, in rows A, A, B the header appears at positions 0 and 2.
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
		
		// Use the contact's own icon first. When it is empty, fall back to the cached profile
		// picture of the user identified by CooTalk id and phone number.
		String path = sortModel.getContactIcon();
		
		if (TextUtils.isEmpty(path)) {
			Target target = Target.obtain(sortModel.getCooTalkId(), sortModel.getPhoneNum(), ChatType.CHAT);
			UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(target);
			if (userProfileInfo != null) {
				path = userProfileInfo.getPicture();
			}
		}
		// The tag records which path this row wants now, so a load started for an earlier use of a
		// recycled row can be recognised.
		viewHolder.sdContactImage.setTag(path);
		
		if (!TextUtils.isEmpty(path)) {
			ImageLoader.getInstance().displayImage(path, viewHolder.sdContactImage, ImageOption.getInstance().getHeadOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {//加载成功
					final String tag = (String)view.getTag();
					// Set the bitmap only if the view's tag still equals the loaded URI. Otherwise
					// the row was rebound to another contact during the load, and the result is
					// dropped.
					if (loadedImage != null && tag != null && tag.equals(imageUri)) {
						ImageView imageView = (ImageView)view;
						imageView.setImageBitmap(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			viewHolder.sdContactImage.setVisibility(View.VISIBLE);
			viewHolder.ivContactImage.setVisibility(View.INVISIBLE);
		} else {
			// With no picture, show a tile coloured from the name, with the name's first character
			// as the initial.
			viewHolder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, sortModel.getContactName()));
			if (!TextUtils.isEmpty(sortModel.getContactName())) {
				viewHolder.ivContactImage.setText(sortModel.getContactName().substring(0, 1));
			}
			viewHolder.sdContactImage.setVisibility(View.GONE);
			viewHolder.ivContactImage.setVisibility(View.VISIBLE);
		}
		
		viewHolder.cootalkSign.setVisibility(View.GONE);
		boolean isCamTalk = ContactCache.getInstance().isCooTalkUserByModel(sortModel);
		if (isCamTalk) {
			viewHolder.cootalkSign.setVisibility(View.VISIBLE);
		} else {
			viewHolder.cootalkSign.setVisibility(View.GONE);
		}
		
		String name = sortModel.getContactName();
		if (!TextUtils.isEmpty(name)) {
			char[] str = name.toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < str.length; i++) {
				// The measured length of the text built so far is checked before each character is
				// added, and once it reaches 16 "..." ends the text. A name that reaches 16 only
				// at its last character is shown whole, without dots.
				if (FilterSpecialCharaTools.getStrLength(sb.toString()) >= 16) {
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
		// Listeners are set again on every bind so a recycled row reports the contact it now
		// shows. With no listener set, a tap does nothing.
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

	private String getContactName(ContactSortModel model) {
		// Combines display, first and last names through ContactNameManager into one name.
		return ContactNameManager.getDisplayName(model.getDisplayName(), model.getFirstName(), model.getLastName());
	}

	public static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView ivContactImage;
		ImageView sdContactImage;
		ImageView cootalkSign;
		ImageView callPhone;
		ImageView sendMessage;
	}

	/**
	 * 根据列表位置获得该位置catalog首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// The section is the char code of the sort letter's first character as stored, e.g. "B"
		// gives 66. An empty sort letter throws here, so every item needs one.
		return contactList.get(position).getSortLetter().charAt(0);
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		// A '*' section always maps to the top of the list.
		if (section == '*') {
			return 0;
		}
		// Scans from the top for the first row whose upper-cased sort letter starts with the
		// section char. Returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contactList.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		// No section objects are provided. Sections exist only as the char codes used by the two
		// methods above.
		return new Object[0];
	}
	
	public interface ItemClickListener {
		public void onCallClick(ContactSortModel model);
		public void onSendMessageClick(ContactSortModel model);
	}

}

/*
 * Binds a list of sorted contacts to list rows, each row showing an optional letter header, an
 * avatar, a mark from ContactCache and a shortened name with its phone number. updateListView
 * replaces the backing list and addContactToListView appends to it, and both call
 * notifyDataSetChanged so getView rebinds the visible rows. getView reuses rows through ViewHolder
 * tags and asks getSectionForPosition and getPositionForSection whether a row opens a new letter
 * group. Avatars load asynchronously, so each image view carries its URI as a tag that the load
 * callback checks before setting the bitmap.
 */
package com.ixsarex.cootalk.wallet.transfer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.ImageOption;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactNameManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.wallet.transfer.view.CooTalkContactActivity;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * AllTalkSortAdapter.java<br>
 * 
 * 文件描述 : AllTalkSort的Adapter
 */
public class AllTalkSortAdapter extends BaseAdapter implements
		SectionIndexer {
	/**
	 * Backing list read by getCount, getItem, getView and the section methods; it starts empty so
	 * the adapter can be attached before any data arrives.
	 */
	private List<ContactSortModel> contactList = new ArrayList<ContactSortModel>();
	private CooTalkContactActivity mContext;
	private ItemClickListener listener;

	private Map<ContactSortModel,Boolean> selected = new HashMap<ContactSortModel,Boolean>();

	public AllTalkSortAdapter(CooTalkContactActivity mContext) {
		this.mContext = mContext;
	}

	public List<ContactSortModel> getContactList() {
		return contactList;
	}

	@Override
	public int getCount() {
		return this.contactList.size();
	}

	public ContactSortModel getItem(int position) {
		return this.contactList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public interface ItemClickListener {
		void onCallClick(ContactSortModel contact);

		void onSendMessageClick(ContactSortModel contact);
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<ContactSortModel> list) {
		// A null list is swapped for a fresh empty list so getCount and getView never see null; a
		// non-null list is kept by reference, not copied, so later changes the caller makes to it
		// show up after the next notify.
		if (null == list) {
			this.contactList = new ArrayList<ContactSortModel>();
		} else {
			this.contactList = list;
		}

		notifyDataSetChanged();
	}

	public void addContactToListView(List<ContactSortModel> list) {

		// A null argument clears the rows instead of leaving them as they are; otherwise entries
		// are appended to the list currently held, which after updateListView is the caller's own
		// list object.
		if (null == list) {
			this.contactList = new ArrayList<ContactSortModel>();
		} else {
			contactList.addAll(list);
		}

		notifyDataSetChanged();
	}

	@SuppressWarnings("ResourceAsColor")
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ContactSortModel model = this.contactList.get(position);

		// Rows are inflated only when no recycled view is passed in; the holder is stored as the
		// view's tag so a recycled row skips the findViewById lookups.
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(this.mContext).inflate(
					R.layout.item_activity_all_talk, null);
			viewHolder.tvTitle = (TextView) view
					.findViewById(R.id.fragment_contact_list_item_contact_name);
			viewHolder.tvNumber = (TextView) view
					.findViewById(R.id.fragment_contact_list_item_contact_number);
			viewHolder.tvLetter = (TextView) view
					.findViewById(R.id.fragment_contact_list_item_catlog);
			viewHolder.ivContactImage = (TextView) view
					.findViewById(R.id.contact_icon);
			viewHolder.sdContactImage = (SimpleImageView) view
					.findViewById(R.id.fragment_contact_item_icon);
			viewHolder.cootalkSign = (ImageView) view
					.findViewById(R.id.fragment_contact_item_cootalksign);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// A row shows a header only if it is the first row with its letter; with sort letters A,
		// B, B the third row gets section 66 ('B'), getPositionForSection(66) returns 1, so its
		// header is hidden.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {

			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			// Sort letter "1" is shown as "*" in the header; every other letter is shown as it is.
			if (model.getSortLetter().equals("1")) {
				viewHolder.tvLetter.setText("*");
			} else {
				viewHolder.tvLetter.setText(model.getSortLetter());
			}
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		final String uri = model.getContactIcon();
		// The tag is set even when the URI is empty, so a slow load started for an earlier contact
		// on this recycled row no longer matches the tag and is ignored.
		viewHolder.sdContactImage.setTag(uri);
		if (!TextUtils.isEmpty(uri)) {
			ImageLoader.getInstance().displayImage(uri,
					viewHolder.sdContactImage,
					ImageOption.getInstance().getHeadOptions(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {
						}

						@Override
						public void onLoadingFailed(String s, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String s, View view,
								Bitmap bitmap) {
							// The bitmap is applied only if the view still carries the URI that
							// was loaded, so a fast-scrolled row never shows another contact's
							// avatar.
							String viewTagUri = (String) view.getTag();
							if (bitmap != null && viewTagUri != null
									&& viewTagUri.equals(s)) {
								ImageView imageView = (ImageView) view;
								imageView.setImageBitmap(bitmap);
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {
						}
					});
			viewHolder.sdContactImage.setVisibility(View.VISIBLE);
			viewHolder.ivContactImage.setVisibility(View.GONE);
		} else {
			// Without an icon URI the row falls back to a coloured text avatar: ContactUtil picks
			// the background from the contact name and the name's first character is shown as the
			// letter.
			viewHolder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, model.getContactName()));
			if (!TextUtils.isEmpty(model.getContactName())) {
				viewHolder.ivContactImage.setText(model.getContactName()
						.substring(0, 1));
			}

			viewHolder.sdContactImage.setVisibility(View.GONE);
			viewHolder.ivContactImage.setVisibility(View.VISIBLE);
		}

		// The mark is hidden first so a recycled row never keeps a mark from the contact it showed
		// before; it becomes visible only when the contact has a CooTalk id and ContactCache
		// confirms it.
		viewHolder.cootalkSign.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(model.getCooTalkId())) {
			boolean isCamTalk = ContactCache.getInstance()
					.isCooTalkUserByModel(model);
			if (isCamTalk) {
				viewHolder.cootalkSign.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cootalkSign.setVisibility(View.GONE);
			}
		}
		// The check is on the display name but the text shown is the contact name; a null contact
		// name gives an empty array and so an empty title.
		if (!TextUtils.isEmpty(model.getDisplayName())) {
			String contactName = model.getContactName();
			char[] nameCharArray = contactName == null ? new char[0] : contactName.toCharArray(); // 将name转化为字符数组
			StringBuffer result = new StringBuffer();
			// 名称超过16个长度单位时截断并加省略号
			for (int i = 0; i < nameCharArray.length; i++) {
				// The length is tested before each append, so "..." is added only when characters
				// remain after the limit; a name that reaches 16 units exactly on its last
				// character is shown whole with no ellipsis.
				if (FilterSpecialCharaTools.getStrLength(result.toString()) >= 16) {
					result.append("...");
					break;
				}
				result.append(nameCharArray[i]);
			}

			viewHolder.tvTitle.setText(result.toString());
			viewHolder.tvNumber.setText(model.getPhoneNum());
		} else {
			viewHolder.tvTitle.setText("");
			viewHolder.tvNumber.setText("");
		}

		return view;

	}

	public class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvNumber;
		TextView ivContactImage;
		SimpleImageView sdContactImage;
		ImageView cootalkSign;
		LinearLayout dialSendMsgLinear;
	}

	private String getContactName(ContactSortModel model) {
		return ContactNameManager.getDisplayName(model.getDisplayName(),
				model.getFirstName(), model.getLastName());
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the char code of the sort letter's first character, for example 'B' gives 66;
		// the sort letter must be non-empty or charAt(0) throws.
		return contactList.get(position).getSortLetter().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// '*' maps straight to the first row without scanning.
		if (section == '*') {
			return 0;
		}
		// Linear scan returning the first row whose upper-cased first letter equals section; if no
		// row matches it returns -1, which never equals a position, so getView hides the header.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = contactList.get(i).getSortLetter();
			// 注意：这里要取大写，因为汉字转换的是大写
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied, so lookups go only through the two position methods.
		return new Object[0];
	}
	
	public int getSize() {
		return selected.size();
	}
}

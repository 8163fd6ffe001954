/*
 * Backs a contact picker with one checkbox per ContactSortModel, plus letter headers, an avatar or
 * coloured initial, and the phone number taken from a Target. Selection state lives in isSelected,
 * keyed by contact id rather than row position so it survives row recycling, and inviteNum counts
 * the user's ticks and unticks. Contacts whose id appears in the member id list given to the
 * constructor are shown ticked and locked. updateListView must run before any row is bound, since
 * it creates isSelected. Each tap reports the new count to the OnSelectNumListener.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.interfaces.OnSelectNumListener;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactSortAdapter extends BaseAdapter implements SectionIndexer {

	private Context mContext = null;
	private List<ContactSortModel> mContactList = new ArrayList<ContactSortModel>();
	/**
	 * Ids of existing members as strings, compared against String.valueOf of each contact's id.
	 */
	private List<String> groupMemberIdList = new ArrayList<String>();
	private OnSelectNumListener mOnSelectNumListener;
	private String Type;
	/**
	 * Net count of checkbox taps: +1 per tick and -1 per untick. Members ticked by default are not
	 * counted.
	 */
	private int inviteNum;
	private Map<Long, Boolean> isSelected;// 用来记录Checkbox的选中状况
	private LayoutInflater mInflater;

	public ContactSortAdapter(Context mContext, List<String> memberIdList) {
		this.mContext = mContext;
		groupMemberIdList = memberIdList;
	}

	/**
	 * Builds the map only once, on the first update, with every id unticked. Later updates keep
	 * the existing map and its choices, and ids missing from it read as unticked in getView.
	 */
	private void intiData() {
		if (isSelected == null) {
			inviteNum = 0;
			isSelected = new HashMap<Long, Boolean>();

			for (int i = 0; i < mContactList.size(); i++) {
				isSelected.put(mContactList.get(i).get_ID(), false);
			}
		}
	}

	public List<ContactSortModel> getmContactList() {
		return mContactList;
	}

	public int getInviteNum() {
		return inviteNum;
	}

	public void setInviteNum(int inviteNum) {
		this.inviteNum = inviteNum;
	}

	/**
	 * Null until updateListView has been called once.
	 */
	public Map<Long, Boolean> getIsSelected() {
		return isSelected;
	}

	public int getCount() {
		return mContactList.size();
	}

	public ContactSortModel getItem(int position) {
		return mContactList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void updateListView(List<ContactSortModel> list) {
		if (list == null)
			this.mContactList = new ArrayList<ContactSortModel>();
		else
			this.mContactList = list;
		// Must come before notifyDataSetChanged so the map exists when rows are rebound.
		intiData();
		notifyDataSetChanged();
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		final ContactSortModel mContent = mContactList.get(position);
		Target target = Target.obtain(mContent.getCooTalkId(), mContent.getPhoneNum(), ChatType.CHAT);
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
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);

		// Same header rule as the other contact adapters: only the first row of each sort letter
		// shows it.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			/**
			 * sortLetter为1的联系人，分类字母显示为*号
			 */
			if (mContent.getSortLetter().equals("1"))
				viewHolder.tvLetter.setText("*");
			else
				viewHolder.tvLetter.setText(mContent.getSortLetter());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		String name = mContent.getContactName();

		viewHolder.mCheckBox.setVisibility(View.VISIBLE);

		long cid = mContent.get_ID();

		// 已是群成员的联系人默认选中且不可取消
		if (groupMemberIdList.contains(String.valueOf(cid))) {
			// Members are forced ticked and locked on every bind. This writes into isSelected but
			// leaves inviteNum unchanged.
			viewHolder.mCheckBox.setEnabled(false);
			isSelected.put(mContent.get_ID(), true);
		} else {
			viewHolder.mCheckBox.setEnabled(true);
		}

		// Restore the tick from the map, since a recycled CheckBox still shows the previous row's
		// state. A missing entry counts as unticked.
		Boolean isCurrentSelect = isSelected.get(mContent.get_ID());
		if (isCurrentSelect != null && isCurrentSelect) {
			viewHolder.mCheckBox.setChecked(true);
		} else
			viewHolder.mCheckBox.setChecked(false);

		String path = mContent.getContactIcon();
		// Any non-null path goes to the image view. Only null falls back to the coloured initial.
		if (path != null) {
			viewHolder.sdContactImage.setImageURI(path);
			viewHolder.sdContactImage.setVisibility(View.VISIBLE);
			viewHolder.ivContactImage.setVisibility(View.GONE);
		} else {
			viewHolder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, name));
			if (!TextUtils.isEmpty(name)) {
				viewHolder.ivContactImage.setText(name.substring(0, 1));
			}
			viewHolder.sdContactImage.setVisibility(View.GONE);
			viewHolder.ivContactImage.setVisibility(View.VISIBLE);
		}

		viewHolder.tvNumber.setVisibility(View.GONE);
		// The number line stays hidden unless the Target carries a non-empty phone number. The
		// number is passed through ContactUtil.replaceZeroToAdd before it is shown.
		if (target != null && !TextUtils.isEmpty(target.getTelNo())) {
			viewHolder.tvNumber.setVisibility(View.VISIBLE);
			String tempTel = ContactUtil.replaceZeroToAdd(target.getTelNo());
			viewHolder.tvNumber.setText(tempTel);
		}
		viewHolder.tvTitle.setText(name);
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When onClick runs, the CheckBox has already toggled itself, so isChecked is the
				// new state.
				CheckBox cb = (CheckBox) view;
				boolean isChecked = cb.isChecked();
				/**** 在每次选择后，将当前选择的CheckBox记录下来 ****/
				isSelected.put(mContent.get_ID(), isChecked);
				if (isChecked)
					inviteNum += 1;
				else {
					inviteNum -= 1;
				}
				// Reports the updated count together with the clicked view and this row's
				// position.
				if (mOnSelectNumListener != null)
					mOnSelectNumListener.inviteNum(inviteNum, view, position);
				LogCatUtil.d("inviteNum---", String.valueOf(inviteNum));
			}
		});
		return view;
	}

	public class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvNumber;
		TextView ivContactImage;
		SimpleImageView sdContactImage;
		ImageView cootalkSign;
		CheckBox mCheckBox;
	}

	/**
	 * 根据列表位置获得该位置catalog首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Char code of the stored sort letter's first character. An empty sort letter throws here.
		return mContactList.get(position).getSortLetter().charAt(0);
	}

	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置
	 */
	public int getPositionForSection(int section) {
		if (section == '*') {
			return 0;
		}
		// First row whose upper-cased sort letter starts with the section char, or -1 if there is
		// none.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mContactList.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		// No section objects are provided. Only the char-code mapping above is used.
		return new Object[0];
	}

	public void setOnSelectNumListener(OnSelectNumListener mOnSelectNumListener) {
		this.mOnSelectNumListener = mOnSelectNumListener;
	}
}

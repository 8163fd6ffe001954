/*
 * Lists phone contacts in one of two modes chosen by the Type string given to the constructor.
 * With "ADD", each row shows an add or an invite button chosen by the contact's type. Clicking it
 * sends that single contact to the presenter's invite call or to NewFriendManager. With any other
 * Type, rows show checkboxes whose state is kept in isSelected, keyed by the model objects, with
 * inviteNum counting clicks and reported through OnInviteNumListener. The shared viewHolder field
 * is set by getView before setAddInviteText reads it, so that method only styles the row currently
 * being bound.
 */
package com.ixsarex.cootalk.view.function.friend;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.ContactsAddOrInvitePresenter;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.view.function.friend.newfriend.NewFriendManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactAddOrInviteAdapter extends BaseAdapter implements SectionIndexer {
    private List<ContactSortModel> mContactList = new ArrayList<ContactSortModel>();
    private BaseActivity mActivity;
    private String Type;
    /**
     * Shared across calls rather than local. getView sets it for the row being bound, and
     * setAddInviteText then writes into it.
     */
    ViewHolder viewHolder = null;
    /**
     * Keyed by the model objects, so lookups depend on ContactSortModel's equals and hashCode. A
     * new list with new objects won't match old entries.
     */
    private Map<ContactSortModel, Boolean> isSelected = new HashMap<ContactSortModel, Boolean>();
    private OnInviteNumListener mInviteNumListener;
    private int inviteNum;
    private ContactsAddOrInvitePresenter presenter;

    public ContactAddOrInviteAdapter(BaseActivity activity, String Type) {
        this.mActivity = activity;
        this.Type = Type;
        this.mContactList = new ArrayList<ContactSortModel>();
        // A single presenter is created here and reused for every invite click.
        presenter = new ContactsAddOrInvitePresenter(mActivity);
    }

    /**
     * Rebuilds the map with every current row set to false and zeroes the count. It only covers
     * rows present at call time, so it belongs after updateListView.
     */
    public void intSelected() {
        isSelected = new HashMap<ContactSortModel, Boolean>();
        for (int i = 0; i < mContactList.size(); i++) {
            isSelected.put(mContactList.get(i), false);
        }
        LogCatUtil.d("ContactAddOrInviteAdapter", isSelected.toString());
        LogCatUtil.d("ContactAddOrInviteAdapter", "" + isSelected.size());
        inviteNum = 0;
    }

    /**
     * The result follows HashMap iteration order, not the order of rows on screen.
     */
    public List<ContactSortModel> getSelectModel() {
        List<ContactSortModel> sortModelList = new ArrayList<>();
        Iterator<Map.Entry<ContactSortModel, Boolean>> iterator = isSelected.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ContactSortModel, Boolean> entry = iterator.next();
            ContactSortModel contactSortModel = entry.getKey();
            Boolean val = entry.getValue();
            if (val != null && val) {
                sortModelList.add(contactSortModel);
            }
        }
        LogCatUtil.d("ContactAddOrInviteAdapter", "sortModelList.size()==" + sortModelList.size() + sortModelList.toString());
        return sortModelList;
    }

    @Override
    public int getCount() {
        return mContactList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Map<ContactSortModel, Boolean> getIsSelected() {
        return isSelected;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    // 刷新列表
    public void updateListView(List<ContactSortModel> list) {
        // A null list becomes an empty one. Otherwise the caller's list object is kept as is.
        if (list == null) {
            this.mContactList = new ArrayList<ContactSortModel>();
        } else {
            mContactList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ContactSortModel mContent = mContactList.get(position);
        String name = mContent.getDisplayName(); // 获取对应的name
        String phoneNum = mContent.getPhoneNum(); // 获取对应的电话号码

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.activity_addcontactfriend_list_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.lv_item_addcontact_name);
            viewHolder.tvNumber = (TextView) view.findViewById(R.id.lv_item_addcontact_number);
            viewHolder.lv_item_add_contact_add = (TextView) view.findViewById(R.id.lv_item_addcontact_add);
            viewHolder.lv_item_add_contact_invite = (TextView) view.findViewById(R.id.lv_item_addcontact_invite);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.lv_item_addcontact_catlog);
            viewHolder.lv_item_add_contact_check = (CheckBox) view.findViewById(R.id.lv_item_addcontact_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The item is read again from mContactList at click time, so the click acts on whatever
        // contact sits at this position when tapped. Already-invited contacts are skipped. Others
        // go to the presenter as a one-item list with the row position and the inviteRefresh flag.
        viewHolder.lv_item_add_contact_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ContactSortModel> sortModelList = new ArrayList<>();
                ContactSortModel mContentTemp = mContactList.get(position);
                if (ContactSortModel.USER_TYPE_INVITED.equals(mContentTemp.getType())) {
                    return;
                }
                sortModelList.add(mContentTemp);
                presenter.inviteContacts(sortModelList, position, ContactsAddOrInvitePresenter.inviteRefresh);
            }
        });
        viewHolder.lv_item_add_contact_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactSortModel mContentTemp = mContactList.get(position);
                // Contacts that are already friends are ignored. The CooTalk id has to be a
                // decimal number, because Long.parseLong throws NumberFormatException otherwise.
                if (ContactSortModel.USER_TYPE_FRIEND.equals(mContentTemp.getType())) {
                    return;
                }
                NewFriendManager newFriendManager = new NewFriendManager();
                newFriendManager.addCooTalkToFriend(mActivity, mContentTemp, Long.parseLong(mContentTemp.getCooTalkId()));
            }
        });
        // The section is the first sort letter's char code. The header is shown only on the first
        // row with that code, found by a scan from the top.
        int section = getSectionForPosition(position);
        // 判断联系人列表中是否还有该字母开头的联系人，有则显示字母，否则隐藏
        // 判断是否当前位置是该字母的第一个位置，是—显示，不是—隐藏
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetter().toUpperCase());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // Type must not be null here. Any value other than "ADD" selects checkbox mode.
        if (Type.equals("ADD")) {
            viewHolder.lv_item_add_contact_check.setVisibility(View.GONE);
            setAddInviteText(mContent);
        } else {
            viewHolder.lv_item_add_contact_check.setVisibility(View.VISIBLE);
            viewHolder.lv_item_add_contact_invite.setVisibility(View.GONE);
            viewHolder.lv_item_add_contact_add.setVisibility(View.GONE);
            // Reattached on each bind so the click updates this row's contact. The box has already
            // toggled by the time clickCheckBox reads it.
            viewHolder.lv_item_add_contact_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    clickCheckBox(checkBox, mContent);
                    notifyDataSetChanged();
                }
            });
            // A contact with no entry in the map, such as one added after intSelected, shows
            // unchecked.
            Boolean isCheck = isSelected.get(mContent);
            if (isCheck == null)
                viewHolder.lv_item_add_contact_check.setChecked(false);
            else
                viewHolder.lv_item_add_contact_check.setChecked(isSelected.get(mContent));
        }
        // The name is cut once getStrLength of the built text reaches 20, then "..." is appended.
        // The check runs before each append, so a name that fits exactly gets no dots.
        if (!TextUtils.isEmpty(name)) {
            char[] chars = name.toCharArray();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                if (FilterSpecialCharaTools.getStrLength(sb.toString()) >= 20) {
                    sb.append("...");
                    break;
                }
                sb.append(chars[i]);
            }
            viewHolder.tvTitle.setText(sb.toString());
        } else {
            viewHolder.tvTitle.setText("");
        }
        viewHolder.tvNumber.setVisibility(View.VISIBLE);
        // The number is shown through getSimplePhoneNumber rather than raw.
        viewHolder.tvNumber.setText(ContactUtil.getSimplePhoneNumber(phoneNum));
        return view;
    }

    public void setOnInviteNumListener(OnInviteNumListener inviteNumListener) {
        this.mInviteNumListener = inviteNumListener;
    }

    /**
     * Picks the button for four contact types: add for CooTalk users, invite for non-users, and a
     * done label on a transparent background for friends or invited contacts. Any other type
     * leaves both buttons as the recycled view had them. A null type throws on equals.
     */
    public void setAddInviteText(ContactSortModel mContent) {
        if (mContent.getType().equals(ContactSortModel.USER_TYPE_COOTALK)) {
            viewHolder.lv_item_add_contact_invite.setVisibility(View.GONE);
            viewHolder.lv_item_add_contact_add.setVisibility(View.VISIBLE);
            viewHolder.lv_item_add_contact_add.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_add));
            viewHolder.lv_item_add_contact_add.setBackground(ContextUtils.getInstance().getResourcesDrawable(R.drawable.activity_inviteadd_add_shape_bg));
        } else if (mContent.getType().equals(ContactSortModel.USER_TYPE_NOT_COOTALK)) {
            viewHolder.lv_item_add_contact_add.setVisibility(View.GONE);
            viewHolder.lv_item_add_contact_invite.setVisibility(View.VISIBLE);
            viewHolder.lv_item_add_contact_invite.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_invite));
            viewHolder.lv_item_add_contact_invite.setBackground(ContextUtils.getInstance().getResourcesDrawable(R.drawable.activity_invite_shape_bg));
        } else if (mContent.getType().equals(ContactSortModel.USER_TYPE_FRIEND)) {
            viewHolder.lv_item_add_contact_add.setVisibility(View.VISIBLE);
            viewHolder.lv_item_add_contact_add.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_success_finish));
            viewHolder.lv_item_add_contact_add.setBackgroundColor(ContextUtils.getInstance().getResourcesColor(R.color.transparent));
            viewHolder.lv_item_add_contact_invite.setVisibility(View.GONE);
        } else if (mContent.getType().equals(ContactSortModel.USER_TYPE_INVITED)) {
            viewHolder.lv_item_add_contact_add.setVisibility(View.GONE);
            viewHolder.lv_item_add_contact_invite.setVisibility(View.VISIBLE);
            viewHolder.lv_item_add_contact_invite.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_invite_friends_success_finish));
            viewHolder.lv_item_add_contact_invite.setBackgroundColor(ContextUtils.getInstance().getResourcesColor(R.color.transparent));
        }
    }


    /**
     * Records the contact's new state and moves inviteNum by one. The listener, if set, receives
     * the new count.
     */
    public void clickCheckBox(CheckBox checkBox, ContactSortModel mContent) {
        boolean isChecked = checkBox.isChecked();
        isSelected.put(mContent, isChecked);
        if (isChecked) {
            inviteNum += 1;
        } else {
            inviteNum -= 1;
        }
        if (mInviteNumListener != null)
            mInviteNumListener.inviteNum(inviteNum);
        LogCatUtil.d("inviteNum---", String.valueOf(inviteNum));
    }

    /**
     * Set by the screen to receive the updated count after each checkbox click.
     */
    public interface OnInviteNumListener {
        public void inviteNum(int num);
    }

    /**
     * Holds one row's views. It is stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public TextView lv_item_add_contact_invite;
        public TextView tvLetter;
        public TextView tvTitle;
        public TextView tvNumber;
        public TextView lv_item_add_contact_add;
        public CheckBox lv_item_add_contact_check;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // '*' maps to row 0. Other codes return the first row whose sort letter matches, or -1
        // when no row has it.
        if (sectionIndex != '*') {
            for (int i = 0; i < getCount(); i++) {
                int section = getSectionForPosition(i);
                if (section == sectionIndex) {
                    return i;
                }
            }
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // The sort letter must be non-empty, since charAt(0) throws otherwise.
        return mContactList.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // Returns no section labels. The char-code sections are used only by the two methods
        // above.
        return new Object[0];
    }

}

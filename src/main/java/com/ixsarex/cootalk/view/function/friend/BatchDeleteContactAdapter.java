/*
 * Shows contacts in a list with a checkbox on each row so several can be picked for batch
 * deletion, with a letter header above the first row of each sort letter. Ticked state lives in
 * isSelected, keyed by server contact id, so it outlives calls to updateListView that swap the
 * displayed list. The deleteNum counter is kept apart from that map: checkbox clicks move it by
 * one and report it to OnDeleteNumListener, while the select-all, clear and setter methods set the
 * map and the counter separately. getSelectModel turns the ticked ids back into models by scanning
 * ContactCache. Each avatar comes from the contact icon, else the cached profile picture, else a
 * coloured tile with the first letter.
 */
package com.ixsarex.cootalk.view.function.friend;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BatchDeleteContactAdapter extends BaseAdapter implements SectionIndexer {
    private List<ContactSortModel> mContactList = new ArrayList<ContactSortModel>();
    private BatchDeleteContactActivity mActivity;
    private OnDeleteNumListener onDeleteNumListener;
    /**
     * Running counter that starts at 1. Clicks add or subtract one, and it is never recomputed
     * from isSelected, so callers keep it in step through setInviteNum, setDeleteNumZero or
     * noCheckAllContacts.
     */
    private int deleteNum = 1;
    private boolean isSelectedCard = false;
    /**
     * Keyed by getServersCId. A missing or null value is read as unchecked.
     */
    private Map<String, Boolean> isSelected = new HashMap<String, Boolean>();

    public BatchDeleteContactAdapter(BatchDeleteContactActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 是否隐藏复选框
     * @param isSelectedCard 为true时隐藏并禁用复选框
     */
    public void setCheckboxGone(boolean isSelectedCard) {
        // Only stores the flag. The checkbox is hidden and disabled the next time rows are bound
        // in getView.
        this.isSelectedCard = isSelectedCard;
    }

    /**
     * 返回被选中的联系人
     */
    public List<ContactSortModel> getSelectModel() {
        // Pass one gathers the ids mapped to true. Pass two keeps the contacts from the cache's
        // full server list whose id is among them, so the result follows the cache's order, and
        // ticked ids absent from the cache are left out.
        List<String> contactServerId = new ArrayList<String>();
        List<ContactSortModel> contactSortModelList = new ArrayList<>();
        // This local shadows the field, so the lookup runs against the cached list rather than the
        // rows on screen.
        List<ContactSortModel> mContactList = ContactCache.getInstance().getAllContactServerList();
        Iterator<Map.Entry<String, Boolean>> iterator = isSelected.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = iterator.next();
            String serID = entry.getKey();
            Boolean val = entry.getValue();
            if (val != null && val) {
                contactServerId.add(serID);
            }
        }
        for (ContactSortModel c : mContactList) {
            if (contactServerId.contains(c.getServersCId()))
                contactSortModelList.add(c);
        }
        LogCatUtil.d("ContactAddOrInviteAdapter", "sortModelList.size()==" + contactServerId.size() + contactServerId.toString());
        return contactSortModelList;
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
        // The row position serves as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContactSortModel mContent = mContactList.get(position);
        String name = mContent.getDisplayName(); // 获取对应的name
        String phoneNum = mContent.getPhoneNum(); // 获取对应的电话号码
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.activity_batch_delete_contact_list_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.lv_item_delete_contact_name);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.lv_item_delete_contact_number);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.lv_item_delete_contact_catlog);
            viewHolder.lv_item_delete_contact_check = (CheckBox) convertView.findViewById(R.id.lv_item_delete_contact_check);
            viewHolder.batch_delete_contact_icon = (TextView) convertView.findViewById(R.id.batch_delete_contact_icon);
            viewHolder.sdContactImage = (SimpleImageView) convertView.findViewById(R.id.fragment_contact_item_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility and enabled state are reset on every bind, because a recycled row may still
        // hold GONE or disabled from an earlier state.
        viewHolder.lv_item_delete_contact_check.setVisibility(View.VISIBLE);
        viewHolder.lv_item_delete_contact_check.setEnabled(true);
        if (isSelectedCard) {
            viewHolder.lv_item_delete_contact_check.setVisibility(View.GONE);
            viewHolder.lv_item_delete_contact_check.setEnabled(false);
        }
        // An id with no map entry shows as unchecked.
        Boolean isCheck = isSelected.get(mContent.getServersCId());
        LogCatUtil.d("isCheck---", "" + isCheck);
        if (isCheck == null)
            viewHolder.lv_item_delete_contact_check.setChecked(false);
        else
            viewHolder.lv_item_delete_contact_check.setChecked(isCheck);
        // The listener is attached again on each bind so it captures this row's contact rather
        // than the one a recycled view showed before. When onClick runs, the CheckBox has already
        // toggled, so clickCheckBox reads the new state.
        viewHolder.lv_item_delete_contact_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                clickCheckBox(checkBox, mContent);
                notifyDataSetChanged();
            }
        });
        // The section is the char code of the first sort letter, e.g. 'B' gives 66. The header
        // shows only if this row is the first one with that code. Finding that row scans from the
        // top on every bind.
        int section = getSectionForPosition(position);
        // 判断联系人列表中是否还有该字母开头的联系人，有则显示字母，否则隐藏
        // 判断是否当前位置是该字母的第一个位置，是—显示，不是—隐藏
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetter().toUpperCase());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // With no icon on the contact, the picture is looked up in InfoCache by CooTalk id and
        // phone number. If both are empty, the letter tile is used.
        String path = mContent.getContactIcon();
        if (TextUtils.isEmpty(path)) {
            Target target = Target.obtain(mContent.getCooTalkId(), mContent.getPhoneNum(), ChatType.CHAT);
            UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(target);
            if (userProfileInfo != null) {
                path = userProfileInfo.getPicture();
            }
        }
        // The tag records which path this view should show, so a late load for a recycled view can
        // be detected.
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
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The bitmap is applied only if the view's tag still equals the loaded URI. A
                    // load that finishes after the row was rebound to another contact is ignored.
                    String tag = (String) view.getTag();
                    if (bitmap != null) {
                        if (tag != null && tag.equals(imageUri)) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            viewHolder.sdContactImage.setVisibility(View.VISIBLE);
            viewHolder.batch_delete_contact_icon.setVisibility(View.GONE);
        } else {
            // The tile colour is derived from the contact name. The letter is set only for a
            // non-empty name, so an empty name keeps whatever text the recycled view had.
            viewHolder.batch_delete_contact_icon.setBackgroundColor(ContactUtil.getColor(mActivity, mContent.getContactName()));
            if (!TextUtils.isEmpty(mContent.getContactName())) {
                viewHolder.batch_delete_contact_icon.setText(mContent.getContactName().substring(0, 1));
            }
            viewHolder.sdContactImage.setVisibility(View.GONE);
            viewHolder.batch_delete_contact_icon.setVisibility(View.VISIBLE);
        }
        // Characters are appended until getStrLength of the text built so far reaches 20, then
        // "..." is added. The check runs before each append, so if each character counted one, a
        // 25-character name shows 20 characters plus "...", while a 20-character name shows in
        // full with no dots.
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
        viewHolder.tvNumber.setText(ContactUtil.replaceZeroToAdd(phoneNum));
        return convertView;
    }

    /**
     * Records the box's new state for this contact and moves deleteNum by one. The listener then
     * receives the new count and is asked to refresh its select-all state.
     */
    public void clickCheckBox(CheckBox checkBox, ContactSortModel mContent) {
        boolean isChecked = checkBox.isChecked();
        isSelected.put(mContent.getServersCId(), isChecked);
        if (isChecked) {
            deleteNum += 1;
        } else {
            deleteNum -= 1;
        }
        if (onDeleteNumListener != null) {
            onDeleteNumListener.deleteNum(deleteNum);
            onDeleteNumListener.setAllSelectStatus();
        }
        LogCatUtil.d("inviteNum---", String.valueOf(deleteNum));
    }

    public void setOnDeleteNumListener(OnDeleteNumListener deleteNumListener) {
        this.onDeleteNumListener = deleteNumListener;
    }

    // 刷新列表
    public void updateListView(List<ContactSortModel> list) {
        // A null list becomes an empty one. Otherwise the caller's list object itself is kept, so
        // later changes to it appear on the next refresh.
        if (list == null) {
            this.mContactList = new ArrayList<ContactSortModel>();
        } else {
            mContactList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 设置全部选中
     */
    public void checkAllContacts(List<ContactSortModel> allContactsData) {
        // Marks every given contact as ticked and shows that list. deleteNum is left unchanged, so
        // the caller sets the count itself.
        for (ContactSortModel m : allContactsData) {
            isSelected.put(m.getServersCId(), true);
        }
        updateListView(allContactsData);
        LogCatUtil.e("checkAllContacts", "checkAllContacts size == " + mContactList.size() + " isSelected== " + isSelected.size());
    }

    /**
     * 设置全部未选中
     */
    public void noCheckAllContacts(List<ContactSortModel> allContactsData) {
        // Unticks every given contact, shows that list, then zeroes the counter.
        for (ContactSortModel m : allContactsData) {
            isSelected.put(m.getServersCId(), false);
        }
        updateListView(allContactsData);
        deleteNum = 0;
    }

    public void setDeleteNumZero() {
        this.deleteNum = 0;
    }

    /**
     * Ticks one contact and redraws without changing deleteNum.
     */
    public void setChecked(ContactSortModel checked) {
        isSelected.put(checked.getServersCId(), true);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvNumber;
        TextView batch_delete_contact_icon;
        CheckBox lv_item_delete_contact_check;
        SimpleImageView sdContactImage;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered. Sections here are char codes used only by
        // getPositionForSection and getSectionForPosition.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // '*' always maps to the top row. Any other code returns the first row whose sort letter
        // has that code, or -1 if none does.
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
        // Throws if the sort letter is empty, since charAt(0) needs at least one character.
        return mContactList.get(position).getSortLetter().charAt(0);
    }

    public int getListSize() {
        return mContactList.size();
    }

    /**
     * Returns the map itself, so changes made by callers affect the rows shown.
     */
    public Map<String, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Reads the deleteNum counter despite the name.
     */
    public int getInviteNum() {
        return deleteNum;
    }

    public void setInviteNum(int deleteNum) {
        this.deleteNum = deleteNum;
    }

    /**
     * Implemented by the screen. deleteNum reports the running count and setAllSelectStatus is
     * called after each checkbox click.
     */
    public interface OnDeleteNumListener {
        public void deleteNum(int num);
        public void setAllSelectStatus();
    }
}

/*
 * Binds a contact list into rows that show an alphabetical section header, an avatar or initial
 * badge, the name, and a checkbox for picking friends. onBindViewHolder asks getSectionForPosition
 * for a row's sort character and shows the header only when getPositionForSection maps that
 * character back to the same row, so the list must already be grouped by sort letter. Checked
 * contacts are kept in mCheckedContacts, which survives view recycling and list swaps through
 * updateListView. When Type is not "friend", rows show the phone number and an app-user badge
 * instead of the checkbox and avatar.
 */
package com.ixsarex.cootalk.view.function.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 选择联系人/选择好友 Adapter
 */
public class ChatDetailSelectFriendAdapter extends RecyclerView.Adapter<ChatDetailSelectFriendAdapter.MyViewHolder> {

    /**
     * Backing rows, read by index during binding and section lookups and replaced as a whole by
     * updateListView.
     */
    private List<ContactSortModel> mContactList;
    private Context mContext;
    private LayoutInflater mInflater;
    private String Type = "friend";
    /**
     * Selections are keyed by contact object rather than row position, so they stay with the right
     * contact as views are recycled or the list is reordered.
     */
    private Set<ContactSortModel> mCheckedContacts = new HashSet<ContactSortModel>();

    public ChatDetailSelectFriendAdapter(List<ContactSortModel> mContactList, Context context) {
        this.mContactList = mContactList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_contact_list_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // The row's section char and its first index are both computed from mContactList, so
        // headers depend only on list order and not on view state.
        final ContactSortModel mContent = mContactList.get(position);

        //根据position获取该数据的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // Example: with sort letters A, A, B the first-index lookups give 0, 0 and 2, so rows
            // 0 and 2 show a header and row 1 hides it.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            //分割线
            if(mContent.getSortLetter().equals("1")){
                // A sort letter of "1" is shown as "*" in the header rather than as the digit.
                viewHolder.tvLetter.setText("*");
            }else {
                viewHolder.tvLetter.setText(mContent.getSortLetter());
            }
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        //显示通讯录和发现页联系人信息
        final String name = mContent.getContactName();
        if(Type.equals("friend")) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is detached before setChecked; otherwise restoring the state on a
            // recycled view would fire the previous row's listener and add or remove the wrong
            // contact.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(mCheckedContacts.contains(mContent));
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mCheckedContacts.add(mContent);
                    } else {
                        mCheckedContacts.remove(mContent);
                    }
                }
            });
            String path = mContent.getContactIcon();
            // Only a null path falls back to the letter badge; any non-null path, even an empty
            // string, goes to the image view.
            if (path != null) {
                viewHolder.sdContactImage.setImageURI(path);
                viewHolder.sdContactImage.setVisibility(View.VISIBLE);
                viewHolder.ivContactImage.setVisibility(View.GONE);
            } else {
                viewHolder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, name));
                // The name must be non-empty here, because substring(0, 1) takes its first
                // character as the badge text.
                viewHolder.ivContactImage.setText(name.substring(0, 1));
                viewHolder.sdContactImage.setVisibility(View.GONE);
                viewHolder.ivContactImage.setVisibility(View.VISIBLE);
            }

            // In friend mode the row shows only the avatar, name and checkbox, so the number view
            // is hidden.
            viewHolder.tvNumber.setVisibility(View.GONE);
        }else {
            viewHolder.sdContactImage.setVisibility(View.GONE);
            viewHolder.ivContactImage.setVisibility(View.GONE);
            viewHolder.tvNumber.setVisibility(View.VISIBLE);
            //显示通讯录中联系人手机号
            viewHolder.tvNumber.setText(mContent.getPhoneNum());
            //设置自己是否可以使用CooTalk的标志
            if (mContent.getType().equals(ContactSortModel.USER_TYPE_COOTALK) || mContent.getType().equals(ContactSortModel.USER_TYPE_FRIEND)) {
                viewHolder.cootalkSign.setVisibility(View.VISIBLE);
            } else {
                viewHolder.cootalkSign.setVisibility(View.GONE);
            }
        }
        viewHolder.tvTitle.setText(name);
    }

    @Override
    public int getItemCount() {
        return mContactList.size();
    }

    /**
     * A null list becomes an empty one so getItemCount and binding never dereference null;
     * mCheckedContacts is not cleared, so earlier selections carry over to the new list.
     */
    public void updateListView(List<ContactSortModel> list) {
        if (list == null) {
            this.mContactList = new ArrayList<ContactSortModel>();
        } else {
            this.mContactList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置
     */
    public int getPositionForSection(int section) {
        //'*' 分类始终位于列表开头
        if (section != 42) {
            // Linear scan that upper-cases each sort string with Locale.CHINESE before comparing
            // its first char; e.g. section 66 ('B') returns the index of the first contact whose
            // sort letter starts with b or B, or -1 if there is none.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = mContactList.get(i).getSortLetter();
                char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    public int getSectionForPosition(int position) {
        // Returns the raw first char of the sort letter as an int, without upper-casing; the sort
        // letter must be non-empty or charAt(0) throws.
        return mContactList.get(position).getSortLetter().charAt(0);
    }

    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Looks up the row's subviews once per inflated view so binding does not search the view tree
     * again; ivContactImage is a TextView that serves as the letter badge.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvLetter;
        public TextView tvNumber;
        public TextView ivContactImage;
        public SimpleImageView sdContactImage;
        //是否使用cootalk标志
        public ImageView cootalkSign;
        public CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.fragment_contact_list_item_contact_name);
            tvNumber = (TextView) view.findViewById(R.id.fragment_contact_list_item_contact_number);
            tvLetter = (TextView) view.findViewById(R.id.fragment_contact_list_item_catlog);
            ivContactImage = (TextView) view.findViewById(R.id.contact_icon);
            sdContactImage = (SimpleImageView) view.findViewById(R.id.fragment_contact_item_icon);
            cootalkSign = (ImageView) view.findViewById(R.id.fragment_contact_item_cootalksign);
            checkBox = (CheckBox) view.findViewById(R.id.fragment_contact_item_check);
        }
    }

}

package com.ixsarex.cootalk.view.function.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends picked for a new group, as chips in a horizontal strip: the contact's picture, or
 * the first letter of the name on its colour. In delete mode the last chip is marked, so the next
 * backspace removes it.
 */
public class ChatDetailGroupFriendRLAdapter extends RecyclerView.Adapter<ChatDetailGroupFriendRLAdapter.MyHolderView> {

    private final LayoutInflater layoutInflater;
    private final Context mContext;
    private List<ContactSortModel> listData = new ArrayList<>();
    private boolean isDelete;

    public ChatDetailGroupFriendRLAdapter(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void updateListView(List<ContactSortModel> list) {
        listData = list == null ? new ArrayList<ContactSortModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public MyHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolderView(layoutInflater.inflate(R.layout.activity_chat_detail_select_friend_group_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolderView holder, int position) {
        ContactSortModel mData = listData.get(position);
        String icon = mData.getContactIcon();
        if (!TextUtils.isEmpty(icon)) {
            holder.imageSv.setImageURI(icon);
            holder.imageSv.setVisibility(View.VISIBLE);
            holder.imageTv.setVisibility(View.GONE);
        } else {
            String name = mData.getContactName() == null ? "" : mData.getContactName();
            holder.imageTv.setBackgroundColor(ContactUtil.getColor(mContext, name));
            holder.imageTv.setText(name.isEmpty() ? "" : name.substring(0, 1));
            holder.imageSv.setVisibility(View.GONE);
            holder.imageTv.setVisibility(View.VISIBLE);
        }
        holder.deleteTv.setVisibility(isDelete && position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    class MyHolderView extends RecyclerView.ViewHolder {

        TextView imageTv;
        SimpleImageView imageSv;
        TextView deleteTv;

        MyHolderView(View itemView) {
            super(itemView);
            imageTv = (TextView) itemView.findViewById(R.id.activity_chat_detail_select_friend_group_image_tv);
            imageSv = (SimpleImageView) itemView.findViewById(R.id.activity_chat_detail_select_friend_group_image_sv);
            deleteTv = (TextView) itemView.findViewById(R.id.activity_chat_detail_select_friend_delete);
        }
    }
}

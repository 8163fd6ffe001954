/*
 * Draws the horizontal strip of chosen members as small chips. The list given to the constructor
 * is read directly, so changes the caller makes show up after a notify call. The caller sets the
 * isDelete flag to mark the last chip as the one the next removal will take.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.List;

public class ChatGroupDeleteMemberRLAdapter extends RecyclerView.Adapter<ChatGroupDeleteMemberRLAdapter.MyHolderView> {

    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<GroupMember> listData;
    /**
     * When true, only the last chip shows its delete marker; the caller toggles this flag between
     * Delete key presses.
     */
    private boolean isDelete;

    public ChatGroupDeleteMemberRLAdapter(List<GroupMember> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.activity_chat_detail_select_friend_group_image, parent, false);
        MyHolderView holderView = new MyHolderView(view);
        return holderView;
    }

    @Override
    public void onBindViewHolder(MyHolderView holder, int position) {
        GroupMember mData = listData.get(position);
        // With no avatar, the chip shows the first
        // character of the remark on a colour taken from that remark instead.
        String avatar = mData.getAvatar();
        if (avatar != null) {
            holder.imageSv.setImageURI(avatar);
            holder.imageSv.setVisibility(View.VISIBLE);
            holder.imageTv.setVisibility(View.GONE);
        } else {
            holder.imageTv.setBackgroundColor(ContactUtil.getColor(mContext, mData.getRemark()));
            // This expects a non-empty remark and shows only its first character, so "Alice" gives
            // "A".
            holder.imageTv.setText(mData.getRemark().substring(0, 1));
            holder.imageSv.setVisibility(View.GONE);
            holder.imageTv.setVisibility(View.VISIBLE);
        }
        // The marker goes on the last position only, which is the chip the caller's next Delete
        // press removes.
        if (isDelete && position == (getItemCount() - 1)) {
            holder.deleteTv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    class MyHolderView extends RecyclerView.ViewHolder {

        TextView imageTv;
        SimpleImageView imageSv;
        TextView deleteTv;

        public MyHolderView(View itemView) {
            super(itemView);
            imageTv = (TextView) itemView.findViewById(R.id.activity_chat_detail_select_friend_group_image_tv);
            imageSv = (SimpleImageView) itemView.findViewById(R.id.activity_chat_detail_select_friend_group_image_sv);
            deleteTv = (TextView) itemView.findViewById(R.id.activity_chat_detail_select_friend_delete);
        }
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}

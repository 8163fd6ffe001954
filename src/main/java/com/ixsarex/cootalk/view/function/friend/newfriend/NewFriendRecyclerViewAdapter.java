/*
 * Binds a list of new-friend entries to RecyclerView rows, showing a shortened name, the detail
 * text, either an avatar or a coloured initial, and an action label chosen by the entry's status.
 * Callers push data through updateListView, which copies it into the adapter's own list and
 * redraws every row. onBindViewHolder then reads that list by position. Tapping the action label
 * only acts when it shows the add text; the contact is then looked up by its contact id and a
 * friend request is started with the entry's uid.
 */
package com.ixsarex.cootalk.view.function.friend.newfriend;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.ContactSDK;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.FilterSpecialCharaTools;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.bean.NewFriend;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;

public class NewFriendRecyclerViewAdapter extends RecyclerView.Adapter<NewFriendRecyclerViewAdapter.RLViewHolder> {

    /**
     * Adapter-owned copy of the rows. getItemCount and onBindViewHolder read it, and only
     * updateListView replaces its contents.
     */
    private List<NewFriend> mNewFriendList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private NewFriendManager presenter;

    public NewFriendRecyclerViewAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the given entries instead of keeping the caller's list, so later changes to that list
     * do not reach the adapter until this is called again. Null yields an empty list, and every
     * row is then redrawn.
     */
    public void updateListView(List<NewFriend> m) {
        if(m == null) {
            mNewFriendList = new ArrayList<>();
        } else {
            mNewFriendList.clear();
            mNewFriendList.addAll(m);
        }
        notifyDataSetChanged();
    }

    @Override
    public RLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.activity_new_friend_recyclerview_item, parent, false);
        RLViewHolder holder = new RLViewHolder(view);

        return holder;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RLViewHolder holder, final int position) {
        final NewFriend newFriend = mNewFriendList.get(position);
        String name = newFriend.getName();
        String path = newFriend.getAvatar();
        // Builds the shown name one character at a time. The length check runs before each append,
        // so once getStrLength of the text so far reaches 20 and characters remain, "..." is added
        // and the rest is dropped. A name that never reaches 20 is copied unchanged with no
        // ellipsis.
        if(!TextUtils.isEmpty(name)) {
            char[] chars = name.toCharArray();
            StringBuffer sb = new StringBuffer();
            for(int i= 0; i < chars.length; i ++) {
                // 判断长度
                if(FilterSpecialCharaTools.getStrLength(sb.toString()) >= 20) {
                    sb.append("...");
                    break;
                } else {
                    sb.append(chars[i]);
                }
            }
            name = sb.toString();
        }
        holder.name.setText(name);
        holder.remark.setText(newFriend.getDetail());

        // An empty avatar path, or the literal text "null", counts as no avatar. The row then
        // shows a coloured text badge holding the first character of the shortened name instead of
        // the image view.
        if(TextUtils.isEmpty(path) || path.equalsIgnoreCase("null")) {
            holder.ivContactImage.setBackgroundColor(ContactUtil.getColor(mContext, name));
            if (!TextUtils.isEmpty(name)) {
                holder.ivContactImage.setText(name.substring(0, 1));
            }
            holder.icon.setVisibility(View.GONE);
            holder.ivContactImage.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageURI(path);
            holder.icon.setVisibility(View.VISIBLE);
            holder.ivContactImage.setVisibility(View.GONE);
        }


        // Maps the four NewFriendUtils status values to a label and background. Any other value
        // sets neither, so the row keeps what its recycled view last showed.
        int status = newFriend.getStatus();
        if(status == NewFriendUtils.ADD) {
            holder.function.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_add));
            holder.function.setBackground(ContextUtils.getInstance().getResourcesDrawable(R.drawable.activity_inviteadd_add_shape_bg));
        } else if(status == NewFriendUtils.ADDED) {
            holder.function.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_success_finish));
            holder.function.setBackground(ContextUtils.getInstance().getResourcesDrawable(R.color.transparent));
        } else if(status == NewFriendUtils.ACCEPT) {
            holder.function.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_accept));
            holder.function.setBackground(ContextUtils.getInstance().getResourcesDrawable(R.drawable.activity_inviteadd_add_shape_bg));
        } else if(status == NewFriendUtils.VERIFY) {
            holder.function.setText(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_verify));
            holder.function.setBackground(ContextUtils.getInstance().getResourcesDrawable(R.color.transparent));
        }
        // A fresh listener is set on each bind so it captures this row's entry. The check is made
        // on the shown label, so only rows labelled with the add text act. An empty contact id
        // does nothing, and a uid that is not a whole number makes Long.parseLong throw.
        holder.function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView)v;
                if(tv.getText().equals(ContextUtils.getInstance().getResourcesString(R.string.activity_add_friends_add))) {
                    if(!TextUtils.isEmpty(newFriend.getContactId())) {
                        ContactSortModel contactSortModel = ContactSDK.getInstance().getAllContactIDMap().get(newFriend.getContactId());
                        NewFriendManager newFriendManager = new NewFriendManager();
                        newFriendManager.addCooTalkToFriend(mContext, contactSortModel, Long.parseLong(newFriend.getUid()));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mNewFriendList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binding does not search the layout
     * again.
     */
    class RLViewHolder extends RecyclerView.ViewHolder {
        TextView ivContactImage;
        SimpleImageView icon;
        TextView name, remark, function;
        public RLViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.activity_new_friend_item_name);
            ivContactImage=(TextView)itemView.findViewById(R.id.new_friend_contact_icon);
            remark = (TextView) itemView.findViewById(R.id.activity_new_friend_item_remark);
            function = (TextView) itemView.findViewById(R.id.activity_new_friend_item_function);
            icon =  (SimpleImageView) itemView.findViewById(R.id.activity_new_friend_item_icon);
        }
    }
}

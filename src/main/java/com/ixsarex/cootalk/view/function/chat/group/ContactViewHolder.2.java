package com.ixsarex.cootalk.view.function.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * Caches the child views of a contact row. It is created once per inflated row and reused across
 * binds.
 */
class ContactViewHolder extends RecyclerView.ViewHolder {
    final CreateGroupActivity activity;
    TextView tv_tag;
    CheckBox cb_check;
    SimpleImageView siv_avatar;
    TextView tv_name;
    ContactViewHolder(CreateGroupActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        tv_tag = (TextView) itemView.findViewById(R.ViewIds.tag);
        cb_check = (CheckBox) itemView.findViewById(R.ViewIds.check);
        siv_avatar = (SimpleImageView) itemView.findViewById(R.ViewIds.avatar);
        // The default avatar shows both while loading and when the image fails.
        siv_avatar.setPlaceholderResId(R.drawable.default_user_avatar);
        siv_avatar.setErrorResId(R.drawable.default_user_avatar);
        tv_name = (TextView) itemView.findViewById(R.ViewIds.name);
    }
}

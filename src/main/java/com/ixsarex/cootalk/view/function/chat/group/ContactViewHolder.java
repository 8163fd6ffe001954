/*
 * Row holder used by two screens. The constructor chosen by the activity's type decides which
 * child views are looked up. Fields that constructor does not bind stay null, so each screen must
 * touch only its own set.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.imagesdk.widget.SimpleImageView;

class ContactViewHolder extends RecyclerView.ViewHolder {
	SimpleImageView siv_avatar;
	TextView tv_name;
	TextView tv_telephone;
	ImageView iv_tag;
	RelativeLayout rootView;
	TextView tv_tag;
	CheckBox cb_check;
	final Activity activity;

	/**
	 * Used by the all-members list: binds avatar, name, telephone, friend icon and root view,
	 * while tv_tag and cb_check stay null.
	 */
	public ContactViewHolder(ChatGroupAllMemberActivity activity,View itemView) {
		super(itemView);
		this.activity=activity;
		siv_avatar = (SimpleImageView) itemView.findViewById(R.id.avatar);
		tv_name = (TextView) itemView.findViewById(R.id.name);
		tv_telephone = (TextView) itemView.findViewById(R.id.telephone);
		iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
		rootView = (RelativeLayout) itemView.findViewById(R.id.rootview);
	}

    /**
     * Used by group creation: binds tag text, checkbox, avatar and name, with the default avatar
     * as both placeholder and error image; telephone, friend icon and root view stay null.
     */
    ContactViewHolder(CreateGroupActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        tv_tag = (TextView) itemView.findViewById(R.id.tag);
        cb_check = (CheckBox) itemView.findViewById(R.id.check);
        siv_avatar = (SimpleImageView) itemView.findViewById(R.id.avatar);
        siv_avatar.setPlaceholderResId(R.drawable.default_user_avatar);
        siv_avatar.setErrorResId(R.drawable.default_user_avatar);
        tv_name = (TextView) itemView.findViewById(R.id.name);
    }
}

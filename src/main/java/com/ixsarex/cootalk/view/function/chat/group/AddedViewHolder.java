/*
 * View holder for one cell in CreateGroupActivity's horizontal strip of selected contacts. It
 * keeps the R.id.avatar image view so that binding can load the picture without another lookup.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixsarex.cootalk.R;
import com.ixsarex.imagesdk.widget.SimpleImageView;

class AddedViewHolder extends RecyclerView.ViewHolder {
    final CreateGroupActivity activity;
    SimpleImageView siv_avatar;

    public AddedViewHolder(CreateGroupActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        siv_avatar = (SimpleImageView) itemView.findViewById(R.id.avatar);
    }
}

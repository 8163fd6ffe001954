/*
 * Builds the header of the personal profile list. getRootView inflates the header layout and keeps
 * its image and title views. setData, which needs getRootView to have run first, loads the icon
 * with Glide and sets the title.
 */
package com.ixsarex.cootalk.view.holder;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.PersonProfileListItemModel;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * @description 个人中心ListView Head HeadViewHolder
 */
public class PersonProfileHeadHolder {
    private static final String TAG = "PersonProfileHeadHolder";
    private BaseActivity myActivity;
    //头像
    private SimpleImageView userIcon;
    //标题
    private TextView tv_title;

    public PersonProfileHeadHolder(BaseActivity activity) {
        super();
        myActivity = activity;
    }

    public View getRootView() {
        View view = myActivity.inflate(R.layout.person_profile_head);
        userIcon = (SimpleImageView) view.findViewById(R.id.iv_image);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    public void setData(PersonProfileListItemModel personInfo) {
        // Logs the icon URL at error level. Glide.with ties the load below to myActivity's
        // lifecycle.
        LogCatUtil.e(TAG, personInfo.getIcon());
        //设置头像
        Glide.with(myActivity).load(personInfo.getIcon()).into(userIcon);
        //设置标题
        tv_title.setText(personInfo.getTitle());
    }

}

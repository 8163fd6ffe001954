/*
 * Builds the header of the settings list outside any adapter. getRootView inflates the header
 * layout, stores its avatar, QR, name and phone views in fields and attaches click handlers.
 * setData later fills those views from a FragmentSettingPersonInfo. setData depends on getRootView
 * having run first, and each getRootView call inflates a fresh view and overwrites the fields, so
 * only the most recently returned view gets updated.
 */
package com.ixsarex.cootalk.view.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.FragmentSettingPersonInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.person.MyQrCodeActivity;
import com.ixsarex.cootalk.view.function.person.PersonProfileActivity;
import com.ixsarex.imagesdk.widget.SimpleImageView;

/**
 * @description 个人中心ListView Head HeadViewHolder
 */
public class FragmentSettingHeadHolder {
    /**
     * Used both to inflate the layout and as the starting point for screen switches.
     */
    private BaseActivity myActivity;
    //头像
    private SimpleImageView userIcon;
    // 二维码
    private ImageView iv_qrCode;
    //用户昵称
    private TextView userName;
    //电话号码
    private TextView phoneNum;

    //整个head视图
    private RelativeLayout allRelaHeadViewRela;

    public FragmentSettingHeadHolder(BaseActivity activity) {
        super();
        myActivity = activity;
    }

    public View getRootView() {
        View view = myActivity.inflate(R.layout.fragment_setting_list_head);
        userIcon = (SimpleImageView) view.findViewById(R.id.fragment_setting_head_user_icon);
        iv_qrCode = (ImageView) view.findViewById(R.id.iv_qrCode);
        userName = (TextView) view.findViewById(R.id.fragment_setting_head_user_name);
        phoneNum = (TextView) view.findViewById(R.id.fragment_setting_head_user_name_content);
        allRelaHeadViewRela = (RelativeLayout) view.findViewById(R.id.allRelaHeadViewRela);
        // Tapping anywhere on the header opens the profile screen with no extras.
        allRelaHeadViewRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenSwitch.switchActivity(myActivity, PersonProfileActivity.class, null);
            }
        });
        iv_qrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user is read from the session cache at click time, so the QR screen gets
                // whatever profile is current then, not the one present when the header was built.
                UserProfileInfo userInfo = SessionCache.getInstance().getMyselfUserInfo();
                bundle.putParcelable("userInfo",userInfo);
                ScreenSwitch.switchActivity(myActivity, MyQrCodeActivity.class, bundle);
            }
        });
        return view;
    }

    public void setData(FragmentSettingPersonInfo personInfo) {
        //设置头像
        userIcon.setImageURI(personInfo.getAvatorUrl());
        //设置用户昵称
        userName.setText(personInfo.getName());
        //设置手机号码
        phoneNum.setText(personInfo.getPhoneNum());
    }

}

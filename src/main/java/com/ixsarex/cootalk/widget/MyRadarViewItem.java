/*
 * Shows one nearby user as an icon loaded from a URL, with the user's name beneath it. Both
 * constructors inflate the same layout, sized to wrap its content.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public class MyRadarViewItem extends LinearLayout {

    private View view;
    private SimpleImageView userIcon;
    private TextView userName;

    public MyRadarViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyRadarViewItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_add_friend_radar_user_item, null);
        // Wrap-content in both directions keeps each item no larger than its icon and name need.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);
        userIcon = (SimpleImageView) view.findViewById(R.id.activity_add_friend_radar_item_icon);
        userName = (TextView) view.findViewById(R.id.activity_add_friend_radar_item_text);
    }

    public void setUserIcon(String userIconUrl) {
        userIcon.setImageURI(userIconUrl);
        // The default avatar is used both as the placeholder and as the error image for the icon.
        userIcon.setPlaceholderResId(R.drawable.default_user_avatar);
        userIcon.setErrorResId(R.drawable.default_user_avatar);
    }

    public void setUserName(String name) {
        // A null name leaves the previous text in place instead of clearing it.
        if (name != null) {
            userName.setText(name);
        }
    }

}

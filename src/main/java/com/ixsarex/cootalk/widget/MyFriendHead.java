/*
 * Builds a contact-list header row, an inflated layout with an icon, a name, a count badge and a
 * divider, which callers fill through setters. The badge is shown only while the count is
 * positive, and the divider starts out visible.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

public class MyFriendHead extends LinearLayout {

    private View view;

    private ImageView draweeView;

    private TextView name;

    private View divide;

    private TextView number;

    private SwitchButtonListener mSwitchButtonListener;


    public MyFriendHead(Context context) {
        super(context);

        initView(context);
    }

    public MyFriendHead(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, then given match-width, wrap-height parameters
        // so the row spans its container.
        view = LayoutInflater.from(context).inflate(R.layout.fragment_contact_list_header_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        // The icon is a plain ImageView, so setIcon takes resource ids and bitmaps directly.
        draweeView = (ImageView) view.findViewById(R.id.fragment_contact_head_item_icon);
        name = (TextView) view.findViewById(R.id.fragment_contact_list_head_item_contact_name);
        number = (TextView) view.findViewById(R.id.fragment_contact_list_head_item_contact_num);
        divide = view.findViewById(R.id.fragment_contact_list_head_item_contact_divider);
        // The divider shows by default; setDivideVisible can hide it, for example with GONE.
        divide.setVisibility(VISIBLE);

    }

    public void setdraweeViewVisible(int visibility) {
        draweeView.setVisibility(visibility);
    }

    public void setDivideVisible(int visibility) {
        divide.setVisibility(visibility);
    }

    public void setIcon(int resourceID) {
        draweeView.setImageResource(resourceID);

    }

    public void setIcon(Bitmap bitmap) {
        draweeView.setImageBitmap(bitmap);
    }

    public void setTitle(String text) {
        name.setText(text);
    }


    public void setNumber(int numberText) {

        // A count of zero or less hides the badge with GONE, so it takes no room. For example, 3
        // shows "3", while 0 removes the badge.
        if (numberText > 0) {
            number.setVisibility(VISIBLE);
            // Concatenating with "" turns the number into text, which keeps setText from treating
            // it as a string resource id.
            number.setText("" + numberText);
        } else {
            number.setVisibility(GONE);
        }
    }

    public void setOnSwitchButtonListener(SwitchButtonListener switchButtonListener) {
        this.mSwitchButtonListener = switchButtonListener;
    }

    public interface SwitchButtonListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }
}

/*
 * A FrameLayout row that inflates a title and description layout into itself and fills them from
 * XML attributes when any are given. It also exposes the description's LinearLayout so callers can
 * add their own views.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;

/**
 * 简单的Item
 */
public class UserDetailItem extends FrameLayout {
    private View view;
    private TextView title;
    private TextView description;
    private LinearLayout descriptionLinear;

    public UserDetailItem(final Context context) {
        this(context, null);
    }

    public UserDetailItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserDetailItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        view = inflate(getContext(), R.layout.user_detail_list_item, this);
        title = (TextView) view.findViewById(R.id.tv_title);
        description = (TextView) view.findViewById(R.id.tv_content);
        // Returned by getDescriptionLinear so callers can put extra content in the description
        // area.
        descriptionLinear = (LinearLayout) view.findViewById(R.id.fragment_setting_item_ext_linear);

        // Attributes come from the SimpleItem styleable, read by position: index 2 fills the title
        // and index 3 the description.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleItem);
            String title_r = typedArray.getString(2);
            setTitle(title_r);
            String description_r = typedArray.getString(3);
            setDescription(description_r);
        }
    }

    private void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    public void setDescription(String descriptionStr) {
        // Makes the description visible on every call, undoing hideDescription.
        description.setVisibility(View.VISIBLE);
        description.setText(descriptionStr);
    }

    public LinearLayout getDescriptionLinear() {
        return descriptionLinear;
    }

    public void hideDescription() {
        description.setVisibility(View.GONE);
    }
}

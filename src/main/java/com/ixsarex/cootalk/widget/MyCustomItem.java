/*
 * Builds a settings-style row from an inflated layout holding an image, an icon, a title, a time
 * text, a header line and a switch. After construction only the icon, title and switch are shown,
 * and the caller turns the other parts on with the visibility setters. Switch changes go to a
 * single listener installed at build time, which forwards them to a SwitchButtonListener. Because
 * that listener is looked up on every change, the SwitchButtonListener can be set or replaced at
 * any time.
 */
package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.imagesdk.widget.SimpleImageView;

public class MyCustomItem extends LinearLayout {

    private View view;

    private ImageView icon;

    private TextView divide;

    private SimpleImageView draweeView;

    private TextView title;
    private TextView timeText;

    private SwitchButton mSwitchButton;

    private SwitchButtonListener mSwitchButtonListener;

    public  MyCustomItem(Context context,AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so its root layout parameters are dropped. The
        // parameters set next make the row fill the width and wrap its content.
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_add_friends_home_item, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        draweeView = (SimpleImageView) view.findViewById(R.id.activity_add_friends_home_image);
        // INVISIBLE rather than GONE keeps the image's space in the row even while it is hidden.
        draweeView.setVisibility(INVISIBLE);

        icon = (ImageView) view.findViewById(R.id.activity_add_friends_home_icon);
        icon.setVisibility(VISIBLE);

        title = (TextView) view.findViewById(R.id.activity_add_friends_home_text);
        timeText = (TextView) view.findViewById(R.id.activity_add_friends_home_text_content);
        timeText.setVisibility(GONE);
        divide = (TextView) view.findViewById(R.id.activity_add_friends_home_head);
        divide.setVisibility(GONE);


        mSwitchButton= (SwitchButton) view.findViewById(R.id.activity_add_friends_home_switch_button);


        setonViewListner();

    }

    private void setonViewListner() {
        // This listener is installed once and reads mSwitchButtonListener on each change. While no
        // SwitchButtonListener is set, the event is simply dropped.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView , boolean isChecked) {

                if (mSwitchButtonListener != null) {
                    mSwitchButtonListener.onCheckedChanged(buttonView,isChecked);
                }
            }
        });
    }
    public void setSwitchButton(boolean isChecked) {
        mSwitchButton.setChecked(isChecked);

    }

    public void setdraweeViewVisible(int visibility) {
        draweeView.setVisibility(visibility);
    }
    public void setIconVisible(int visibility) {
        icon.setVisibility(visibility);
    }

    public void playTimeTextVisible(int visibility) {
        timeText.setVisibility(visibility);
    }


    public void showDevideVisible(int visibility) {
        divide.setVisibility(visibility);
    }

    public void setSwitchButtonVisible(int visibility) {
        mSwitchButton.setVisibility(visibility);
    }



    public void setIcon(int resourceID) {
        icon.setImageResource(resourceID);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitle(Spanned text) {
        title.setText(text);
    }


    /**
     * Despite the name this sets the switch's height, not the divider's. The given value is
     * treated as pixels and used as the height directly; the context argument is not read.
     */
    public void setDivideHeight(Context context,int px){
        // The cast requires the switch's layout parameters to be LinearLayout.LayoutParams. Any
        // other type throws a ClassCastException here.
        LayoutParams linearParams =(LayoutParams) mSwitchButton.getLayoutParams();
        linearParams.height = px;
        // Setting the parameters back is what applies the new height, because changing the field
        // alone does not request a new layout.
        mSwitchButton.setLayoutParams(linearParams);

    }


    public void setOnSwitchButtonListener(SwitchButtonListener switchButtonListener) {
        this.mSwitchButtonListener = switchButtonListener;
    }

    /**
     * Callback for switch changes, given the switch itself and its new checked state.
     */
    public interface SwitchButtonListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

    }

    /**
     * Exposes the switch itself for changes that the setters above do not cover.
     */
    public SwitchButton getmSwitchButton() {
        return mSwitchButton;
    }
}

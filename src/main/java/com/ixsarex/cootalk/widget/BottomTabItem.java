package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * One tab of the main screen's bottom bar: an icon over a title, switched to the checked icon and
 * colour when selected, with a red unread count in the corner.
 */
public class BottomTabItem extends BaseTabItem {

    private final ImageView icon;
    private final TextView title;
    private final TextView badge;
    private int drawable;
    private int checkedDrawable;
    private int textColor = Color.GRAY;
    private int textCheckedColor = Color.parseColor("#1CA4F2");
    private boolean checked;

    public BottomTabItem(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        column.addView(icon);
        column.addView(title);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        red.setCornerRadius(100);
        badge.setBackground(red);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        badge.setPadding(pad, 0, pad, 0);
        badge.setVisibility(GONE);
        addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void initialize(int drawable, int checkedDrawable, String text) {
        this.drawable = drawable;
        this.checkedDrawable = checkedDrawable;
        title.setText(text);
        setChecked(checked);
    }

    public void setTextCheckedColor(int color) {
        this.textCheckedColor = color;
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        int res = checked ? checkedDrawable : drawable;
        if (res != 0) {
            icon.setImageResource(res);
        }
        title.setTextColor(checked ? textCheckedColor : textColor);
    }

    /** Changes the icon shown while the tab is checked, e.g. the dial tab's keypad up or down. */
    public void setSelectedDrawable(int checkedDrawable) {
        this.checkedDrawable = checkedDrawable;
        setChecked(checked);
    }

    @Override
    public void setMessageNumber(int number) {
        if (number > 0) {
            badge.setText(number > 99 ? "99+" : String.valueOf(number));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

}

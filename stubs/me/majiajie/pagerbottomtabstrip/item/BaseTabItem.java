/*
 * Stand-in for the pager-bottom-tab-strip library (me.majiajie:pager-bottom-tab-strip), which is not
 * served: the base of one tab of the bottom bar. A tab draws its own checked state and message count.
 */
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tab as selected or not. */
    public abstract void setChecked(boolean checked);

    /** Shows the unread count on the tab; 0 hides it. */
    public abstract void setMessageNumber(int number);
}

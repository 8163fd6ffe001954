package com.ixsarex.bubble;

import android.graphics.Color;
import android.view.View;

/**
 * Shared by the bubble views: keeps the bubble drawable as the view's background and moves the
 * arrow's room into the padding on the arrow's side. Sent bubbles (arrow on the right) are blue,
 * received ones (arrow on the left) white, until a colour is set.
 */
public class BubbleHelper {

    public static final int SEND_COLOR = Color.parseColor("#1CA4F2");
    public static final int RECEIVE_COLOR = Color.WHITE;

    private final View view;
    private final BubbleDrawable drawable;
    private final int arrowWidth;
    private final int[] basePadding;
    private boolean colorSet;

    public BubbleHelper(View view) {
        this.view = view;
        float d = view.getResources().getDisplayMetrics().density;
        arrowWidth = (int) (8 * d);
        drawable = new BubbleDrawable(arrowWidth, 12 * d, 12 * d, 6 * d);
        basePadding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        view.setBackground(drawable);
        setLocation(Location.LEFT);
    }

    public BubbleDrawable getDrawable() {
        return drawable;
    }

    public void setLocation(Location location) {
        drawable.setLocation(location);
        if (!colorSet) {
            drawable.setColor(location == Location.RIGHT ? SEND_COLOR : RECEIVE_COLOR);
        }
        int l = basePadding[0], t = basePadding[1], r = basePadding[2], b = basePadding[3];
        switch (location) {
            case LEFT:
                l += arrowWidth;
                break;
            case RIGHT:
                r += arrowWidth;
                break;
            case TOP:
                t += arrowWidth;
                break;
            case BOTTOM:
                b += arrowWidth;
                break;
        }
        view.setPadding(l, t, r, b);
        if (view.getBackground() != drawable) {
            view.setBackground(drawable);
        }
        view.invalidate();
    }

    public void setColor(int color) {
        colorSet = true;
        drawable.setColor(color);
    }
}

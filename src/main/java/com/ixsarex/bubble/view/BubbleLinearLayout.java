package com.ixsarex.bubble.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import com.ixsarex.bubble.BubbleHelper;
import com.ixsarex.bubble.Location;

/**
 * LinearLayout drawn as a chat bubble with its arrow on the side set by {@link #setBubbleLocation}.
 */
public class BubbleLinearLayout extends LinearLayout {

    private BubbleHelper bubble;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new BubbleHelper(this);
    }

    public void setBubbleLocation(Location location) {
        bubble.setLocation(location);
    }

    public void setBubbleColor(int color) {
        bubble.setColor(color);
    }
}

package com.ixsarex.bubble.view;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v7.widget.AppCompatTextView;

import com.ixsarex.bubble.BubbleHelper;
import com.ixsarex.bubble.Location;

/**
 * TextView drawn as a chat bubble with its arrow on the side set by {@link #setBubbleLocation}.
 */
public class BubbleTextView extends AppCompatTextView {

    private BubbleHelper bubble;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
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

package com.ixsarex.bubble.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixsarex.bubble.BubbleHelper;
import com.ixsarex.bubble.Location;

/**
 * ImageView whose picture is cut to the chat bubble shape, arrow on the side set by
 * {@link #setBubbleLocation}.
 */
public class BubbleImageView extends AppCompatImageView {

    private BubbleHelper bubble;

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new BubbleHelper(this);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBubbleLocation(Location location) {
        bubble.setLocation(location);
        // The picture fills the whole bubble, arrow included.
        setPadding(0, 0, 0, 0);
    }

    public void setBubbleColor(int color) {
        bubble.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(bubble.getDrawable().getPath());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}

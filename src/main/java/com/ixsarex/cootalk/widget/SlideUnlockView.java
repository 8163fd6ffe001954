package com.ixsarex.cootalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar: the knob follows the finger along the track; let go near the right end and
 * the view unlocks (the listener hears true), anywhere else the knob springs back (false).
 */
public class SlideUnlockView extends View {

    public interface OnUnLockListener {
        void setUnLocked(boolean mUnlocked);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnUnLockListener listener;
    private float knobX;
    private boolean dragging;
    private boolean unlocked;

    public SlideUnlockView(Context context) {
        this(context, null);
    }

    public SlideUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        knobPaint.setColor(Color.parseColor("#1CA4F2"));
    }

    public void setOnUnLockListener(OnUnLockListener listener) {
        this.listener = listener;
    }

    private float knobSize() {
        return getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, trackPaint);
        canvas.drawCircle(knobX + r, r, r, knobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float max = getWidth() - knobSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() <= knobX + knobSize();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    knobX = Math.max(0, Math.min(max, event.getX() - knobSize() / 2));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    unlocked = knobX >= max * 0.9f;
                    knobX = unlocked ? max : 0;
                    invalidate();
                    if (listener != null) {
                        listener.setUnLocked(unlocked);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

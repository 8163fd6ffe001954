package com.ixsarex.cootalk.widget.radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Radar of the face-to-face friend search: rings around the user's own picture in the middle and
 * a line sweeping round while the view is shown.
 */
public class RadarViewGroup extends FrameLayout {

    private static final long FRAME_DELAY = 40;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap centerBitmap;
    private float angle;

    private final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            angle = (angle + 3) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public RadarViewGroup(Context context) {
        this(context, null);
    }

    public RadarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#801CA4F2"));
        ringPaint.setStrokeWidth(2);
        sweepPaint.setColor(Color.parseColor("#1CA4F2"));
        sweepPaint.setStrokeWidth(4);
    }

    public void setMyCenterBitmap(Bitmap bitmap) {
        this.centerBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(sweep);
        postDelayed(sweep, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(sweep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        for (int i = 1; i <= 4; i++) {
            canvas.drawCircle(cx, cy, max * i / 4f, ringPaint);
        }
        double rad = Math.toRadians(angle);
        canvas.drawLine(cx, cy, cx + (float) (max * Math.cos(rad)), cy + (float) (max * Math.sin(rad)), sweepPaint);
        if (centerBitmap != null) {
            int half = (int) (max / 4);
            canvas.drawBitmap(centerBitmap, null, new Rect((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half), null);
        }
    }
}

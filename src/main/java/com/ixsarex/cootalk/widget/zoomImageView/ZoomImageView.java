package com.ixsarex.cootalk.widget.zoomImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.ixsarex.cootalk.widget.zoomImageView.utils.SDK16;

/**
 * Image view for looking at a photo: the picture is fitted to the view, pinched to zoom between
 * 1x and 4x, dragged when larger than the view, and a double tap zooms to 2x or back to fit.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                if ((scale < MAX_SCALE && factor > 1f) || (scale > MIN_SCALE && factor < 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    float f = target / scale;
                    suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** The zoom the user has applied on top of fitting the picture: 1 means fitted. */
    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to the given scale around (x, y), step by step on the animation clock. */
    public void zoomTo(final float target, final float x, final float y) {
        SDK16.postOnAnimation(this, new Runnable() {
            private int step = 0;
            private final float start = getScale();

            @Override
            public void run() {
                step++;
                float want = start + (target - start) * step / 8f;
                float f = want / getScale();
                suppMatrix.postScale(f, f, x, y);
                applyMatrix();
                if (step < 8) {
                    SDK16.postOnAnimation(ZoomImageView.this, this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    private void resetMatrix() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture from being dragged away from the view's edges, then shows it. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float vw = getWidth(), vh = getHeight();
            float dx = 0, dy = 0;
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}

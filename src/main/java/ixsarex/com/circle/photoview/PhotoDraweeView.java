package ixsarex.com.circle.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee the viewer can zoom (pinch, double tap) and pan. update() gives it the size of the
 * loaded picture so that panning stops at the picture's edges; at scale 1 it lets the pager page.
 */
public class PhotoDraweeView extends SimpleDraweeView implements OnScaleDragGestureListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final Matrix matrix = new Matrix();
    private final RectF displayRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private int imageWidth = -1;
    private int imageHeight = -1;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                PhotoDraweeView.this.onScaleEnd();
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                onDrag(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                PhotoDraweeView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Takes the loaded picture's size and resets the zoom. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        matrix.reset();
        invalidate();
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            matrix.postScale(target / scale, target / scale, focusX, focusY);
            keepInBounds();
        }
    }

    @Override
    public void onScaleEnd() {
        keepInBounds();
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (getScale() <= MIN_SCALE) {
            return;
        }
        matrix.postTranslate(dx, dy);
        keepInBounds();
        ViewParent parent = getParent();
        if (parent != null) {
            // At an edge, the pager may take the drag and turn the page.
            boolean atEdge = displayRect.left >= 0 && dx > 0 || displayRect.right <= getWidth() && dx < 0;
            parent.requestDisallowInterceptTouchEvent(!atEdge);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    private void keepInBounds() {
        float w = imageWidth > 0 && imageHeight > 0 ? fitWidth() : getWidth();
        float h = imageWidth > 0 && imageHeight > 0 ? fitHeight() : getHeight();
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        displayRect.set(left, top, left + w, top + h);
        matrix.mapRect(displayRect);
        float dx = 0;
        float dy = 0;
        if (displayRect.width() <= getWidth()) {
            dx = (getWidth() - displayRect.width()) / 2f - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < getWidth()) {
            dx = getWidth() - displayRect.right;
        }
        if (displayRect.height() <= getHeight()) {
            dy = (getHeight() - displayRect.height()) / 2f - displayRect.top;
        } else if (displayRect.top > 0) {
            dy = -displayRect.top;
        } else if (displayRect.bottom < getHeight()) {
            dy = getHeight() - displayRect.bottom;
        }
        matrix.postTranslate(dx, dy);
        displayRect.offset(dx, dy);
        invalidate();
    }

    private float fitWidth() {
        float ratio = Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
        return imageWidth * ratio;
    }

    private float fitHeight() {
        float ratio = Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
        return imageHeight * ratio;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}

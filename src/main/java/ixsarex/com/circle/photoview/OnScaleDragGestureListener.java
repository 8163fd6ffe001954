package ixsarex.com.circle.photoview;

/**
 * Receives the raw drag, fling and scale gestures that drive the photo view.
 */
public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
    
    void onScaleEnd();
}

package ixsarex.com.circle.photoview;

/**
 * Reports each scale step together with the focus point of the gesture.
 */
public interface OnScaleChangeListener {
    
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

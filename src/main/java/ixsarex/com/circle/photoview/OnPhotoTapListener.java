package ixsarex.com.circle.photoview;

import android.view.View;

/**
 * Called with the tap position when the photo itself is tapped.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);

}

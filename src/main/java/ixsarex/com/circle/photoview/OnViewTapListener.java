package ixsarex.com.circle.photoview;

import android.view.View;

/**
 * Called with the tap position when the view is tapped.
 */
public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);

}

/*
 * Wraps View.postOnAnimation for Jelly Bean and later, so the Runnable runs on the view's next
 * animation frame.
 */
package com.ixsarex.cootalk.widget.zoomImageView.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r){
        view.postOnAnimation(r);
    }
}
